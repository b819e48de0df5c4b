package name.modid.mixin;

import name.modid.vampire.BloodFeeding;
import name.modid.vampire.VampireCompulsion;
import name.modid.vampire.Vampirism;

import net.minecraft.class_1308;
import net.minecraft.class_1309;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Gate mob AI and targeting: held or compelled mobs are driven externally, and undead ignore vampires. */
@Mixin(class_1308.class)
public abstract class MobMixin {

    /** Held, kill-ordered or following mobs skip their own AI and are driven by the compulsion instead. */
    @Inject(method = "method_6023", at = @At("HEAD"), cancellable = true)
    private void tvd$freezeWhileHeld(CallbackInfo ci) {
        // Branch order sets priority: being held wins over a kill order, which wins over
        // following, and only one driver runs per tick.
        class_1308 self = (class_1308) (Object) this;
        if (BloodFeeding.isHeld(self)) {
            VampireCompulsion.holdStill(self);
            ci.cancel();
        } else if (VampireCompulsion.hasKillOrder(self)) {
            VampireCompulsion.driveMob(self);
            ci.cancel();
        } else if (VampireCompulsion.isFollowing(self)) {
            VampireCompulsion.driveFollower(self);
            ci.cancel();
        }
    }

    /** Refuse targets that undead ignore or that a compulsion forbids attacking. */
    @ModifyVariable(method = "method_5980", at = @At("HEAD"), argsOnly = true)
    private class_1309 tvd$undeadTruce(class_1309 target) {
        class_1308 self = (class_1308) (Object) this;
        // A null target means clearing the target, which needs no check.
        if (target == null) {
            return target;
        }
        // Returning null turns the assignment into a target clear, so a refused mob drops its
        // current target instead of keeping it.
        if (Vampirism.undeadIgnores(self, target) || VampireCompulsion.forbidsAttack(self, target)) {
            return null; // truce: drop the target
        }
        return target;
    }
}
