// Stand-in for Minecraft 1.20.1's ActionResult (intermediary class_1269): how an interaction went.
package net.minecraft;

public enum class_1269 {
    /** SUCCESS. */
    field_5812,
    /** CONSUME. */
    field_21466,
    /** PASS. */
    field_5811,
    /** FAIL. */
    field_5814
}
