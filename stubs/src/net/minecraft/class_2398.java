// Stand-in for Minecraft 1.20.1's ParticleTypes (intermediary class_2398): the vanilla particles the mod uses.
package net.minecraft;

public class class_2398 {

    /**
     * Null factories here; the game's block and item types have parameter factories.
     */
    public static final class_2396<class_2388> field_11217 = register("block", new class_2396<>(false, null));

    public static final class_2396<class_2392> field_11218 = register("item", new class_2396<>(false, null));

    public static final class_2400 field_11202 = register("splash", new class_2400(false));

    public static final class_2400 field_11241 = register("bubble_pop", new class_2400(false));

    private static <T extends class_2396<?>> T register(String id, T type) {
        return class_2378.method_10230(class_7923.field_41180, new class_2960(id), type);
    }
}
