// Stand-in for Minecraft's Font: a plain fixed advance of 6 per character and lines 9 high.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

public class Font {
    public final int lineHeight = 9;

    public int width(String text) {
        return 6 * text.length();
    }

    /** Breaks the text between words into lines no wider than maxWidth, where the words allow. */
    public List<String> split(String text, int maxWidth) {
        var lines = new ArrayList<String>();
        var line = "";
        for (var word : text.split(" ")) {
            var longer = line.isEmpty() ? word : line + " " + word;
            // A word wider than maxWidth stays whole here, whereas Minecraft's splitter breaks it.
            if (!line.isEmpty() && width(longer) > maxWidth) {
                lines.add(line);
                line = word;
            } else {
                line = longer;
            }
        }
        lines.add(line);
        return lines;
    }
}
