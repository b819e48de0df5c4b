// Stand-in for Minecraft 1.20.1's ToolMaterials (intermediary class_1834): the vanilla tool materials the mod uses.
package net.minecraft;

public enum class_1834 implements class_1832 {

    field_8922(59, 0f);

    private final int durability;
    private final float attackDamage;

    class_1834(int durability, float attackDamage) {
        this.durability = durability;
        this.attackDamage = attackDamage;
    }

    @Override
    public int method_8025() { return durability; }

    @Override
    public float method_8028() { return attackDamage; }
}
