package name.modid.client

import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt

import name.modid.vampire.VampireCompulsion
import name.modid.vampire.VampireCompulsion.COMMAND_CAN_ATTACK
import name.modid.vampire.VampireCompulsion.COMMAND_CAN_EAT
import name.modid.vampire.VampireCompulsion.COMMAND_CAN_FEED
import name.modid.vampire.VampireCompulsion.COMMAND_CAN_MOVE
import name.modid.vampire.VampireCompulsion.COMMAND_CAN_SPEAK
import name.modid.vampire.VampireCompulsion.COMMAND_FOLLOW
import name.modid.vampire.VampireCompulsion.COMMAND_INVENTORY
import name.modid.vampire.VampireCompulsion.COMMAND_KILL
import name.modid.vampire.VampireCompulsion.COMMAND_KILL_SELF
import name.modid.vampire.VampireCompulsion.COMMAND_NO_ATTACK
import name.modid.vampire.VampireCompulsion.COMMAND_NO_EAT
import name.modid.vampire.VampireCompulsion.COMMAND_NO_FEED
import name.modid.vampire.VampireCompulsion.COMMAND_NO_MOVE
import name.modid.vampire.VampireCompulsion.COMMAND_NO_SPEAK
import name.modid.vampire.VampireCompulsion.COMMAND_RING_OFF
import name.modid.vampire.VampireCompulsion.COMMAND_RING_ON
import name.modid.vampire.VampireCompulsion.COMMAND_STOP_FOLLOW
import name.modid.vampire.VampireCompulsion.COMMAND_STOP_KILLING
import name.modid.vampire.VampireCompulsion.COUNT_ALL
import name.modid.vampire.VampireCompulsion.KIND_PLAYER
import name.modid.vampire.VampireCompulsion.KIND_TYPE
import name.modid.vampire.VampireCompulsion.STATE_FOLLOWING
import name.modid.vampire.VampireCompulsion.STATE_HAS_INVENTORY
import name.modid.vampire.VampireCompulsion.STATE_KILLING
import name.modid.vampire.VampireCompulsion.STATE_NO_ATTACK
import name.modid.vampire.VampireCompulsion.STATE_NO_EAT
import name.modid.vampire.VampireCompulsion.STATE_NO_FEED
import name.modid.vampire.VampireCompulsion.STATE_NO_MOVE
import name.modid.vampire.VampireCompulsion.STATE_NO_SPEAK
import name.modid.vampire.VampireCompulsion.STATE_RING
import name.modid.vampire.VampireCompulsion.STATE_RING_FORBIDDEN
import name.modid.vampire.VampireCompulsion.STATE_VAMPIRE

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs
import net.minecraft.class_124
import net.minecraft.class_156
import net.minecraft.class_2561
import net.minecraft.class_310
import net.minecraft.class_332

/**
 * Number-key menu for compelling the entity the player is gazing at. Which commands are offered
 * depends on the state flags the server sends; "kill" asks the server for targets, then who and
 * how many.
 */
@Environment(EnvType.CLIENT)
object CompelMenu {

    private var targetId: Int = -1
    private var targetName: class_2561 = class_2561.method_43473()
    private var allowed: Int = 0
    private var page: Page = Page.COMMANDS
    private var killOptions: List<KillOption> = emptyList()
    private var killOption: KillOption? = null
    private var openedAt: Long = 0L

    /** A kill target offered by the server. */
    class KillOption(val kind: Int, val id: String, val name: class_2561, val count: Int)

    private enum class Page { COMMANDS, KILL_WHO, KILL_HOW_MANY }

    val isOpen: Boolean get() = targetId >= 0

    /** Opens or refreshes the menu; a new target starts on the command page. */
    fun open(targetId: Int, name: class_2561, state: Int) {
        // Only a change of target resets the page and restarts the unfold animation, so repeated
        // opens on the same target keep the current page and do not replay the reveal.
        if (targetId != this.targetId) {
            page = Page.COMMANDS
            openedAt = class_156.method_658()
        }
        this.targetId = targetId
        targetName = name
        allowed = state
        // While on a kill page, a refresh from the server must not throw the player back to the
        // command list mid-choice.
        if (page != Page.KILL_WHO && page != Page.KILL_HOW_MANY) {
            page = Page.COMMANDS
        }
    }

