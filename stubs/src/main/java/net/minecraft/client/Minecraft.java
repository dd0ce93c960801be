// Stand-in for the Minecraft client: the one instance that holds the window, font, options,
// camera, player and buffers. The game itself is not here.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderBuffers;

import org.jetbrains.annotations.Nullable;

public class Minecraft {
    private static final Minecraft instance = new Minecraft();

    public final Font f_91062_ = new Font();
    public final GameRenderer f_91063_ = new GameRenderer();
    public final Options f_91066_ = new Options();
    @Nullable
    public LocalPlayer f_91074_;
    /** The stand-in's window, which a run or a test may replace. */
    public Window window = new Window(854, 480, 2.0);
    private final RenderBuffers renderBuffers = new RenderBuffers();

    public static Minecraft m_91087_() {
        return instance;
    }

    public Window m_91268_() {
        return window;
    }

    public RenderBuffers m_91269_() {
        return renderBuffers;
    }
}
