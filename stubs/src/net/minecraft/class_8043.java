// Stand-in for Minecraft 1.20.1's DamageTiltS2CPacket (intermediary class_8043): tilts a hurt entity's camera.
package net.minecraft;

public class class_8043 implements class_2596<Object> {

    /**
     * Minecraft's also carries the hit yaw.
     */
    public final int id;

    public class_8043(class_1309 entity) { id = entity.method_5628(); }
}
