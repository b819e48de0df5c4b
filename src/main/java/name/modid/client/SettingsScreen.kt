/*
 * Builds a two-page vampire settings screen that edits a working copy of ClientVampire.settings
 * through sliders, toggles and cyclers. Every widget callback writes that copy and calls
 * changed(), which copies it straight back into ClientVampire.settings, calls pushToPlayer and
 * stamps dirtySince. method_25393 sends the copy as a SETTINGS_PACKET once 300 ms pass without a
 * newer change, and method_25432 sends whatever is still pending. The open page is kept in the
 * companion object, so it is shared by all instances and outlives the screen. method_25394 draws
 * the panel, gears, cards and dial first, then the widgets through super, then the tabs.
 */
package name.modid.client

import com.mojang.blaze3d.systems.RenderSystem

import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin

import name.modid.TvdVampires
import name.modid.vampire.VampireSettings
import name.modid.vampire.VampireStats
import name.modid.vampire.Vampirism

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs
import net.minecraft.class_156
import net.minecraft.class_2561
import net.minecraft.class_332
import net.minecraft.class_437
import net.minecraft.class_490
import net.minecraft.class_5244
import net.minecraft.class_7919

/** Vampire settings screen with small mechanical details. */
@Environment(EnvType.CLIENT)
class SettingsScreen : class_437(class_2561.method_43471("screen.tvd-vampires.settings_title")) {

    /**
     * Layout sizes in pixels. PANEL_WIDTH and COLUMN fix the two columns: the left card starts at
     * left+12 and the right card at left+20+COLUMN, which is left+144.
     */
    companion object {
        private const val PANEL_WIDTH = 280
        private const val PANEL_HEIGHT = 232
        private const val COLUMN = 124
        private const val CARD_TOP = 24
        private const val WIDGET = 16
        private const val ROW = 18
        private const val PAGE_POWERS = 0
        private const val PAGE_DISPLAY = 1
        /**
         * The only mutable companion member. Because it is not per instance, reopening the screen
         * shows whichever page was last chosen.
         */
        private var page = PAGE_POWERS

        /**
         * Drawn on the display page as a 10x10 image from a 32x32 region, over the hearing card's
         * icon slot.
         */
        private val HEART =
            TvdVampires.id("textures/misc/hearing_heart.png")
    }

    /**
     * Set in method_25426 and read by leftX, rightX and all drawing. They stay 0 until that method
     * runs.
     */
    private var left = 0
    private var top = 0
    private val theme = VampireUi.IRON

    /** A working copy; sliders mutate it, changes are sent to the server. */
    internal val settings = VampireSettings().apply { copyFrom(ClientVampire.settings) }
    /**
     * 0 means nothing is waiting to be sent. Any other value is the method_658 time of the latest
     * change.
     */
    private var dirtySince = 0L
    /**
     * Start time for the seconds getter, which drives the gear spin and the needle tremble.
     */
    private val openedAt = class_156.method_658()

    override fun method_25426() {
        // Centres the panel. For example, a width of 480 gives left = (480 − 280) / 2 = 100.
        left = (field_22789 - PANEL_WIDTH) / 2
        top = (field_22790 - PANEL_HEIGHT) / 2

        // Only the current page's widgets are added. The three navigation buttons below are added
        // on both pages.
        if (page == PAGE_POWERS) initPowers() else initDisplay()

        /* navigation */
        val navWidth = 80
        // 22 px above the panel bottom. The 16 px buttons therefore end 6 px inside the panel's
        // 232 px height.
        val navY = top + PANEL_HEIGHT - 22
        // The buttons sit at left+16, left+100 and left+184, each 80 wide with 4 px gaps, so the
        // last one ends at left+264.
        method_37063(pageButton(left + 16, navY, navWidth, PAGE_POWERS,
            "screen.tvd-vampires.setting.page_powers"))
        method_37063(pageButton(left + 20 + navWidth, navY, navWidth, PAGE_DISPLAY,
            "screen.tvd-vampires.setting.page_display"))
        // Calls this class's own method_25419 override, which switches to class_490 when a player
        // exists.
        method_37063(VampireUi.VampireButton(left + 24 + navWidth * 2, navY, navWidth,
            WIDGET, class_5244.field_24334, theme) { method_25419() })
    }

