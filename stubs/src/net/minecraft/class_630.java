// Stand-in for Minecraft 1.20.1's ModelPart (intermediary class_630): cuboids and children posed by pivot, angles and scale, rendered as quads into a vertex consumer.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public class class_630 {
    public float field_3657, field_3656, field_3655;
    public float field_3654, field_3675, field_3674;
    public float field_37938 = 1f, field_37939 = 1f, field_37940 = 1f;
    public boolean field_3665 = true;
    public boolean field_38456;
    private final List<class_628> field_3663;
    private final Map<String, class_630> field_3661;

    public class_630(List<class_628> cuboids, Map<String, class_630> children) {
        field_3663 = cuboids;
        field_3661 = children;
    }

    static class_630 box(int u, int v, float x, float y, float z, int sx, int sy, int sz, float dilation, float px, float py, float pz, int texHeight) {
        List<class_628> cubes = new ArrayList<>();
        if (sx + sy + sz > 0) cubes.add(new class_628(u, v, x, y, z, sx, sy, sz, dilation, 64, texHeight));
        class_630 part = new class_630(cubes, new LinkedHashMap<>());
        part.method_32085(class_5603.method_32090(px, py, pz));
        return part;
    }

    class_630 add(String name, class_630 child) { field_3661.put(name, child); return this; }

    public class_5603 method_32084() { return class_5603.method_32091(field_3657, field_3656, field_3655, field_3654, field_3675, field_3674); }

    public void method_32085(class_5603 t) {
        field_3657 = t.field_27702; field_3656 = t.field_27703; field_3655 = t.field_27704;
        field_3654 = t.field_27705; field_3675 = t.field_27706; field_3674 = t.field_27707;
    }

    public void method_17138(class_630 other) {
        field_37938 = other.field_37938; field_37939 = other.field_37939; field_37940 = other.field_37940;
        method_32085(other.method_32084());
    }

    public class_630 method_32086(String name) {
        class_630 child = field_3661.get(name);
        if (child == null) throw new NoSuchElementException("Can't find part " + name);
        return child;
    }

    public void method_22698(class_4587 matrices, class_4588 vertices, int light, int overlay) {
        method_22699(matrices, vertices, light, overlay, 1f, 1f, 1f, 1f);
    }

    public void method_22699(class_4587 matrices, class_4588 vertices, int light, int overlay, float red, float green, float blue, float alpha) {
        if (!field_3665 || field_3663.isEmpty() && field_3661.isEmpty()) return;
        matrices.method_22903();
        method_22703(matrices);
        if (!field_38456) for (class_628 cube : field_3663) cube.render(matrices.method_23760(), vertices, light, overlay, red, green, blue, alpha);
        for (class_630 child : field_3661.values()) child.method_22699(matrices, vertices, light, overlay, red, green, blue, alpha);
        matrices.method_22909();
    }

    public void method_22703(class_4587 matrices) {
        matrices.method_46416(field_3657 / 16f, field_3656 / 16f, field_3655 / 16f);
        if (field_3654 != 0 || field_3675 != 0 || field_3674 != 0) {
            matrices.method_22907(new Quaternionf().rotationZYX(field_3674, field_3675, field_3654));
        }
        if (field_37938 != 1 || field_37939 != 1 || field_37940 != 1) matrices.method_22905(field_37938, field_37939, field_37940);
    }

    public static class class_628 {
        private final float[][] corners = new float[8][];
        private final float u, v, sx, sy, sz, texWidth, texHeight;

        /**
         * There is no mirror flag here. The game's Cuboid can mirror its faces and UVs, which the
         * game's biped uses for its left limbs, while this stub never mirrors.
         */
        public class_628(int u, int v, float x, float y, float z, float sx, float sy, float sz, float dilation, float texWidth, float texHeight) {
            this.u = u; this.v = v; this.sx = sx; this.sy = sy; this.sz = sz;
            this.texWidth = texWidth; this.texHeight = texHeight;
            for (int i = 0; i < 8; i++) {
                corners[i] = new float[] {
                    ((i & 1) == 0 ? x - dilation : x + sx + dilation) / 16f,
                    ((i & 2) == 0 ? y - dilation : y + sy + dilation) / 16f,
                    ((i & 4) == 0 ? z - dilation : z + sz + dilation) / 16f};
            }
        }

        private static final int[][] FACES = {{5, 4, 0, 1}, {3, 2, 6, 7}, {1, 0, 2, 3}, {4, 5, 7, 6}, {0, 4, 6, 2}, {5, 1, 3, 7}};
        private static final float[][] NORMALS = {{0, -1, 0}, {0, 1, 0}, {0, 0, -1}, {0, 0, 1}, {-1, 0, 0}, {1, 0, 0}};

        void render(class_4587.class_4665 entry, class_4588 vertices, int light, int overlay, float red, float green, float blue, float alpha) {
            Matrix4f position = entry.method_23761();
            Matrix3f normalMatrix = entry.method_23762();
            float[][] uv = {
                {u + sz + sx, v, u + sz + sx + sx, v + sz}, {u + sz, v, u + sz + sx, v + sz},
                {u + sz, v + sz, u + sz + sx, v + sz + sy}, {u + sz + sx + sz, v + sz, u + 2 * (sz + sx), v + sz + sy},
                {u, v + sz, u + sz, v + sz + sy}, {u + sz + sx, v + sz, u + sz + sx + sz, v + sz + sy}};
            for (int f = 0; f < 6; f++) {
                Vector3f n = normalMatrix.transform(new Vector3f(NORMALS[f]));
                float[] r = uv[f];
                for (int k = 0; k < 4; k++) {
                    float[] c = corners[FACES[f][k]];
                    Vector3f p = position.transformPosition(new Vector3f(c[0], c[1], c[2]));
                    float tu = (k == 1 || k == 2 ? r[0] : r[2]) / texWidth;
                    float tv = (k >= 2 ? r[3] : r[1]) / texHeight;
                    vertices.method_23919(p.x, p.y, p.z, red, green, blue, alpha, tu, tv, overlay, light, n.x, n.y, n.z);
                }
            }
        }
    }
}