    /** Switches to the "who" page with the targets sent by the server. */
    fun onKillOptions(targetId: Int, list: List<KillOption>) {
        // A reply for a target other than the current one is stale and is dropped.
        if (targetId != this.targetId) return
        killOptions = list
        page = Page.KILL_WHO
    }

    /** Closes the menu; with letGo, tells the server the gaze ended. */
    fun close(letGo: Boolean = true) {
        // Nothing is sent when the menu is already shut or there is no player to send from.
        if (isOpen && letGo && class_310.method_1551().field_1724 != null) {
            ClientPlayNetworking.send(VampireCompulsion.GAZE_END_PACKET, PacketByteBufs.empty())
        }
        // A targetId of -1 is what marks the menu as closed.
        targetId = -1
        page = Page.COMMANDS
    }

    private fun has(flag: Int): Boolean = (allowed and flag) != 0

    /** One row's worth of menu state. */
    private class Entry(val label: class_2561, val requiredLevel: Int = 0, val action: () -> Unit) {
        val locked: Boolean get() = requiredLevel > ClientVampire.level
    }

    private fun say(command: Int): class_2561 = class_2561.method_43471("compel.tvd-vampires.say.$command")

    /** The row for one "either/or" pair: offers `no` while the flag is set, otherwise `yes`. */
    private fun toggle(yes: Int, no: Int, flag: Int): Entry {
        return if (has(flag)) {
            Entry(say(no), VampireCompulsion.levelFor(no)) { send(no) }
        } else {
            Entry(say(yes), VampireCompulsion.levelFor(yes)) { send(yes) }
        }
    }

    private fun commandEntry(command: Int, then: () -> Unit = {}): Entry =
        Entry(say(command), VampireCompulsion.levelFor(command)) { send(command); then() }

    private fun entries(): List<Entry> = when (page) {
        Page.KILL_WHO -> killOptions.map { option ->
            val label = if (option.kind == KIND_TYPE)
                class_2561.method_43469("compel.tvd-vampires.menu.option_type", option.name, option.count)
            else option.name
            Entry(label, 0) { killOption = option; page = Page.KILL_HOW_MANY }
        } + Entry(class_2561.method_43471("compel.tvd-vampires.menu.back"), 0) {
            page = Page.COMMANDS
        }
        Page.KILL_HOW_MANY -> {
            val option = killOption
            // A kind-0 target is always offered just one; otherwise 1, 3 and 5 appear only up to
            // the target's count, and -1 ("all") is always offered. With count 4 this gives 1, 3
            // and "all".
            val options = if (option == null || option.kind == KIND_PLAYER) listOf(1)
            else listOf(1, 3, 5, COUNT_ALL).filter { it == COUNT_ALL || it <= option.count }.distinct()
            options.map { quantity ->
                val label = when (quantity) {
                    1 -> "count_one"
                    3 -> "count_three"
                    5 -> "count_five"
                    else -> "count_all"
                }
                Entry(class_2561.method_43471("compel.tvd-vampires.menu.$label"), 0) {
                    // Runs only while the kill choice is set; the page returns to commands even
                    // when nothing is sent.
                    option?.let { sendKillCommand(it, quantity) }
                    page = Page.COMMANDS
                }
            } + Entry(class_2561.method_43471("compel.tvd-vampires.menu.back"), 0) {
                page = Page.KILL_WHO
            }
        }
        Page.COMMANDS -> buildList {
            // Each pair below toggles between its two commands depending on the state flags.
            add(toggle(COMMAND_NO_EAT, COMMAND_CAN_EAT, STATE_NO_EAT))
            add(toggle(COMMAND_NO_MOVE, COMMAND_CAN_MOVE, STATE_NO_MOVE))
            add(toggle(COMMAND_FOLLOW, COMMAND_STOP_FOLLOW, STATE_FOLLOWING))
            // Both of these commands close the menu without sending the gaze-end packet.
            if (has(STATE_HAS_INVENTORY)) add(commandEntry(COMMAND_INVENTORY) { close(letGo = false) })
            add(toggle(COMMAND_NO_ATTACK, COMMAND_CAN_ATTACK, STATE_NO_ATTACK))
            if (has(STATE_KILLING)) add(commandEntry(COMMAND_STOP_KILLING))
            else add(Entry(class_2561.method_43471("compel.tvd-vampires.menu.kill"), VampireCompulsion.levelFor(COMMAND_KILL)) { requestKillOptions() })
            add(toggle(COMMAND_NO_SPEAK, COMMAND_CAN_SPEAK, STATE_NO_SPEAK))
            if (has(STATE_VAMPIRE)) {
                add(toggle(COMMAND_NO_FEED, COMMAND_CAN_FEED, STATE_NO_FEED))
                if (has(STATE_RING_FORBIDDEN)) add(commandEntry(COMMAND_RING_ON)) else if (has(STATE_RING)) add(commandEntry(COMMAND_RING_OFF))
            }
            add(commandEntry(COMMAND_KILL_SELF) { close(letGo = false) })
        }
    }

