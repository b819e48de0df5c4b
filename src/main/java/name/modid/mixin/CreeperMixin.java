/*
 * Stops creepers from exploding while BloodFeeding reports them held or VampireRip reports them
 * heartless, using one shared check that both passes -1 to method_7005 at the start of method_5773
 * and cancels method_7006.
 */
package name.modid.mixin;

import name.modid.vampire.BloodFeeding;
import name.modid.vampire.VampireRip;

import net.minecraft.class_1548;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Held or heartless creepers fizzle out and never explode. */
@Mixin(class_1548.class)
public abstract class CreeperMixin {

    @Unique
    private boolean tvd$defused() {
        // The cast through Object is needed because the mixin class is not a class_1548 at compile
        // time.
        class_1548 self = (class_1548) (Object) this;
        return BloodFeeding.isHeld(self) || VampireRip.isHeartless(self);
    }

    @Inject(method = "method_5773", at = @At("HEAD"))
    private void tvd$fizzle(CallbackInfo ci) {
        // The check runs on every call, so the forcing stops once the creeper is neither held nor
        // heartless.
        if (tvd$defused()) {
            ((class_1548) (Object) this).method_7005(-1);
        }
    }

    @Inject(method = "method_7006", at = @At("HEAD"), cancellable = true)
    private void tvd$noExplosion(CallbackInfo ci) {
        if (tvd$defused()) {
            // Cancelling at HEAD means none of method_7006's body runs.
            ci.cancel();
        }
    }
}
