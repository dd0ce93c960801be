// Stand-in for Minecraft's GuiGraphics. The renderer is not rebuilt: each draw is recorded as a
// line of what and where on screen into the buffer source's batch. Points go through the current
// pose, colours are hex, and the scissor and shader colour in force are added at the end.
// It implements the mod's GuiGraphicsAccessor, as the mod's mixin makes the real one do.
package net.minecraft.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;

import mod.chloeprime.gunsmithlib.mixin.client.minecraft.GuiGraphicsAccessor;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

public class GuiGraphics implements GuiGraphicsAccessor {
    private final Minecraft minecraft;
    private final MultiBufferSource.BufferSource bufferSource;
    private final PoseStack pose = new PoseStack();
    @Nullable
    private String scissor;

    public GuiGraphics(Minecraft minecraft, MultiBufferSource.BufferSource bufferSource) {
        this.minecraft = minecraft;
        this.bufferSource = bufferSource;
    }

    public int m_280182_() {
        return minecraft.m_91268_().m_85445_();
    }

    public int m_280206_() {
        return minecraft.m_91268_().m_85446_();
    }

    public PoseStack m_280168_() {
        return pose;
    }

    public void m_280509_(int minX, int minY, int maxX, int maxY, int color) {
        record("fill " + rect(minX, minY, maxX, maxY) + " " + hex(color));
    }

    public void m_280024_(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) {
        record("gradient " + rect(x1, y1, x2, y2) + " " + hex(colorFrom) + ".." + hex(colorTo));
    }

    /** A row of pixels from minX to maxX, both included. */
    public void m_280656_(int minX, int maxX, int y, int color) {
        // Reversed ends are not swapped here, unlike Minecraft's, which orders them before
        // filling.
        m_280509_(minX, y, maxX + 1, y + 1, color);
    }

    /** A column of pixels between minY and maxY, both left out. */
    public void m_280315_(int x, int minY, int maxY, int color) {
        // Reversed ends are not swapped here either, unlike Minecraft's, which orders minY and
        // maxY first.
        m_280509_(x, minY + 1, x + 1, maxY, color);
    }

    public void m_280637_(int x, int y, int width, int height, int color) {
        record("outline " + rect(x, y, x + width, y + height) + " " + hex(color));
    }

    public void m_280246_(float red, float green, float blue, float alpha) {
        RenderSystem.setShaderColor(red, green, blue, alpha);
    }

    /** Returns the x where the text ends. */
    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        var style = text.getStyle() == Style.f_131099_ ? "" : " " + text.getStyle();
        record("text \"" + text.getString() + "\"" + style + " at " + point(x, y) + " " + hex(color) + (shadow ? " shadow" : ""));
        return x + font.width(text.getString());
    }

    public void m_280653_(Font font, Component text, int x, int y, int color) {
        m_280614_(font, text, x - font.width(text.getString()) / 2, y, color, true);
    }

    public void m_280554_(Font font, FormattedText text, int x, int y, int lineWidth, int color) {
        var style = text instanceof Component component ? component.getStyle() : Style.f_131099_;
        for (var line : font.split(text.getString(), lineWidth)) {
            m_280614_(font, Component.m_237115_(line).m_6270_(style), x, y, color, false);
            y += font.lineHeight;
        }
    }

    public void m_280398_(ResourceLocation texture, int x, int y, int blitOffset, float u, float v, int uWidth, int vHeight, int textureWidth, int textureHeight) {
        innerBlit(texture, x, x + uWidth, y, y + vHeight, blitOffset,
                u / textureWidth, (u + uWidth) / textureWidth, v / textureHeight, (v + vHeight) / textureHeight);
    }

    public void m_280195_(ResourceLocation texture, int x, int y, int width, int height, int left, int top, int right, int bottom, int uWidth, int vHeight, int u, int v) {
        record("nine-sliced " + texture + " " + rect(x, y, x + width, y + height) + " slices " + left + "," + top + "," + right + "," + bottom
                + " from " + u + "," + v + " size " + uWidth + "x" + vHeight);
    }

    /** Tiles a 256 x 256 texture. */
    public void m_280543_(ResourceLocation texture, int x, int y, int width, int height, int u, int v, int sourceWidth, int sourceHeight) {
        blitRepeating(texture, x, y, width, height, u, v, sourceWidth, sourceHeight, 256, 256);
    }

    public void blitRepeating(ResourceLocation texture, int x, int y, int width, int height, int u, int v, int sourceWidth, int sourceHeight, int textureWidth, int textureHeight) {
        record("repeating " + texture + " " + rect(x, y, x + width, y + height) + " from " + u + "," + v
                + " size " + sourceWidth + "x" + sourceHeight + " of " + textureWidth + "x" + textureHeight);
    }

    public void m_280480_(ItemStack stack, int x, int y) {
        // Records even an empty or null stack, unlike Minecraft's, which draws nothing for an
        // empty stack.
        record("item " + stack + " at " + point(x, y));
    }

    public void m_280370_(Font font, ItemStack stack, int x, int y) {
        record("decorations " + stack + " at " + point(x, y));
    }

    /** In screen space: the pose does not apply. */
    public void m_280588_(int minX, int minY, int maxX, int maxY) {
        // A second call replaces the scissor, and disabling clears it. Minecraft's keeps a stack
        // instead, intersecting each new area with the previous one and popping on disable.
        scissor = "(" + minX + "," + minY + ")-(" + maxX + "," + maxY + ")";
    }

    public void m_280618_() {
        scissor = null;
    }

    void innerBlit(ResourceLocation texture, int x1, int x2, int y1, int y2, int blitOffset, float minU, float maxU, float minV, float maxV) {
        record("blit " + texture + " " + rect(x1, y1, x2, y2) + " z " + blitOffset
                + " uv " + number(minU) + "," + number(minV) + "-" + number(maxU) + "," + number(maxV));
    }

    @Override
    public void invokeInnerBlit(ResourceLocation texture, int x1, int x2, int y1, int y2, int blitOffset, float minU, float maxU, float minV, float maxV) {
        innerBlit(texture, x1, x2, y1, y2, blitOffset, minU, maxU, minV, maxV);
    }

    private void record(String draw) {
        var color = RenderSystem.getShaderColor();
        if (scissor != null) {
            draw += " scissor " + scissor;
        }
        if (!Arrays.equals(color, new float[] {1.0F, 1.0F, 1.0F, 1.0F})) {
            draw += " tint " + number(color[0]) + "," + number(color[1]) + "," + number(color[2]) + "," + number(color[3]);
        }
        bufferSource.batch.add(draw);
    }

    private String rect(float x1, float y1, float x2, float y2) {
        return point(x1, y1) + "-" + point(x2, y2);
    }

    private String point(float x, float y) {
        var screen = pose.m_85850_().m_252922_().transformPosition(x, y, 0.0F, new Vector3f());
        return "(" + number(screen.x) + "," + number(screen.y) + ")";
    }

    private static String hex(int color) {
        return String.format("#%08X", color);
    }

    /** Two decimals at most, trailing zeros left out. */
    private static String number(float value) {
        return new BigDecimal(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }
}