    /**
     * field_22763 is set false on the button whose target is the page already shown. A press
     * stores the target in the shared page and then calls method_41843.
     */
    private fun pageButton(x: Int, y: Int, width: Int, target: Int, key: String) =
        VampireUi.VampireButton(x, y, width, WIDGET,
            class_2561.method_43471(key), theme) { page = target; method_41843() }
            .apply { field_22763 = page != target }

    /**
     * Widgets are 116 px wide. leftX sits 4 px inside the left card, and rightX (left+148) sits 4
     * px inside the right card.
     */
    private val column: Int get() = COLUMN - 8
    private val leftX get() = left + 16
    private val rightX get() = left + 24 + COLUMN

    /**
     * Maps a stored whole percent to the slider fraction and back. For example, 37 becomes 0.37
     * and then (0.37 × 100).roundToInt() = 37 again. The tooltip key defaults to one built from
     * the same key.
     */
    private fun percentSlider(
        x: Int,
        y: Int,
        key: String,
        get: () -> Int,
        set: (Int) -> Unit,
        tooltip: class_2561 = class_2561.method_43471("screen.tvd-vampires.setting.$key.tooltip"),
    ) = object : VampireUi.VampireSlider(x, y, column, WIDGET, get() / 100.0, theme) {
        override fun label() = class_2561.method_43471("screen.tvd-vampires.setting.$key.label")
        override fun valueText() = class_2561.method_43470("${(field_22753 * 100).roundToInt()}%")
        override fun method_25346() {
            method_25355(class_2561.method_43469("screen.tvd-vampires.setting.$key",
                (field_22753 * 100).roundToInt()))
        }

        // Each slider update writes through set and calls changed(), so the live settings follow
        // the drag at once. The network send is deferred by dirtySince.
        override fun method_25344() {
            set((field_22753 * 100).roundToInt())
            changed()
        }
    }.also { it.method_47400(class_7919.method_47407(tooltip)) }

    private fun initPowers() {
        // Decides whether the power widgets are active. They are still created when it is false,
        // so the layout stays the same.
        val vampire = ClientVampire.localIsVampire()

        /* left column · levelled powers */
        var y = top + CARD_TOP + 16
        // Each Triple holds a key, a getter and a setter. The list order gives the rows: jump at
        // top+40, damage at top+58 and mining at top+76. Stealth then takes top+94.
        listOf(
            Triple("jump", { settings.jumpBoost }, { v: Int -> settings.jumpBoost = v }),
            Triple("damage", { settings.damageLimit }, { v: Int -> settings.damageLimit = v }),
            Triple("mining", { settings.miningBoost }, { v: Int -> settings.miningBoost = v }),
        ).forEach { (key, get, set) ->
            method_37063(percentSlider(leftX, y, key, get, set).apply { field_22763 = vampire })
            y += ROW
        }
        /* stealth unlocks with age in days; locked before then */
        val stealthReady = ClientVampire.ageDays >= VampireSettings.STEALTH_AGE
        method_37063(VampireUi.VampireToggle(leftX, y, column, WIDGET,
            class_2561.method_43471("screen.tvd-vampires.setting.stealth.label"), theme,
            { settings.stealth }) {
            settings.stealth = !settings.stealth
            changed()
        }.apply {
            // The toggle needs the player to be a vampire and old enough. Either condition alone
            // leaves it inactive.
            field_22763 = vampire && stealthReady
            method_47400(class_7919.method_47407(class_2561.method_43469(
                if (stealthReady) "screen.tvd-vampires.setting.stealth.tooltip"
                else "screen.tvd-vampires.setting.stealth.locked",
                VampireSettings.STEALTH_AGE)))
        })

        /* right column · speed stages */
        var stageY = top + CARD_TOP + 16
        // Five sliders for stage indices 0 to 4, at top+40 through top+112. The label shows
        // stage+1, so users see stages 1 to 5.
        repeat(5) { stage ->
            val slider = object : VampireUi.VampireSlider(rightX, stageY, column, WIDGET,
                settings.stages[stage] / 100.0, theme) {
                override fun label() = class_2561.method_43469(
                    "screen.tvd-vampires.setting.stage.label", stage + 1)
                override fun valueText() = class_2561.method_43470("${(field_22753 * 100).roundToInt()}%")
                override fun method_25346() {
                    method_25355(class_2561.method_43469("screen.tvd-vampires.setting.stage",
                        stage + 1, (field_22753 * 100).roundToInt()))
                }

                override fun method_25344() {
                    // Writes the rounded percent straight into the shared stages array, at the
                    // same index this slider was built for.
                    settings.stages[stage] = (field_22753 * 100).roundToInt()
                    changed()
                }
            }.apply {
                field_22763 = vampire
                // The tooltip embeds the text of TvdVampiresClient.speedKey's method_16007.
                method_47400(class_7919.method_47407(class_2561.method_43469(
                    "screen.tvd-vampires.setting.stage.tooltip",
                    TvdVampiresClient.speedKey.method_16007())))
            }
            method_37063(slider)
            stageY += ROW
        }
        // Placed after the fifth stage, at top+130. It resets only jump, damage, mining and the
        // stages; stealth and the display fields keep their values.
        method_37063(VampireUi.VampireButton(rightX, stageY, column, WIDGET,
            class_2561.method_43471("screen.tvd-vampires.setting.reset"), theme) {
            val defaults = VampireSettings()
            settings.jumpBoost = defaults.jumpBoost
            settings.damageLimit = defaults.damageLimit
            settings.miningBoost = defaults.miningBoost
            // copyInto fills the existing array in place, so settings.stages keeps the same array
            // object that the stage sliders write into.
            defaults.stages.copyInto(settings.stages)
            changed()
            // Sliders take their starting fraction only when constructed, so method_41843 follows
            // the reset.
            method_41843()
        }.apply { field_22763 = vampire })
    }

