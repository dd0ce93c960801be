/*
 * Keeps a stack of text styles that scripts build up, and turns script strings into styled text
 * components and texture locations for the drawing classes. Each pushed style is combined with the
 * current top, so nested pushes accumulate, and parseText applies only the top entry.
 */
package mod.chloeprime.gunsmithlib.client.impl.scripting_v2.content;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Locale;

import mod.chloeprime.gunsmithlib.api.client.scripting_v2.content.GuiGraphicsAPI;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;

public abstract class AbstractGuiGraphicsAPIImpl implements GuiGraphicsAPI
{
    protected final Deque<Style> styles = new ArrayDeque<>();

    @Override
    public void push_format(String chat_formatting)
    {
        // The enum constant name is tried first, case-insensitively, so "bold" and "Bold" both
        // match; a name that matches no constant is caught and left null.
        ChatFormatting formatObj;
        try
        {
            formatObj = ChatFormatting.valueOf(chat_formatting.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException ignored)
        {
            formatObj = null;
        }
        // Fall back to the single-character formatting code
        if (formatObj == null && chat_formatting.length() == 1)
        {
            formatObj = ChatFormatting.m_126645_(chat_formatting.charAt(0));
        }
        // Reached when neither the name nor a single-character code matched, including the empty
        // string and longer strings that are not constant names.
        if (formatObj == null)
        {
            throw new IllegalArgumentException("Unknown chat format: %s".formatted(chat_formatting));
        }

        push_style(Style.f_131099_.m_131157_(formatObj));
    }

    @Override
    public void push_style(Style style)
    {
        // The first push combines with the empty style; later pushes combine with the current top,
        // so a colour pushed under bold stays bold.
        var base = styles.isEmpty()
                ? Style.f_131099_
                : styles.peek();
        this.styles.push(style.m_131146_(base));
    }

    @Override
    public void pop_style()
    {styles.poll();}

    public Component parseText(String text)
    {
        MutableComponent component = Component.m_237115_(text);
        // With no style pushed, the component is returned without any style.
        return styles.isEmpty()
                ? component
                : component.m_6270_(styles.peek());
    }

    public static ResourceLocation parseTexture(String id)
    {
        var location = ResourceLocation.m_135820_(id);
        // Ids the parser returns null for become an IllegalArgumentException that names the id.
        if (location == null)
        {
            throw new IllegalArgumentException("Invalid texture id: " + id);
        }
        return location;
    }
}
