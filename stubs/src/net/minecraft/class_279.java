// Stand-in for Minecraft 1.20.1's PostEffectProcessor (intermediary class_279): a post effect loaded from its JSON; no GPU, so only its name.
package net.minecraft;

public class class_279 {
    private final String name;

    public class_279(String name) {
        this.name = name;
    }

    public String method_1260() {
        return name;
    }
}
