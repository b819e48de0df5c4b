// Stand-in for Minecraft 1.20.1's PostEffectProcessor (intermediary class_279): a post effect loaded from its JSON; no GPU, so nothing to hold.
package net.minecraft;

public class class_279 { }
