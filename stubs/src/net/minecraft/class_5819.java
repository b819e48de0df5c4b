// Stand-in for Minecraft 1.20.1's Random (intermediary class_5819), backed by java.util.Random.
package net.minecraft;

public interface class_5819 {

    int method_43048(int bound);

    long method_43055();

    float method_43057();

    double method_43058();

    double method_43059();

    /**
     * The game's Random.create() builds its own generator class, not a wrapper of
     * java.util.Random.
     */
    static class_5819 method_43047() {
        java.util.Random r = new java.util.Random();
        return new class_5819() {
            public int method_43048(int bound) { return r.nextInt(bound); }
            public long method_43055() { return r.nextLong(); }
            public float method_43057() { return r.nextFloat(); }
            public double method_43058() { return r.nextDouble(); }
            public double method_43059() { return r.nextGaussian(); }
        };
    }
}
