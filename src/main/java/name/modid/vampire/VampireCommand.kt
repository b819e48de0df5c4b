/*
 * Adds a vampire command on each command registration event. The root requires method_9259(2) to
 * pass. Each of its two branches takes a player argument and an integer whose range Brigadier
 * checks before the handler runs: 1 to 25 for level, and 0 or more for days. Both handlers first
 * refuse non-vampires, sending an error and returning 0. level writes the level directly, while
 * age hands the days to VampireAge.set. Success feedback is sent with the broadcast flag set to
 * true.
 */
package name.modid.vampire

import com.mojang.brigadier.arguments.IntegerArgumentType
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback
import net.minecraft.class_2168
import net.minecraft.class_2170
import net.minecraft.class_2186
import net.minecraft.class_2561
import net.minecraft.class_3222

/**
 * `/vampire level <player> <1..25>` and `/vampire age <player> <days>`, for operators and only on
 * vampires.
 */
object VampireCommand {
    fun register() {
        CommandRegistrationCallback.EVENT.register { dispatcher, _, _ ->
            dispatcher.register(class_2170.method_9247("vampire").requires { it.method_9259(2) }
                .then(class_2170.method_9247("level").then(class_2170.method_9244("player", class_2186.method_9305())
                    .then(class_2170.method_9244("level", IntegerArgumentType.integer(1, 25)).executes {
                        // The range check has already run, so level here is always between 1 and
                        // 25.
                        level(it.source, class_2186.method_9315(it, "player"), IntegerArgumentType.getInteger(it, "level"))
                    })))
                .then(class_2170.method_9247("age").then(class_2170.method_9244("player", class_2186.method_9305())
                    .then(class_2170.method_9244("days", IntegerArgumentType.integer(0)).executes {
                        age(it.source, class_2186.method_9315(it, "player"), IntegerArgumentType.getInteger(it, "days"))
                    }))))
        }
    }

    private fun level(source: class_2168, player: class_3222, level: Int): Int {
        // Returning 0 gives Brigadier a zero result for a player who is not a vampire.
        if (!isVampire(source, player)) return 0
        Vampirism.data(player).level = level
        source.method_9226({ class_2561.method_43469("commands.tvd-vampires.level", player.method_5476(), level) }, true)
        // The result is the new level, so "/vampire level <player> 7" returns 7.
        return level
    }

    private fun age(source: class_2168, player: class_3222, days: Int): Int {
        if (!isVampire(source, player)) return 0
        // The age is not stored directly but through VampireAge.set.
        VampireAge.set(player, days)
        source.method_9226({ class_2561.method_43469("commands.tvd-vampires.age", player.method_5476(), days) }, true)
        // A successful age change always returns 1, whatever the number of days.
        return 1
    }

    /** Refuses a player who is not a vampire, with a message to the operator. */
    private fun isVampire(source: class_2168, player: class_3222): Boolean = Vampirism.isVampire(player).also {
        // `also` passes the check through unchanged; only the command source gets the error text.
        if (!it) source.method_9213(class_2561.method_43469("commands.tvd-vampires.not_vampire", player.method_5476()))
    }
}