    /** Number N runs the Nth row; a locked row just shows the level it needs. */
    fun choose(number: Int) {
        // Numbers are 1-based; a key beyond the last row does nothing.
        val entry = entries().getOrNull(number - 1) ?: return
        // The action is skipped, so a locked command never reaches the server.
        if (entry.locked) {
            VampireActionBar.show(class_2561.method_43469("message.tvd-vampires.compel_command_level", entry.requiredLevel))
            return
        }
        entry.action()
    }

    private fun send(command: Int) {
        val buf = PacketByteBufs.create()
        buf.method_10804(targetId)
        buf.method_10804(command)
        ClientPlayNetworking.send(VampireCompulsion.COMMAND_PACKET, buf)
    }

    private fun sendKillCommand(option: KillOption, quantity: Int) {
        val buf = PacketByteBufs.create()
        buf.method_10804(targetId)
        // Kill is command 7, followed by the target kind, its id and the quantity, with -1 meaning
        // all.
        buf.method_10804(COMMAND_KILL)
        buf.method_10804(option.kind)
        buf.method_10814(option.id)
        buf.method_10804(quantity)
        ClientPlayNetworking.send(VampireCompulsion.COMMAND_PACKET, buf)
    }

    private fun requestKillOptions() {
        val buf = PacketByteBufs.create()
        buf.method_10804(targetId)
        ClientPlayNetworking.send(VampireCompulsion.KILL_OPTIONS_REQUEST, buf)
    }

    /** Called once a tick. Closes when the player or target is gone, the target is dead or over 10 blocks away, or a screen is open. Also the number-key router. */
    fun tick(mc: class_310) {
        if (!isOpen) return
        val player = mc.field_1724
        val world = mc.field_1687
        val target = if (world != null) world.method_8469(targetId) else null
        // Any one of these ends the compulsion and, through close(), also tells the server the
        // gaze ended.
        if (player == null || target == null || !target.method_5805() || player.method_5739(target) > 10f || mc.field_1755 != null) {
            close()
            return
        }
        // Hotbar keys pick rows; draining the clicks catches every press since the last tick.
        for (slot in 0 until 9) {
            val key = mc.field_1690.field_1852[slot]
            // A key pressed twice between ticks runs its row twice; the rows are rebuilt on each
            // choice, so the second press acts on the page the first one led to. A row that
            // closes the menu ends the routing.
            while (isOpen && key.method_1436()) choose(slot + 1)
        }
    }

    /** 0..1 — the player's vampire level spread over levels 1 to 25. */
    private val power: Float get() = ((ClientVampire.level - 1) / 24f).coerceIn(0f, 1f)

    /** Level-dependent decorations at the panel's edges. */
    private fun drawOmens(graphics: class_332, left: Int, top: Int, width: Int, height: Int, time: Float, pulse: Float) {
        val level = ClientVampire.level
        // 6+ — a border beating with the pulse.
        if (level >= 6) {
            val edge = VampireArt.argb((0x40 + 0x90 * pulse * power).roundToInt(), 0xFF2030)
            graphics.method_49601(left - 1, top - 1, width + 2, height + 2, edge)
        }
        // 10+ — vines from two corners, longer each level.
        if (level >= 10) {
            // Level 10 reaches 8 pixels and each further level adds 2, up to 36 at level 24 and
            // above.
            val reach = (8 + (level - 10) * 2).coerceAtMost(36)
            val stem = 0xFF2A0A10.toInt()
            val leaf = 0xFF7A1A22.toInt()
            VampireArt.vine(graphics, left + 2, top + height - 3, 1, 0, reach, 3, stem, leaf)
            VampireArt.vine(graphics, left + width - 3, top + 3, 0, 1, reach, 6, stem, leaf)
        }
        // 18+ — flickering marks down the left edge.
        if (level >= 18) {
            // One mark per 9 pixels below the title area; a panel of 70 pixels gets 4.
            val marks = (height - 34) / 9
            for (mark in 0 until marks) {
                val blink = sin(time * 3f + mark * 1.9f) * 0.5f + 0.5f
                val colour = VampireArt.argb((0x40 + 0xB0 * blink * power).roundToInt(), 0xFF3A20)
                val y = top + 30 + mark * 9
                VampireArt.px(graphics, left + 3, y, colour)
                VampireArt.px(graphics, left + 3, y + 2, colour)
                VampireArt.px(graphics, left + 4, y + 1, colour)
            }
        }
    }

