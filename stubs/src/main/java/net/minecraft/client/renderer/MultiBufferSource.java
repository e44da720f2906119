/*
 * Stand-in for Minecraft's MultiBufferSource: a vertex buffer for each render type. The stand-in
 * draws nothing; BufferSource records the vertices each type was given.
 */
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, Recorder> buffers = new LinkedHashMap<>();

        @Override public VertexConsumer getBuffer(RenderType type) { return buffers.computeIfAbsent(type, ignored -> new Recorder()); }

        /** Draws what the type holds; the stand-in keeps it recorded. */
        public void endBatch(RenderType type) {
        }

        /** Draws what every type holds; the stand-in keeps it recorded. */
        public void endBatch() {
        }

        /** The vertices given to the type, in order. */
        public List<Vertex> drawn(RenderType type) {
            Recorder recorder = buffers.get(type);
            return recorder == null ? List.of() : List.copyOf(recorder.vertices);
        }
    }

    record Vertex(float x, float y, float z, int color) {
    }

    final class Recorder implements VertexConsumer {
        private final List<Vertex> vertices = new ArrayList<>();

        @Override public VertexConsumer addVertex(float x, float y, float z) {
            vertices.add(new Vertex(x, y, z, 0xFFFFFFFF));
            return this;
        }

        @Override public VertexConsumer setColor(int color) {
            Vertex last = vertices.removeLast();
            vertices.add(new Vertex(last.x(), last.y(), last.z(), color));
            return this;
        }
    }
}
