// Stand-in for SpongePowered Mixin's @Accessor: an interface method made a getter/setter of a target field.
package org.spongepowered.asm.mixin.gen;

import java.lang.annotation.*;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface Accessor {

    String value() default "";
}