    private fun initDisplay() {
        val vampire = ClientVampire.localIsVampire()

        /* left column · display choices */
        var y = top + CARD_TOP + 16
        // A local function that captures y and moves it down by ROW after each cycler. The cycler
        // is active when the player is a vampire or when forVampires is false. This means hud and
        // sounds need vampirism, while ring and notifications do not.
        fun addCycler(key: String, vampire: Boolean, value: () -> class_2561,
                      forVampires: Boolean, onPress: () -> Unit) {
            method_37063(VampireUi.VampireCycler(leftX, y, column, WIDGET,
                class_2561.method_43471("screen.tvd-vampires.setting.$key.label"), theme,
                value) {
                onPress()
                changed()
            }.apply {
                field_22763 = vampire || !forVampires
                method_47400(class_7919.method_47407(
                    class_2561.method_43471("screen.tvd-vampires.setting.$key.tooltip")))
            })
            y += ROW
        }
        addCycler("hud", vampire, { hudValue() }, true) {
            // Steps 0→1→2→0. hudValue shows HUD_LEFT and HUD_RIGHT by name and shows any other
            // value as off.
            settings.hudSide = (settings.hudSide + 1) % 3
        }
        addCycler("sounds", vampire, { soundsValue() }, true) {
            // A two-way flip: SOUNDS_NEW becomes SOUNDS_CLASSIC, and any other value becomes
            // SOUNDS_NEW.
            settings.soundStyle = if (settings.soundStyle == VampireSettings.SOUNDS_NEW) VampireSettings.SOUNDS_CLASSIC else VampireSettings.SOUNDS_NEW
            ClientSounds.preview()        // the new choice sounds immediately
        }
        addCycler("ring", vampire, { ringValue() }, false) {
            // RING_RIGHT becomes RING_LEFT, and any other value becomes RING_RIGHT.
            settings.ringHand = if (settings.ringHand == VampireSettings.RING_RIGHT) VampireSettings.RING_LEFT else VampireSettings.RING_RIGHT
        }
        addCycler("notifications", vampire, { notificationsValue() }, false) {
            settings.notificationsOverChat = !settings.notificationsOverChat
        }
        method_37063(percentSlider(leftX, y, "trail",
            { settings.trailLength }, { settings.trailLength = it }))

        /* right column · hearing and heartbeats */
        var hy = top + CARD_TOP + 16
        // The slider's top end depends on the local player's level, so the same stored range can
        // sit at different slider positions.
        val maxRange = VampireStats.hearingRange(ClientVampire.level)
        // A stored 0 or less means the maximum and is shown at fraction 1.0. Other values map
        // linearly from 5..maxRange onto 0..1. For example, with maxRange 25 a range of 15 gives
        // (15 − 5) / 20 = 0.5, and the result is clamped.
        val initial = if (settings.hearingRange <= 0) 1.0
        else ((settings.hearingRange - 5).toDouble() / (maxRange - 5)).coerceIn(0.0, 1.0)
        // The inverse of the mapping above. A fraction of 0.5 with maxRange 25 gives 5 + 20 × 0.5
        // = 15 blocks, and any fraction of 0.999 or more shows exactly maxRange.
        fun blocks(v: Double) =
            if (v >= 0.999) maxRange else (5 + (maxRange - 5) * v).roundToInt()
        method_37063(object : VampireUi.VampireSlider(rightX, hy, column, WIDGET,
            initial, theme) {
            override fun label() =
                class_2561.method_43471("screen.tvd-vampires.setting.hearing.label")
            override fun valueText() =
                class_2561.method_43469("screen.tvd-vampires.setting.blocks", blocks(field_22753))
            override fun method_25346() {
                method_25355(class_2561.method_43469(
                    "screen.tvd-vampires.setting.hearing", blocks(field_22753)))
            }

            override fun method_25344() {
                // At the top end the slider stores 0 rather than the number. The initial mapping
                // reads 0 back as the maximum for whatever level the player has.
                settings.hearingRange = if (field_22753 >= 0.999) 0 else blocks(field_22753)
                changed()
            }
        }.apply {
            field_22763 = vampire
            method_47400(class_7919.method_47407(class_2561.method_43469(
                "screen.tvd-vampires.setting.hearing.tooltip", maxRange)))
        })
        hy += ROW
        method_37063(percentSlider(rightX, hy, "hearts",
            { settings.heartOpacity }, { settings.heartOpacity = it }).apply {
            field_22763 = vampire
        })
        hy += ROW
        method_37063(percentSlider(rightX, hy, "heartbeats",
            { settings.heartbeatVolume }, { settings.heartbeatVolume = it }).apply {
            field_22763 = vampire
        })
    }

