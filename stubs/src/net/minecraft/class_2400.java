// Stand-in for Minecraft 1.20.1's DefaultParticleType (intermediary class_2400): a particle without parameters.
package net.minecraft;

import com.mojang.brigadier.StringReader;

public class class_2400 extends class_2396<class_2400> implements class_2394 {
    public class_2400(boolean alwaysShow) {
        super(alwaysShow, new class_2394.class_2395<>() {
            public class_2400 method_10296(class_2396<class_2400> type, StringReader reader) { return (class_2400) type; }
            public class_2400 method_10297(class_2396<class_2400> type, class_2540 buf) { return (class_2400) type; }
        });
    }

    @Override
    public class_2400 method_10295() { return this; }

    @Override
    public void method_10294(class_2540 buf) {}

    @Override
    public String method_10293() { return String.valueOf(class_7923.field_41180.method_10221(this)); }
}
