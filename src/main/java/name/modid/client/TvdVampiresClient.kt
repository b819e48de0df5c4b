/*
 * Sets up the client side of the mod. It registers the two key bindings, the receivers for the
 * server's packets, the extra render layers, the blood particle factory and the post effects. One
 * end-of-tick hook steps the client systems and then handles key presses. A HUD hook draws the
 * compel menu. The inventory screen gains the mod's tabs. Leaving a server wipes every client-held
 * state.
 */
package name.modid.client

import name.modid.mixin.client.HandledScreenAccessor
import name.modid.vampire.BloodFeeding
import name.modid.vampire.BloodParticles
import name.modid.vampire.VampireAbilities
import name.modid.vampire.VampireCompulsion
import name.modid.vampire.VampireSettings
import name.modid.vampire.Vampirism
import net.fabricmc.api.ClientModInitializer
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking
import net.fabricmc.fabric.api.client.particle.v1.ParticleFactoryRegistry
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback
import net.fabricmc.fabric.api.client.rendering.v1.LivingEntityFeatureRendererRegistrationCallback
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents
import net.fabricmc.fabric.api.client.screen.v1.ScreenMouseEvents
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs
import net.minecraft.class_1007
import net.minecraft.class_1309
import net.minecraft.class_1547
import net.minecraft.class_1657
import net.minecraft.class_2561
import net.minecraft.class_304
import net.minecraft.class_310
import net.minecraft.class_3883
import net.minecraft.class_490
import net.minecraft.class_562
import net.minecraft.class_572
import net.minecraft.class_575
import net.minecraft.class_583
import net.minecraft.class_606
import net.minecraft.class_620

/**
 * The client entry point: key bindings, the server's packets, render layers, the blood particle,
 * the post effects, the tick and HUD hooks and the inventory tabs.
 */
@Environment(EnvType.CLIENT)
object TvdVampiresClient : ClientModInitializer {
    /** Holds the gaze of the looked-at entity to compel it, or lets go; V by default (GLFW key 86). */
    val compelKey = class_304("key.tvd-vampires.compel", 86, "key.categories.tvd-vampires")

    /** Steps through the five speed stages; R by default (GLFW key 82). */
    val speedKey = class_304("key.tvd-vampires.speed_stage", 82, "key.categories.tvd-vampires")

    fun compelKeyName(): class_2561 = compelKey.method_16007()

    override fun onInitializeClient() {
        KeyBindingHelper.registerKeyBinding(compelKey)
        KeyBindingHelper.registerKeyBinding(speedKey)
        receivers()
        layers()
        // BloodParticle.Provider gets the sprite set of the particle type that TvdVampires
        // registered under the same BLOOD object.
        ParticleFactoryRegistry.getInstance().register(BloodParticles.BLOOD,
            ParticleFactoryRegistry.PendingParticleFactory { BloodParticle.Provider(it) })
        SunGlare.register()
        VampireGlow.register()
        VampireSenses.register()
        VampireBlur.register()
        // Each client system updates first, and keys() runs last in the tick.
        ClientTickEvents.END_CLIENT_TICK.register { mc ->
            FeedAnimations.tick()
            VampireActions.tick(mc)
            CompelMenu.tick(mc)
            VampireSenses.tick(mc)
            SunGlare.tick(mc)
            VampireSpeedEffects.tick(mc)
            keys(mc)
        }
        HudRenderCallback.EVENT.register { graphics, _ -> CompelMenu.render(graphics) }
        // This wipes the per-world client state on disconnect, so none of it carries over into the
        // next world or server.
        ClientPlayConnectionEvents.DISCONNECT.register { _, _ -> clear() }
        // The tabs are added only to the class_490 screen, which is also the screen
        // VampireTabs.click opens for the inventory tab. The cast relies on that screen
        // implementing HandledScreenAccessor, which supplies the panel's left and top.
        ScreenEvents.AFTER_INIT.register { _, screen, _, _ ->
            if (screen is class_490) {
                val panel = screen as HandledScreenAccessor
                // The tabs draw after the screen so they lie over it, with the inventory tab shown
                // as selected.
                ScreenEvents.afterRender(screen).register { _, graphics, mouseX, mouseY, _ ->
                    VampireTabs.render(graphics, panel.tvdX, panel.tvdY, VampireTabs.INVENTORY, mouseX, mouseY)
                }
                // Returning false cancels the click. VampireTabs.click is true when a tab was hit,
                // so a tab click never reaches the inventory beneath it.
                ScreenMouseEvents.allowMouseClick(screen).register { _, mouseX, mouseY, _ ->
                    !VampireTabs.click(mouseX, mouseY, panel.tvdX, panel.tvdY, VampireTabs.INVENTORY)
                }
            }
        }
    }

