// Stand-in for Minecraft 1.20.1's OverlayTexture (intermediary class_4608): the packed overlay coordinates.
package net.minecraft;

public class class_4608 {

    public static final int field_21444 = 10 << 16;
}
