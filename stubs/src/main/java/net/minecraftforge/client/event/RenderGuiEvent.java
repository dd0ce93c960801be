// Stand-in for Forge's RenderGuiEvent: Post is posted once the GUI overlay of a frame is drawn.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.GuiGraphics;

public abstract class RenderGuiEvent {
    private final GuiGraphics guiGraphics;

    /**
     * Carries only the graphics, whereas Forge's event also gives the window and partial tick.
     */
    protected RenderGuiEvent(GuiGraphics guiGraphics) {
        this.guiGraphics = guiGraphics;
    }

    public GuiGraphics getGuiGraphics() {
        return guiGraphics;
    }

    public static class Post extends RenderGuiEvent {
        public Post(GuiGraphics guiGraphics) {
            super(guiGraphics);
        }
    }
}
