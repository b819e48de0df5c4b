// Stand-in for Minecraft 1.20.1's SoundManager (intermediary class_1144): no audio; records what is played and ticks the tickable sounds.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1144 {

    public final List<class_1113> played = new ArrayList<>();

    public final List<class_1113> playing = new ArrayList<>();

    public void method_4873(class_1113 sound) {
        played.add(sound);
        playing.add(sound);
    }

    public void method_4870(class_1113 sound) { playing.remove(sound); }

    public void tick() {
        for (class_1113 sound : new ArrayList<>(playing)) {
            if (sound instanceof class_1117 tickable) {
                if (!tickable.method_4793()) tickable.method_16896();
                if (tickable.method_4793()) playing.remove(sound);
            } else if (!(sound instanceof class_1102 s && s.field_5446)) {
                playing.remove(sound);
            }
        }
    }
}
