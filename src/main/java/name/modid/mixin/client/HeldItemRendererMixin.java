/*
 * Replaces the first-person drawing of the hand equal to class_1268.field_5808 while a wipe is in
 * progress. When progress() is not null and FirstPersonWipe.render reports that it drew, the
 * normal method is cancelled. Otherwise the normal drawing goes ahead. Calls for the other hand
 * return at once and are never changed.
 */
package name.modid.mixin.client;

import name.modid.client.FirstPersonWipe;
import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_742;
import net.minecraft.class_759;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** During the mouth wipe the main hand is drawn sweeping across the view instead of as usual. */
@Mixin(class_759.class)
public abstract class HeldItemRendererMixin {
    @Inject(method = "method_3228", at = @At("HEAD"), cancellable = true)
    private void tvdVampires$wipe(class_742 player, float tickDelta, float pitch, class_1268 hand, float swingProgress,
                                  class_1799 item, float equipProgress, class_4587 matrices, class_4597 vertexConsumers,
                                  int light, CallbackInfo ci) {
        if (hand != class_1268.field_5808) return;
        // Boxed so that null can mean no wipe. The null check below also keeps the unboxing for
        // render from failing.
        Float wipe = FirstPersonWipe.INSTANCE.progress();
        // If render returns false, the normal hand drawing still runs for this frame.
        if (wipe != null && FirstPersonWipe.render(matrices, vertexConsumers, light, player, wipe)) ci.cancel();
    }
}
