// Stand-in for Minecraft 1.20.1's BlockState (intermediary class_2680): the host's flat world has only air and stone.
package net.minecraft;

public class class_2680 {

    /**
     * Only AIR counts as air here; the game also counts cave air and void air.
     */
    public static final class_2680 AIR = new class_2680("air", class_2464.field_11455);

    public static final class_2680 STONE = new class_2680("stone", class_2464.field_11458);

    private final String name;
    private final class_2464 renderType;

    private class_2680(String name, class_2464 renderType) {
        this.name = name;
        this.renderType = renderType;
    }

    public class_2464 method_26217() { return renderType; }

    public boolean method_26215() { return this == AIR; }

    @Override
    public String toString() { return "minecraft:" + name; }
}
