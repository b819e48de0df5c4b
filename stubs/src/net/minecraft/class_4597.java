// Stand-in for Minecraft 1.20.1's VertexConsumerProvider (intermediary class_4597); its Immediate records what a frame drew.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public interface class_4597 {
    class_4588 getBuffer(class_1921 layer);

    class class_4598 implements class_4597 {
        public final Map<class_1921, Batch> batches = new LinkedHashMap<>();

        public final List<String> labels = new ArrayList<>();

        @Override
        public class_4588 getBuffer(class_1921 layer) { return batches.computeIfAbsent(layer, Batch::new); }

        /**
         * This draws nothing and keeps every batch, while Minecraft's Immediate flushes its
         * buffers here.
         */
        public void method_22993() { }

        public int vertices(String name) {
            int n = 0;
            for (Batch b : batches.values()) if (b.layer.toString().contains(name)) n += b.vertices.size();
            return n;
        }

        public String summary() {
            StringBuilder s = new StringBuilder();
            for (Batch b : batches.values()) s.append(b.layer).append(": ").append(b.vertices.size()).append(" vertices\n");
            return s.toString();
        }
    }

    class Batch implements class_4588 {
        public final class_1921 layer;
        public final List<float[]> vertices = new ArrayList<>();
        private float[] current;

        public Batch(class_1921 layer) { this.layer = layer; }

        public List<Integer> colours() {
            List<Integer> out = new ArrayList<>();
            for (float[] v : vertices) out.add((int) v[6] << 24 | (int) v[3] << 16 | (int) v[4] << 8 | (int) v[5]);
            return out;
        }

        @Override
        public class_4588 method_22912(double x, double y, double z) {
            current = new float[] {(float) x, (float) y, (float) z, 255, 255, 255, 255, 0, 0, 0, 0};
            return this;
        }

        @Override
        public class_4588 method_1336(int red, int green, int blue, int alpha) {
            current[3] = red; current[4] = green; current[5] = blue; current[6] = alpha;
            return this;
        }

        @Override
        public class_4588 method_22913(float u, float v) { current[7] = u; current[8] = v; return this; }

        @Override
        public class_4588 method_22917(int u, int v) { current[10] = u | v << 16; return this; }

        @Override
        public class_4588 method_22921(int u, int v) { current[9] = u | v << 16; return this; }

        /**
         * The normal is dropped here, while Minecraft's buffers write it into the vertex.
         */
        @Override
        public class_4588 method_22914(float x, float y, float z) { return this; }

        @Override
        public void method_1344() { vertices.add(current); }
    }
}
