package mod.chloeprime.gunsmithlib.api.client.scripting_v2.content;

/**
 * @see GuiGraphicsAPI
 */
public interface InWorldGuiGraphics extends GuiGraphicsAPI {
    /**
     * 是否可见
     */
    boolean visible();

    /**
     * 距离
     */
    double distance();
}
