// Stand-in for Minecraft 1.20.1's FoodComponent (intermediary class_4174): what eating an item gives.
package net.minecraft;

public class class_4174 {
    private final int hunger;
    private final float saturation;

    class_4174(int hunger, float saturation) {
        this.hunger = hunger;
        this.saturation = saturation;
    }

    public int method_19230() { return hunger; }

    public float method_19231() { return saturation; }

    public static class class_4175 {
        private int hunger;
        private float saturation;

        public class_4175 method_19238(int h) { hunger = h; return this; }

        public class_4175 method_19237(float s) { saturation = s; return this; }

        /**
         * This sets nothing here, while Minecraft's builder marks the food as meat.
         */
        public class_4175 method_19236() { return this; }

        public class_4174 method_19242() { return new class_4174(hunger, saturation); }
    }
}
