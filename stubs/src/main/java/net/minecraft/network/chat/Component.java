// Stand-in for Minecraft's Component: styled text. With no language loaded, a translatable text
// shows its key.
package net.minecraft.network.chat;

public interface Component extends FormattedText {
    Style getStyle();

    static MutableComponent m_237115_(String key) {
        return new MutableComponent(key);
    }
}
