/*
 * Mixin accessor that exposes GuiGraphics' innerBlit for drawing a quad with explicit UV bounds.
 */
package mod.chloeprime.gunsmithlib.mixin.client.minecraft;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(GuiGraphics.class)
public interface GuiGraphicsAccessor {
    /**
     * With no explicit target, Mixin derives innerBlit from the method name.
     */
    @Invoker
    void invokeInnerBlit(ResourceLocation pAtlasLocation, int pX1, int pX2, int pY1, int pY2, int pBlitOffset, float pMinU, float pMaxU, float pMinV, float pMaxV);
}