    /**
     * Each of these value helpers returns the translatable label for the current choice. The else
     * branch covers any value not named.
     */
    private fun soundsValue(): class_2561 = class_2561.method_43471(
        if (settings.soundStyle == VampireSettings.SOUNDS_CLASSIC) "screen.tvd-vampires.setting.sounds_classic"
        else "screen.tvd-vampires.setting.sounds_new")

    private fun ringValue(): class_2561 = class_2561.method_43471(
        if (settings.ringHand == VampireSettings.RING_LEFT) "screen.tvd-vampires.setting.ring_left_short"
        else "screen.tvd-vampires.setting.ring_right_short")

    private fun notificationsValue(): class_2561 = class_2561.method_43471(
        if (settings.notificationsOverChat)
            "screen.tvd-vampires.setting.notifications_over"
        else "screen.tvd-vampires.setting.notifications_under")

    private fun hudValue(): class_2561 = class_2561.method_43471(
        when (settings.hudSide) {
            VampireSettings.HUD_LEFT -> "screen.tvd-vampires.setting.hud_left"
            VampireSettings.HUD_RIGHT -> "screen.tvd-vampires.setting.hud_right"
            else -> "screen.tvd-vampires.setting.hud_off"
        })

    /** Marks the working copy dirty and applies it to the live state at once. */
    internal fun changed() {
        // Applies the change to the live client state immediately. Sending is left to method_25393
        // and method_25432 through the dirtySince stamp.
        ClientVampire.settings.copyFrom(settings)
        ClientVampire.pushToPlayer()
        dirtySince = class_156.method_658()
    }

    /**
     * Does nothing when no change is pending. It clears the stamp before writing, so later ticks
     * do not send the same settings again.
     */
    private fun send() {
        if (dirtySince == 0L) return
        dirtySince = 0L
        val buf = PacketByteBufs.create()
        settings.write(buf)
        ClientPlayNetworking.send(Vampirism.SETTINGS_PACKET, buf)
    }

    /* Slider drags fire rapid updates; we send once they have rested for 300 ms. */
    override fun method_25393() {
        // Debounce: a change at t=1000 is sent on the first tick after t=1300. A new change at
        // t=1200 moves the send to after t=1500.
        if (dirtySince != 0L && class_156.method_658() - dirtySince > 300L) send()
    }

    override fun method_25432() {
        // Flushes any change that is still inside its 300 ms window.
        send()
    }

    override fun method_25419() {
        val player = field_22787?.field_1724
        // Opens class_490 for the current player. When no player exists, it passes null instead.
        field_22787?.method_1507(if (player != null) class_490(player) else null)
    }

    override fun method_25421(): Boolean = false

    /**
     * Seconds since the screen was opened, as a float.
     */
    private val seconds get() = (class_156.method_658() - openedAt) / 1000f

