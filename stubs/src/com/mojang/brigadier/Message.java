// Stand-in for Brigadier's Message: a text shown for an error.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
