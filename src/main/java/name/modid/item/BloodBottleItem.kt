/*
 * Implements a drinkable bottle item for Vampirism. Using it is refused, with a keyed message, for
 * vampires or players in state 72; otherwise class_5328 starts the drink. When drinking finishes,
 * server players are credited, and those who are not vampires and have transition 0 are passed to
 * VampireTurning.drinkBottle. The stack then shrinks and a class_1802.field_8469 stack comes back.
 * The tooltip shows a stored sire name plus a wrapped hint.
 */
package name.modid.item

import name.modid.vampire.VampireTurning
import name.modid.vampire.Vampirism
import net.minecraft.class_124
import net.minecraft.class_1268
import net.minecraft.class_1271
import net.minecraft.class_1309
import net.minecraft.class_1657
import net.minecraft.class_174
import net.minecraft.class_1792
import net.minecraft.class_1799
import net.minecraft.class_1802
import net.minecraft.class_1836
import net.minecraft.class_1839
import net.minecraft.class_1937
import net.minecraft.class_2561
import net.minecraft.class_3222
import net.minecraft.class_3468
import net.minecraft.class_5328
import net.minecraft.class_5712

class BloodBottleItem(properties: class_1792.class_1793) : class_1792(properties) {

    override fun method_7836(level: class_1937, player: class_1657, hand: class_1268): class_1271<class_1799> {
        // The vampire check comes first, so a vampire who also has state 72 gets the
        // already_vampire key.
        val blocked = when {
            Vampirism.isVampire(player) -> "already_vampire"
            Vampirism.hasState(player, 72) -> "already_transitioning"
            else -> null
        }
        // A refused use returns the held stack unchanged through method_22431, and the message is
        // only sent when level.field_9236 is false.
        if (blocked != null) {
            if (!level.field_9236) {
                player.method_7353(class_2561.method_43471("message.tvd-vampires.$blocked"), true)
            }
            return class_1271.method_22431(player.method_5998(hand))
        }
        return class_5328.method_29282(level, player, hand)
    }

    override fun method_7861(stack: class_1799, level: class_1937, entity: class_1309): class_1799 {
        if (entity is class_3222) {
            class_174.field_1198.method_8821(entity, stack)
            entity.method_7259(class_3468.field_15372.method_14956(this))
        }

        // A bottle drunk by a vampire or mid-transition still runs the consumption below, but it
        // does not call drinkBottle.
        if (entity is class_3222 && !Vampirism.isVampire(entity) && Vampirism.data(entity).transition == 0) {
            VampireTurning.drinkBottle(entity, stack)
        }

        entity.method_32876(class_5712.field_28734)
        // Non-players always consume a bottle, while players skip consumption when
        // method_31549().field_7477 is set.
        if (entity !is class_1657 || !entity.method_31549().field_7477) {
            stack.method_7934(1)
            // If the last bottle is gone, the returned stack itself becomes the
            // class_1802.field_8469 item. Otherwise the rest stays in hand and a separate one is
            // given.
            if (stack.method_7960()) return class_1799(class_1802.field_8469)
            // With a full inventory it is dropped.
            if (entity is class_1657) {
                val empty = class_1799(class_1802.field_8469)
                if (!entity.method_31548().method_7394(empty)) entity.method_7328(empty, false)
            }
        }
        return stack
    }

    override fun method_7853(stack: class_1799): class_1839 = class_1839.field_8946

    override fun method_7881(stack: class_1799): Int = 32

    // Tooltip names the sire stored on this bottle, if any.
    override fun method_7851(stack: class_1799, level: class_1937?, tooltip: MutableList<class_2561>, flag: class_1836) {
        // A missing tag gives null, which orEmpty turns into an empty name, so no sire line is
        // shown.
        val sire = stack.method_7969()?.method_10558("Sire").orEmpty()
        if (sire.isNotEmpty()) {
            tooltip.add(class_2561.method_43469("item.tvd-vampires.blood_bottle.of", sire)
                .method_27692(class_124.field_1079))
        }
        tooltip.addAll(ModItems.wrappedTooltip("item.tvd-vampires.blood_bottle.hint",
            class_124.field_1080, class_124.field_1056))
    }
}
