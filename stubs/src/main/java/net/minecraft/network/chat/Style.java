// Stand-in for Minecraft's Style: the text style fields, each unset (null) until a with... sets it.
package net.minecraft.network.chat;

import java.util.StringJoiner;

import net.minecraft.ChatFormatting;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

/**
 * The game's Style also has a click event, a hover event and insertion text, which are absent
 * here, so applying one style over another carries only these seven fields.
 */
public record Style(
        @Nullable TextColor color,
        @Nullable Boolean bold,
        @Nullable Boolean italic,
        @Nullable Boolean underlined,
        @Nullable Boolean strikethrough,
        @Nullable Boolean obfuscated,
        @Nullable ResourceLocation font
) {
    public static final Style f_131099_ = new Style(null, null, null, null, null, null, null);

    public Style m_131148_(@Nullable TextColor color) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated, font);
    }

    public Style m_131136_(@Nullable Boolean bold) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated, font);
    }

    public Style m_131155_(@Nullable Boolean italic) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated, font);
    }

    public Style m_131162_(@Nullable Boolean underlined) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated, font);
    }

    public Style m_178522_(@Nullable Boolean strikethrough) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated, font);
    }

    public Style m_178524_(@Nullable Boolean obfuscated) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated, font);
    }

    public Style m_131150_(@Nullable ResourceLocation font) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated, font);
    }

    /** Sets what the formatting stands for: a flag, a colour, or back to no style for RESET. */
    public Style m_131157_(ChatFormatting format) {
        return switch (format) {
            case OBFUSCATED -> m_178524_(true);
            case BOLD -> m_131136_(true);
            case STRIKETHROUGH -> m_178522_(true);
            case UNDERLINE -> m_131162_(true);
            case ITALIC -> m_131155_(true);
            case RESET -> f_131099_;
            default -> m_131148_(TextColor.m_131266_(format.getColor()));
        };
    }

    /** This style's set fields over the other's. */
    public Style m_131146_(Style other) {
        return new Style(
                or(color, other.color),
                or(bold, other.bold),
                or(italic, other.italic),
                or(underlined, other.underlined),
                or(strikethrough, other.strikethrough),
                or(obfuscated, other.obfuscated),
                or(font, other.font));
    }

    @Nullable
    private static <T> T or(@Nullable T value, @Nullable T otherwise) {
        return value != null ? value : otherwise;
    }

    /** The set fields only, e.g. {color=#FF5555,bold}. */
    @Override
    public String toString() {
        var set = new StringJoiner(",", "{", "}");
        if (color != null) set.add("color=" + color);
        if (font != null) set.add("font=" + font);
        if (bold != null) set.add(bold ? "bold" : "!bold");
        if (italic != null) set.add(italic ? "italic" : "!italic");
        if (underlined != null) set.add(underlined ? "underlined" : "!underlined");
        if (strikethrough != null) set.add(strikethrough ? "strikethrough" : "!strikethrough");
        if (obfuscated != null) set.add(obfuscated ? "obfuscated" : "!obfuscated");
        return set.toString();
    }
}
