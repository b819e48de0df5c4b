package name.modid.mixin.client;

import net.minecraft.class_465;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** The left and top of a container screen's panel, where the mod's tabs are drawn. */
@Mixin(class_465.class)
public interface HandledScreenAccessor {
    /**
     * Only getters: the mod reads the panel position for its tabs but never moves the panel.
     */
    @Accessor("field_2776")
    int getTvdX();

    @Accessor("field_2800")
    int getTvdY();
}
