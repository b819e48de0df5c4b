// Stand-in for SpongePowered Mixin's @Shadow: a member of the target the mixin refers to (not copied).
package org.spongepowered.asm.mixin;

import java.lang.annotation.*;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD, ElementType.FIELD})
public @interface Shadow {
    String prefix() default "shadow$";

    boolean remap() default true;
}