    /** The eye in the panel's corner; it opens wider and grows rays with power. */
    private fun drawEye(graphics: class_332, cx: Int, cy: Int, time: Float, pulse: Float) {
        val stroke = 0xFF2A0006.toInt()
        val ink = 0xFF000000.toInt()
        // With a full pulse and full power, 0x30 + 0x50 * 1.5 = 0xA8; the cap of 0xD0 is only a
        // bound.
        val glow = (0x30 + 0x50 * pulse * (0.5f + power)).roundToInt().coerceAtMost(0xD0)
        VampireArt.disc(graphics, cx, cy, 9, VampireArt.argb(glow / 2, 0xC01020))
        if (power > 0.75f) {
            for (ray in 0 until 8) {
                val a = time * 0.6f + ray * 0.785f
                val near = 8
                val far = 11 + (pulse * 2).roundToInt()
                VampireArt.line(
                    graphics,
                    cx + (cos(a) * near).roundToInt(), cy + (sin(a) * near).roundToInt(),
                    cx + (cos(a) * far).roundToInt(), cy + (sin(a) * far).roundToInt(),
                    VampireArt.argb(glow, 0xFF4030)
                )
            }
        }
        // The lid half-height goes from 2.5 at power 0 to 5 at power 1, the most the -5..5 rows
        // can show.
        val halfLid = 2.5f + 2.5f * power
        for (dy in -5..5) {
            // Rows where t*t reaches 1 lie outside the lid and are skipped; the rest form an
            // ellipse 8 pixels wide at most.
            val t = dy / (halfLid + 0.5f)
            val inside = 1f - t * t
            if (inside <= 0f) continue
            val half = (8f * sqrt(inside)).roundToInt()
            graphics.method_25294(cx - half, cy + dy, cx + half + 1, cy + dy + 1, stroke)
        }
        val ringR = 3
        VampireArt.disc(graphics, cx, cy, ringR, VampireArt.lerp(0xFFB01020.toInt(), 0xFFFF6040.toInt(), pulse))
        // Above 40% power the pupil is a slit.
        if (power > 0.4f) {
            graphics.method_25294(cx, cy - ringR, cx + 1, cy + ringR + 1, ink)
        } else {
            VampireArt.disc(graphics, cx, cy, 1, ink)
        }
        VampireArt.px(graphics, cx - 2, cy - 2, 0xC0FFE0C0.toInt())
    }

