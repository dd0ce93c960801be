// Stand-in for Mojang's Window: a window size and GUI scale, no real window.
package com.mojang.blaze3d.platform;

/**
 * Size and GUI scale stay fixed once built here, unlike Minecraft's Window, which updates them
 * when the real window resizes.
 */
public final class Window {
    private final int width;
    private final int height;
    private final double guiScale;

    public Window(int width, int height, double guiScale) {
        this.width = width;
        this.height = height;
        this.guiScale = guiScale;
    }

    public int m_85441_() {
        return width;
    }

    public int m_85442_() {
        return height;
    }

    public int m_85445_() {
        return (int) Math.ceil(width / guiScale);
    }

    public int m_85446_() {
        return (int) Math.ceil(height / guiScale);
    }

    public double m_85449_() {
        return guiScale;
    }
}
