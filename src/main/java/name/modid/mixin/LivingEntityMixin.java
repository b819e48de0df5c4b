/*
 * Gives every living entity a float blood field that is reached through BloodHolder. Blood.tick
 * runs at the start of the entity's tick, but only when the world's field_9236 flag is false. The
 * value is saved under "TvdBlood" and read back from it, so blood survives save and load. The
 * field starts at -1 and keeps that value until something sets it.
 */
package name.modid.mixin;

import name.modid.vampire.Blood;
import name.modid.vampire.BloodHolder;

import net.minecraft.class_1309;
import net.minecraft.class_2487;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Every living entity stores its blood (saved in NBT) and ticks it on the server. */
@Mixin(class_1309.class)
public abstract class LivingEntityMixin implements BloodHolder {

    /** Blood points, or -1 while never set (read as full). */
    @Unique
    private float tvd$blood = -1.0F;

    @Override
    public float tvdGetBlood() {
        return tvd$blood;
    }

    @Override
    public void tvdSetBlood(float blood) {
        tvd$blood = blood;
    }

    @Inject(method = "method_5773", at = @At("HEAD"))
    private void tvd$tickBlood(CallbackInfo ci) {
        class_1309 self = (class_1309) (Object) this;
        // The injection is at HEAD, so Blood.tick runs before the rest of the entity's tick.
        if (!self.method_37908().field_9236) {
            Blood.tick(self);
        }
    }

    @Inject(method = "method_5652", at = @At("HEAD"))
    private void tvd$saveBlood(class_2487 nbt, CallbackInfo ci) {
        // A negative value is not written, so an entity whose blood was never set has no key when
        // it reloads and keeps -1.
        if (tvd$blood >= 0.0F) {
            nbt.method_10548("TvdBlood", tvd$blood);
        }
    }

    @Inject(method = "method_5749", at = @At("HEAD"))
    private void tvd$loadBlood(class_2487 nbt, CallbackInfo ci) {
        // With no key, the field keeps its current value.
        if (nbt.method_10545("TvdBlood")) {
            tvd$blood = nbt.method_10583("TvdBlood");
        }
    }
}
