// Stand-in for SpongePowered Mixin's @Mixin: names the classes a mixin is merged into (applied by host.agent.MixinAgent).
package org.spongepowered.asm.mixin;

import java.lang.annotation.*;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Mixin {
    Class<?>[] value() default {};
}
