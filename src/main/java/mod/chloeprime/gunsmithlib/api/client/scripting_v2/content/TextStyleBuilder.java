/*
 * Builds a text Style in steps. It starts from the Style in Style.f_131099_, and each setter
 * replaces the held Style with the one returned by a call on it and returns the builder, so calls
 * chain and each builds on the earlier ones. create() can be called at any point and does not
 * reset the builder.
 */
package mod.chloeprime.gunsmithlib.api.client.scripting_v2.content;

import java.awt.Color;
import java.util.Objects;

import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.ResourceLocation;

public class TextStyleBuilder {
    private Style style = Style.f_131099_;

    public Style create() {
        // Throws NullPointerException if any call stored null instead of returning a null Style.
        return Objects.requireNonNull(this.style);
    }

    public TextStyleBuilder bold() {
        return this.bold(true);
    }

    public TextStyleBuilder bold(boolean value) {
        this.style = this.style.m_131136_(value);
        return this;
    }

    public TextStyleBuilder color(Color color) {
        // getRGB packs the color as ARGB into one int (opaque red gives 0xFFFF0000), and that
        // whole int is passed on, alpha bits included.
        this.style = this.style.m_131148_(TextColor.m_131266_(color.getRGB()));
        return this;
    }

    public TextStyleBuilder font(ResourceLocation fontId) {
        this.style = this.style.m_131150_(fontId);
        return this;
    }

    public TextStyleBuilder italic() {
        return this.italic(true);
    }

    public TextStyleBuilder italic(boolean value) {
        this.style = this.style.m_131155_(value);
        return this;
    }

    public TextStyleBuilder obfuscated() {
        return this.obfuscated(true);
    }

    public TextStyleBuilder obfuscated(boolean value) {
        this.style = this.style.m_178524_(value);
        return this;
    }

    public TextStyleBuilder strikethrough() {
        return this.strikethrough(true);
    }

    public TextStyleBuilder strikethrough(boolean value) {
        this.style = this.style.m_178522_(value);
        return this;
    }

    public TextStyleBuilder underline() {
        return this.underline(true);
    }

    public TextStyleBuilder underline(boolean value) {
        this.style = this.style.m_131162_(value);
        return this;
    }
}
