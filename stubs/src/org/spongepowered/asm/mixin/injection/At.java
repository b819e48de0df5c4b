// Stand-in for SpongePowered Mixin's @At: where an injector goes (the host's agent supports "HEAD").
package org.spongepowered.asm.mixin.injection;

import java.lang.annotation.*;

@Retention(RetentionPolicy.CLASS)
@Target({})
public @interface At {
    // Mixin's @At also has target, shift and ordinal.
    String value();
}
