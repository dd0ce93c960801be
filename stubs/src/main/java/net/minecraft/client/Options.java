// Stand-in for Minecraft's Options: the hidden GUI flag (F1) and the field of view.
package net.minecraft.client;

public class Options {
    public boolean f_92062_;
    private final OptionInstance<Integer> fov = new OptionInstance<>(70);

    public OptionInstance<Integer> m_231837_() {
        return fov;
    }
}
