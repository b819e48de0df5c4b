// Stand-in for Minecraft 1.20.1's AbstractSoundInstance (intermediary class_1102): a sound's id, category, volume, pitch, position and looping.
package net.minecraft;

public abstract class class_1102 implements class_1113 {
    protected final class_2960 field_5448;
    protected final class_3419 field_5447;
    protected final class_5819 field_38800;
    protected float field_5442 = 1f, field_5441 = 1f;
    protected double field_5439, field_5450, field_5449;
    protected boolean field_5446;
    protected int field_5451;
    protected boolean field_18936;

    protected class_1102(class_3414 sound, class_3419 category, class_5819 random) {
        field_5448 = sound.method_14833();
        field_5447 = category;
        field_38800 = random;
    }

    @Override
    public class_2960 method_4775() { return field_5448; }



    /**
     * Adds category, volume and pitch; Minecraft's SoundInstance prints only SoundInstance[id].
     */
    @Override
    public String toString() { return field_5448 + " " + field_5447 + " volume " + field_5442 + " pitch " + field_5441; }
}
