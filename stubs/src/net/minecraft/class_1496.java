// Stand-in for Minecraft 1.20.1's AbstractHorseEntity (intermediary class_1496): tame flag and an inventory whose slot 0 is the saddle.
package net.minecraft;

public class class_1496 extends class_1308 {
    protected class_1277 field_6962 = new class_1277(method_6750());
    private boolean tame;

    public class_1496(class_1299<? extends class_1496> type, class_1937 world) { super(type, world); }

    protected int method_6750() { return 2; }
    public boolean method_6725() { return !field_6962.method_5438(0).method_7960(); }
    public boolean method_6765() { return method_5805() && tame; }
}