    override fun method_25394(graphics: class_332, mouseX: Int, mouseY: Int, partialTick: Float) {
        method_25420(graphics)
        VampireUi.panel(graphics, left, top, PANEL_WIDTH, PANEL_HEIGHT, theme)

        val centre = left + PANEL_WIDTH / 2
        val leftCard = left + 12
        val rightCard = left + 20 + COLUMN

        /* a speckled pattern, title gears and rivets */
        graphics.method_51741 {
            // One faint stripe every 3 px down the panel. The inner expression keeps the
            // fractional part, and the second % 1f after adding 1f folds negative remainders into
            // 0..1. The alpha therefore stays between 6 and 16.
            for (i in 0 until PANEL_HEIGHT step 3) {
                val v = (sin(i * 12.9898f) * 43758.5453f % 1f + 1f) % 1f
                graphics.method_25294(left + 3, top + i, left + PANEL_WIDTH - 3, top + i + 1,
                    VampireArt.argb((6 + v * 10).roundToInt(), 0xC8D0E0))
            }
            // The title is drawn at 1.6× scale, so 0.8 × its width is half its scaled width. For a
            // 100 px title this gives 80, which puts the gears 14 and 24 px beyond each edge of
            // the title.
            val labelHalf = (field_22793.method_27525(field_22785) * 0.8f)
                .roundToInt()
            // Gears on the same side turn in opposite directions, and the small ones turn 1.7×
            // faster. The right side mirrors the left.
            val spin = seconds * 0.8f
            VampireArt.gear(graphics, centre - labelHalf - 14, top + 13, 7, 8,
                spin, 0xFF5A606C.toInt(), 0xFF1C1E24.toInt())
            VampireArt.gear(graphics, centre - labelHalf - 24, top + 19, 4, 6,
                -spin * 1.7f, 0xFF4A4E5A.toInt(), 0xFF1C1E24.toInt())
            VampireArt.gear(graphics, centre + labelHalf + 14, top + 13, 7, 8,
                -spin, 0xFF5A606C.toInt(), 0xFF1C1E24.toInt())
            VampireArt.gear(graphics, centre + labelHalf + 24, top + 19, 4, 6,
                spin * 1.7f, 0xFF4A4E5A.toInt(), 0xFF1C1E24.toInt())
            // Four rivets, one in each panel corner.
            for (x in listOf(left + 4, left + PANEL_WIDTH - 6))
                for (y in listOf(top + 4, top + PANEL_HEIGHT - 6))
                    VampireArt.rivet(graphics, x, y, 0xFF5A606C.toInt())
        }
        // Moves the drawing origin to the title anchor and scales by 1.6 between push and pop. The
        // dark copy offset by (1,1) is drawn first so the real text lands on top of it.
        graphics.method_51448().method_22903()
        graphics.method_51448().method_46416(centre.toFloat(), (top + 8).toFloat(), 0f)
        graphics.method_51448().method_22905(1.6f, 1.6f, 1f)
        graphics.method_27534(field_22793, field_22785, 1, 1, 0x80000000.toInt())
        graphics.method_27534(field_22793, field_22785, 0, 0, theme.text)
        graphics.method_51448().method_22909()

        graphics.method_51741 {
            when (page) {
                PAGE_POWERS -> {
                    // The card heights frame the widget rows. The left card (89) ends at top+113,
                    // just below the stealth toggle's bottom at top+110. The right card (125) ends
                    // at top+149, below the reset button's bottom at top+146.
                    VampireArt.card(graphics, leftCard, top + CARD_TOP, COLUMN, 89, theme,
                        class_2561.method_43471("screen.tvd-vampires.setting.powers")) { cx, cy ->
                        VampireArt.drop(graphics, cx + 5, cy + 6, 3, 0xFFC81E2C.toInt(), 0xC0FFC0C8.toInt())
                    }
                    VampireArt.card(graphics, rightCard, top + CARD_TOP, COLUMN, 125, theme,
                        class_2561.method_43471("screen.tvd-vampires.setting.stages")) { cx, cy ->
                        VampireArt.line(graphics, cx + 1, cy + 8, cx + 4, cy + 2, 0xFFC81E2C.toInt())
                        VampireArt.line(graphics, cx + 4, cy + 8, cx + 7, cy + 2, 0xFFC81E2C.toInt())
                        VampireArt.line(graphics, cx + 7, cy + 8, cx + 10, cy + 2, 0xFFE04050.toInt())
                    }
                    /* the needle dial, drawn flat */
                    val dialTop = top + CARD_TOP + 16 + 4 * ROW + 6
                    // dialTop works out to top+118, just under the powers card. Its height is
                    // top+204 − dialTop = 86.
                    VampireArt.card(graphics, leftCard, dialTop, COLUMN, top + 204 - dialTop, theme, null)
                    drawDial(graphics, leftCard + COLUMN / 2, dialTop + 34, 22)
                }
                else -> {
                    // On the display page the left card (107) ends at top+131 around five rows,
                    // with the trail slider ending at top+128. The right card (71) ends at top+95
                    // around three rows ending at top+92.
                    VampireArt.card(graphics, leftCard, top + CARD_TOP, COLUMN, 107, theme,
                        class_2561.method_43471("screen.tvd-vampires.setting.interface")) { cx, cy ->
                        VampireArt.gear(graphics, cx + 5, cy + 5, 4, 6, seconds * 0.5f,
                            0xFFB8C0D0.toInt(), 0xFF1C1E24.toInt())
                    }
                    VampireArt.card(graphics, rightCard, top + CARD_TOP, COLUMN, 71, theme,
                        class_2561.method_43471("screen.tvd-vampires.setting.hearing_card")) { _, _ -> }
                }
            }
        }

        /* the heart sits over the hearing card's icon slot */
        if (page == PAGE_DISPLAY) {
            RenderSystem.enableBlend()
            // Blending is switched on only around the heart image and switched off again after it.
            graphics.method_25293(HEART, rightCard + 4, top + CARD_TOP + 2, 10, 10,
                0f, 0f, 32, 32, 32, 32)
            RenderSystem.disableBlend()
        } else {
            val stage = ClientVampire.speedStage
            /* the dial's own caption, under its arc */
            val dialTop = top + CARD_TOP + 16 + 4 * ROW + 6
            // The caption is 6 px below the dial centre. It shows the stage as stage+1 together
            // with that stage's stored percent.
            graphics.method_27534(field_22793,
                class_2561.method_43469("screen.tvd-vampires.setting.dial", stage + 1,
                    settings.stages[stage]),
                leftCard + COLUMN / 2, dialTop + 40, theme.text)
        }

        // The widgets are drawn after all the background art so they sit on top of it. The tabs
        // are drawn after the widgets.
        super.method_25394(graphics, mouseX, mouseY, partialTick)
        VampireTabs.render(graphics, left, top, VampireTabs.SETTINGS, mouseX, mouseY)
    }

