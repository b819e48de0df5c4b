// Stand-in for Minecraft 1.20.1's Stat (intermediary class_3445): one statistic, such as "used: blood bottle".
package net.minecraft;

public class class_3445<T> {
    private final class_3448<T> type;
    private final T value;

    public class_3445(class_3448<T> type, T value) {
        this.type = type;
        this.value = value;
    }

    @Override
    public String toString() { return type + ":" + value; }
}
