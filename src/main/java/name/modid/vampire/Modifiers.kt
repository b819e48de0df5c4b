package name.modid.vampire

import java.util.UUID
import net.minecraft.class_1309
import net.minecraft.class_1320
import net.minecraft.class_1322

/** Attribute modifiers kept under fixed ids, so each update replaces the one before. */
object Modifiers {
    /**
     * Replaces the modifier with [id] on [attribute] by one of [value]; 0 only removes it. An
     * entity without the attribute is left alone, and an unchanged modifier is not touched.
     */
    fun set(entity: class_1309, attribute: class_1320, id: UUID, name: String, value: Double, operation: class_1322.class_1323) {
        // Null when this entity type has no such attribute.
        val instance = entity.method_5996(attribute) ?: return
        val old = instance.method_6199(id)
        if (old == null && value == 0.0 || old != null && old.method_6186() == value && old.method_6182() == operation) return
        // Removed first because an attribute instance refuses a second modifier with the same id.
        if (old != null) instance.method_6200(id)
        // Temporary: not saved, since every owner recomputes its modifier.
        if (value != 0.0) instance.method_26835(class_1322(id, name, value, operation))
    }
}