    /**
     * Each method_1436 call consumes one queued press, so the while loops handle every press made
     * since the last tick.
     */
    private fun keys(mc: class_310) {
        while (compelKey.method_1436()) {
            // A press first closes an open compel menu. Only when no menu is open does a vampire
            // send the empty compel packet, leaving the server to decide what follows.
            if (CompelMenu.isOpen) CompelMenu.close()
            else if (ClientVampire.localIsVampire()) {
                ClientPlayNetworking.send(VampireAbilities.COMPEL_KEY_PACKET, PacketByteBufs.empty())
            }
        }
        while (speedKey.method_1436()) {
            // Presses with no player, or from a non-vampire, are consumed and ignored.
            if (mc.field_1724 == null || !ClientVampire.localIsVampire()) continue
            // The index cycles through 0..4; for example, 4 becomes (4 + 1) % 5 = 0 and goes out
            // as byte 1. The data packet later maps the wire value 1..5 back to the index.
            val stage = (ClientVampire.speedStage + 1) % 5
            ClientVampire.speedStage = stage
            val buf = PacketByteBufs.create()
            buf.writeByte(stage + 1)
            ClientPlayNetworking.send(Vampirism.SPEED_STAGE_PACKET, buf)
        }
    }

    /**
     * Each handler reads every field from the buffer inside the handler. Only the decoded values
     * go into mc.execute, which applies them on the client thread.
     */
    private fun receivers() {
        // The read order must match the server's writer: target id, name, then state.
        ClientPlayNetworking.registerGlobalReceiver(VampireCompulsion.MENU_PACKET) { mc, _, buf, _ ->
            val id = buf.method_10816()
            val name = buf.method_10808()
            val state = buf.method_10816()
            mc.execute { CompelMenu.open(id, name, state) }
        }
        ClientPlayNetworking.registerGlobalReceiver(VampireCompulsion.GAZER_PACKET) { mc, _, buf, _ ->
            val id = buf.method_10816()
            mc.execute { ClientVampire.gazerId = id }
        }
        ClientPlayNetworking.registerGlobalReceiver(VampireCompulsion.MENU_CLOSE_PACKET) { mc, _, _, _ ->
            mc.execute { CompelMenu.close(letGo = false) }
        }
        // The list is count-prefixed and each option has four fields; a count of 0 gives an empty
        // list.
        ClientPlayNetworking.registerGlobalReceiver(VampireCompulsion.KILL_OPTIONS_PACKET) { mc, _, buf, _ ->
            val targetId = buf.method_10816()
            val options = List(buf.method_10816()) {
                CompelMenu.KillOption(buf.method_10816(), buf.method_19772(), buf.method_10808(), buf.method_10816())
            }
            mc.execute { CompelMenu.onKillOptions(targetId, options) }
        }
        ClientPlayNetworking.registerGlobalReceiver(VampireAbilities.ACTION_PACKET) { mc, _, buf, _ ->
            val actor = buf.readInt()
            val target = buf.readInt()
            val type = buf.readByte().toInt()
            val outcome = buf.readByte().toInt()
            val flags = buf.readByte().toInt()
            mc.execute { VampireActions.handle(actor, target, type, outcome, flags) }
        }
        ClientPlayNetworking.registerGlobalReceiver(BloodFeeding.FEED_PACKET) { mc, _, buf, _ ->
            val vampire = buf.readInt()
            val victim = buf.readInt()
            val state = buf.readByte().toInt()
            val flags = buf.readByte().toInt()
            mc.execute { FeedAnimations.handle(vampire, victim, state, flags) }
        }
        // The packet holds the entity id, the vampire flag, the state bits and the self flag. When
        // self is set, the level, age, settings and speed stage byte follow.
        ClientPlayNetworking.registerGlobalReceiver(Vampirism.DATA_PACKET) { mc, _, buf, _ ->
            val entityId = buf.readInt()
            val isVampire = buf.readBoolean()
            val state = buf.readInt()
            val self = buf.readBoolean()
            // Only the player's own packet carries level, age, settings and speed stage.
            val level = if (self) buf.readInt() else 0
            val ageDays = if (self) buf.readInt() else 0
            // For other players the settings stay at their defaults, and the stage stays 1;
            // neither is used because only the self branch applies them.
            val settings = VampireSettings().also { if (self) it.read(buf) }
            val stage = if (self) buf.readByte().toInt() else 1
            mc.execute {
                // A self packet always goes to the local player, whatever its entityId says. Any
                // other packet is looked up by id, and it is dropped when that id is missing or
                // not a class_1657.
                val player = (if (self) mc.field_1724 else mc.field_1687?.method_8469(entityId)) as? class_1657
                    ?: return@execute
                val data = Vampirism.data(player)
                data.isVampire = isVampire
                data.state = state
                // Other players get only the vampire flag and the state bits, which is what
                // eyeMaskOf reads through Vampirism.isVampire and hasState.
                if (!self) return@execute
                ClientVampire.level = level
                data.level = level
                ClientVampire.ageDays = ageDays
                data.clientAgeDays = ageDays
                // The live settings are replaced first, then pushToPlayer copies them into the
                // player's own data, so reads through Vampirism.data agree at once.
                ClientVampire.settings.copyFrom(settings)
                ClientVampire.pushToPlayer()
                // This maps the wire stage 1..5 to the index 0..4 and clamps anything outside that
                // range; for example, 0 becomes 0 and 9 becomes 4.
                ClientVampire.speedStage = (stage - 1).coerceIn(0, 4)
            }
        }
    }

