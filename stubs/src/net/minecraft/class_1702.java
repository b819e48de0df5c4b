// Stand-in for Minecraft 1.20.1's HungerManager (intermediary class_1702): food level, saturation, regeneration and starving.
package net.minecraft;

public class class_1702 {
    private int foodLevel = 20, foodTickTimer;
    private float saturation = 5, exhaustion;

    public int method_7586() { return foodLevel; }
    public void method_7580(int foodLevel) { this.foodLevel = foodLevel; }
    public float method_7589() { return saturation; }
    public void method_7581(float saturation) { this.saturation = saturation; }
    public void method_7583(float exhaustion) { this.exhaustion = Math.min(this.exhaustion + exhaustion, 40); }

    public void method_7585(int food, float saturationModifier) {
        foodLevel = Math.min(food + foodLevel, 20);
        saturation = Math.min(saturation + food * saturationModifier * 2, foodLevel);
    }

    /**
     * Unlike the game, has no quick healing from saturation at full food, ignores the natural
     * regeneration rule, and lets starving stop at 1 health on every difficulty.
     */
    public void method_7588(class_1657 player) {
        if (exhaustion > 4) {
            exhaustion -= 4;
            if (saturation > 0) saturation = Math.max(saturation - 1, 0);
            else foodLevel = Math.max(foodLevel - 1, 0);
        }
        if (foodLevel >= 18 && player.method_6032() > 0 && player.method_6032() < player.method_6063()) {
            if (++foodTickTimer >= 80) { player.method_6025(1); method_7583(6); foodTickTimer = 0; }
        } else if (foodLevel <= 0) {
            if (++foodTickTimer >= 80) {
                if (player.method_6032() > 1) player.method_5643(player.method_48923().create("starve", null), 1);
                foodTickTimer = 0;
            }
        } else foodTickTimer = 0;
    }

    public void method_7584(class_2487 nbt) {
        if (!nbt.method_10545("foodLevel")) return;
        foodLevel = nbt.method_10550("foodLevel");
        saturation = nbt.method_10583("foodSaturationLevel");
    }

    public void method_7582(class_2487 nbt) {
        nbt.method_10569("foodLevel", foodLevel);
        nbt.method_10548("foodSaturationLevel", saturation);
    }
}
