/*
 * Attaches one VampireData to every player through Holder, created the first time it is asked for.
 * Saving writes its save() compound under "TvdVampire". Loading feeds that compound into the same
 * object. Both paths go through tvdVampireData(), so the data exists before it is loaded into.
 * Only the fields that save() writes persist.
 */
package name.modid.mixin;

import name.modid.vampire.VampireData;

import net.minecraft.class_1657;
import net.minecraft.class_2487;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Every player carries its {@link VampireData}, saved in its NBT. */
@Mixin(class_1657.class)
public abstract class PlayerEntityMixin implements VampireData.Holder {

    @Unique
    private VampireData tvd$data;

    @Override
    public VampireData tvdVampireData() {
        // Created on first use, so no constructor hook is needed.
        if (tvd$data == null) {
            tvd$data = new VampireData();
        }
        return tvd$data;
    }

    @Inject(method = "method_5652", at = @At("HEAD"))
    private void tvd$saveData(class_2487 nbt, CallbackInfo ci) {
        // save() has no stake, state or ring-order fields, so those are lost when the player
        // reloads.
        nbt.method_10566("TvdVampire", tvdVampireData().save());
    }

    @Inject(method = "method_5749", at = @At("HEAD"))
    private void tvd$loadData(class_2487 nbt, CallbackInfo ci) {
        if (nbt.method_10545("TvdVampire")) {
            // load overwrites the fields in place rather than replacing the object, so code
            // holding this VampireData keeps seeing current values.
            tvdVampireData().load(nbt.method_10562("TvdVampire"));
        }
    }
}
