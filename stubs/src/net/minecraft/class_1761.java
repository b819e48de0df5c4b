// Stand-in for Minecraft 1.20.1's ItemGroup (intermediary class_1761): a creative tab with a name and the stacks its
// entry collector adds.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class class_1761 {
    private final class_2561 name;
    private final class_7914 collector;

    class_1761(class_2561 name, class_7914 collector) {
        this.name = name;
        this.collector = collector;
    }


    public List<class_1799> method_45414() {
        List<class_1799> stacks = new ArrayList<>();
        // Runs the collector on each call, with a null context, where the game returns stacks
        // stored when its entries were last updated.
        if (collector != null) collector.accept(null, stacks::add);
        return stacks;
    }

    public static class class_8128 {}

    @FunctionalInterface
    public interface class_7914 {
        void accept(class_8128 context, class_7704 entries);
    }

    @FunctionalInterface
    public interface class_7704 {

        void method_45420(class_1799 stack);

        default void method_45421(class_1935 item) { method_45420(new class_1799(item)); }
    }

    public static class class_7913 {
        private class_2561 name = class_2561.method_43473();
        private class_7914 collector;

        public class_7913 method_47320(Supplier<class_1799> icon) { return this; }

        public class_7913 method_47321(class_2561 name) { this.name = name; return this; }

        public class_7913 method_47317(class_7914 collector) { this.collector = collector; return this; }

        public class_1761 method_47324() { return new class_1761(name, collector); }
    }
}