    /**
     * The casts are unchecked because only the model's type, checked below, shows which entity and
     * model the renderer takes.
     */
    @Suppress("UNCHECKED_CAST")
    private fun layers() {
        LivingEntityFeatureRendererRegistrationCallback.EVENT.register { _, renderer, helper, _ ->
            if (renderer is class_1007) {
                helper.register(VampireEyesLayer(renderer))
                helper.register(VampireStateLayer(renderer))
            }
            val model = renderer.method_4038()
            // Renderers whose model is one of these four types get the chest wound layer, cast to
            // a class_1309 renderer.
            if (model is class_572<*> || model is class_620<*> || model is class_575<*> || model is class_562<*>) {
                helper.register(ChestWoundLayer(renderer as class_3883<class_1309, class_583<class_1309>>))
            }
            // Renderers with a class_606 model get the rib layer, which draws the 64x32
            // MISSING_RIB texture.
            if (model is class_606<*>) {
                helper.register(SkeletonRibLayer(renderer as class_3883<class_1547, class_606<class_1547>>))
            }
        }
    }

    /** Forgets everything tied to the world left behind. */
    private fun clear() {
        // The compel menu closes with letGo = false, the same way it does when the server closes
        // it.
        CompelMenu.close(letGo = false)
        FeedAnimations.clear()
        VampireActions.clear()
        VampireSenses.clear()
        VampireSpeedEffects.clear()
        VampireGlow.clear()
        SkinHat.clear()
        CameraShake.clear()
        ClientVampire.clear()
    }
}
