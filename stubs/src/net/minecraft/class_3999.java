// Stand-in for Minecraft 1.20.1's ParticleTextureSheet (intermediary class_3999): how a particle's quads are drawn (recorded by name).
package net.minecraft;

public interface class_3999 {
    class_3999 field_17829 = new class_3999() {
        @Override
        public String toString() { return "particle_sheet_translucent"; }
    };
}