    /* a flat gauge arc with eleven ticks and a needle for the current stage */
    private fun drawDial(graphics: class_332, cx: Int, cy: Int, r: Int) {
        for (i in 0..10) {
            // Tick 0 lies at angle π on the left and tick 10 at 0 on the right, so the ticks span
            // the upper half circle.
            val a = PI.toFloat() * (1f - i / 10f)
            val color = VampireArt.lerp(0xFF8A909C.toInt(), 0xFFE02030.toInt(), i / 10f)
            // Ticks 0, 5 and 10 run 6 px inward from the rim, and the others run 4 px. Y is
            // subtracted because screen y grows downward.
            for (d in (if (i % 5 == 0) r - 5 else r - 3)..r) {
                VampireArt.px(graphics, cx + (cos(a) * d).roundToInt(),
                    cy - (sin(a) * d).roundToInt(), color)
            }
        }
        val stage = ClientVampire.speedStage
        // A stage set to 75 gives fraction 0.75 and a needle angle of π × 0.25, so it points up
        // and to the right. Above 0.5 the angle trembles by up to 0.02 × fraction, which is 0.015
        // at 75%.
        val fraction = settings.stages[stage] / 100f
        /* kept still up to half, trembling above it */
        val jitter = if (fraction > 0.5f) sin(seconds * 40f) * 0.02f * fraction else 0f
        val a = PI.toFloat() * (1f - fraction + jitter)
        VampireArt.line(graphics, cx, cy,
            cx + (cos(a) * (r - 4)).roundToInt(), cy - (sin(a) * (r - 4)).roundToInt(), 0xFFFF4050.toInt())
        VampireArt.disc(graphics, cx, cy, 2, 0xFFB8C0D0.toInt())
    }

    override fun method_25402(mouseX: Double, mouseY: Double, button: Int): Boolean {
        // The tabs get the click first. On a hit the method returns true and the click never
        // reaches the widgets.
        if (VampireTabs.click(mouseX, mouseY, left, top, VampireTabs.SETTINGS)) return true
        return super.method_25402(mouseX, mouseY, button)
    }
}
