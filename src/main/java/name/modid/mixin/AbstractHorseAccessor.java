package name.modid.mixin;

import net.minecraft.class_1277;
import net.minecraft.class_1496;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Reads a horse's inventory (saddle, armour and chest slots). */
@Mixin(class_1496.class)
public interface AbstractHorseAccessor {
    /**
     * Only a getter is declared, so this interface cannot replace the inventory instance.
     */
    @Accessor("field_6962")
    class_1277 tvd$getInventory();
}
