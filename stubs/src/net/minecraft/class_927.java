// Stand-in for Minecraft 1.20.1's MobEntityRenderer (intermediary class_927): the living renderer of mobs.
package net.minecraft;

public abstract class class_927<T extends class_1308, M extends class_583<T>> extends class_922<T, M> {
    public class_927(class_5617.class_5618 context, M model, float shadowRadius) { super(context, model, shadowRadius); }
}
