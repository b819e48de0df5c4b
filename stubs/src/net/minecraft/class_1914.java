// Stand-in for Minecraft 1.20.1's TradeOffer (intermediary class_1914): what a merchant sells.
package net.minecraft;

public class class_1914 {
    private final class_1799 sell;

    public class_1914(class_1799 sell) { this.sell = sell; }

    public class_1799 method_8250() { return sell; }
}