    fun render(graphics: class_332) {
        if (!isOpen) return
        val mc = class_310.method_1551()
        val font = mc.field_1772
        val items = entries()
        val title = when (page) {
            Page.KILL_WHO -> class_2561.method_43471("compel.tvd-vampires.menu.kill_who")
            Page.KILL_HOW_MANY -> class_2561.method_43471("compel.tvd-vampires.menu.kill_how_many")
            Page.COMMANDS -> class_2561.method_43469("compel.tvd-vampires.menu.title", targetName)
        }
        val hint = class_2561.method_43469("compel.tvd-vampires.menu.hint", TvdVampiresClient.compelKeyName())
        val width = maxOf(
            font.method_27525(title) + 30,
            font.method_27525(hint) + 16,
            (items.maxOfOrNull { font.method_27525(it.label) + 36 + (if (it.locked) 30 else 0) } ?: 0)
        )
        // An empty kill page shows "none nearby" on a row of its own, above the back row.
        val noneNearby = page == Page.KILL_WHO && killOptions.isEmpty()
        // 30 for the title, 13 per row and 16 for the hint line.
        val height = 30 + (items.size + if (noneNearby) 1 else 0) * 13 + 16
        val left = 10
        // A sixth of the way down the screen, raised so the panel and 60 pixels below it still
        // fit, but never above 6.
        val top = (graphics.method_51443() / 6).coerceAtMost(graphics.method_51443() - height - 60).coerceAtLeast(6)
        val theme = VampireUi.BLOOD

        // Unfolds over 180 ms.
        val reveal = ((class_156.method_658() - openedAt) / 180f).coerceIn(0f, 1f)
        // At least 12 pixels show, so the panel is visible on the first frame.
        val shownHeight = (height * reveal).roundToInt().coerceAtLeast(12)

        // Pulse shared by the glow, the title shadow and the key caps.
        val time = class_156.method_658() / 1000f
        // The pulse runs from 0 to 1 and beats faster with power, from 2 to 4 radians per second.
        val pulse = sin(time * (2f + 2f * power)) * 0.5f + 0.5f

        // A red glow around the panel, stronger with power.
        if (power > 0.05f) {
            graphics.method_51741 {
                for (ring in 1..6) {
                    // Outer rings fade, so ring 6 keeps 1/7 of ring 1's alpha; at low power small
                    // values round to 0 and are skipped.
                    val alpha = (38 * power * (1f - ring / 7f) * (0.65f + 0.35f * pulse)).roundToInt()
                    if (alpha <= 0) continue
                    graphics.method_25294(left - ring * 2, top - ring * 2, left + width + ring * 2, top + shownHeight + ring * 2, VampireArt.argb(alpha, 0x7A0010))
                }
            }
        }

        // Clip to the part that has unfolded so far.
        graphics.method_44379(left - 4, top - 4, left + width + 4, top + shownHeight + 4)
        // The full height is drawn; the clip hides what has not unfolded yet.
        VampireUi.panel(graphics, left, top, width, height, theme)
        graphics.method_51741 { drawOmens(graphics, left, top, width, height, time, pulse) }
        graphics.method_51741 { drawEye(graphics, left + 14, top + 14, time, pulse) }
        val red = VampireArt.lerp(0xFFE8303C.toInt(), 0xFFFF2030.toInt(), power)
        if (power > 0.3f) graphics.method_51439(font, title, left + 28, top + 11, VampireArt.argb((0x60 * power * pulse).roundToInt() + 0x20, 0xC00010), false)
        graphics.method_51439(font, title, left + 27, top + 10, red, false)
        VampireUi.divider(graphics, left + 6, left + width - 6, top + 26, theme)

        // An empty reply still leaves the back row, so the player can leave this page.
        if (noneNearby) {
            graphics.method_27535(
                font,
                class_2561.method_43471("compel.tvd-vampires.menu.none_nearby").method_27692(class_124.field_1080),
                left + 10, top + 32, 0xFFAAAAAA.toInt()
            )
        }
        items.forEachIndexed { i, item ->
            val row = top + 31 + (if (noneNearby) i + 1 else i) * 13
            // The number key cap.
            graphics.method_25294(left + 8, row - 1, left + 20, row + 10, VampireArt.lerp(0xFF000000.toInt(), 0xFF8A0A18.toInt(), power * (0.5f + 0.5f * pulse)))
            graphics.method_25294(left + 9, row, left + 19, row + 9, 0xFF4A0810.toInt())
            graphics.method_25300(font, (i + 1).toString(), left + 14, row + 1, if (item.locked) 0xFF7A6A6C.toInt() else 0xFFFFC0C4.toInt())
            graphics.method_51439(font, item.label, left + 25, row + 1, if (item.locked) 0xFF6A5A5C.toInt() else 0xFFEAD8D8.toInt(), false)
            if (item.locked) {
                val needs = class_2561.method_43469("compel.tvd-vampires.menu.locked", item.requiredLevel)
                graphics.method_51439(font, needs, left + width - 8 - font.method_27525(needs), row + 1, 0xFF8A2A32.toInt(), false)
            }
        }
        graphics.method_51439(font, hint.method_27692(class_124.field_1063), left + 8, top + height - 12, 0xFF8A7A7C.toInt(), false)
        graphics.method_44380()
    }
}
