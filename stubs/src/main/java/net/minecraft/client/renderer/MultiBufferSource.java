// Stand-in for Minecraft's MultiBufferSource: draws recorded by the stand-in GuiGraphics wait in
// the batch until endBatch puts them on the screen, the drawn list.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

public interface MultiBufferSource {
    class BufferSource implements MultiBufferSource {
        public final List<String> batch = new ArrayList<>();
        public final List<String> drawn = new ArrayList<>();

        public void m_109911_() {
            drawn.addAll(batch);
            batch.clear();
        }
    }
}
