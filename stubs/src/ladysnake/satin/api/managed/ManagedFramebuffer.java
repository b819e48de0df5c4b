// Stand-in for Satin's ManagedFramebuffer: one named target of a managed post effect, sized like the main framebuffer.
package ladysnake.satin.api.managed;

import net.minecraft.class_1921;
import net.minecraft.class_276;
import net.minecraft.class_310;
import net.minecraft.class_6367;

public class ManagedFramebuffer {
    private final String name;
    private final boolean declared;
    private class_276 framebuffer;

    ManagedFramebuffer(String name, boolean declared) {
        this.name = name;
        this.declared = declared;
    }

    public class_276 getFramebuffer() {
        if (framebuffer == null && declared) {
            class_276 main = class_310.method_1551().method_1522();
            // Satin returns the effect's own named target; this builds a separate main-sized
            // buffer.
            framebuffer = new class_6367(main.field_1482, main.field_1481, true, class_310.field_1703);
        }
        return framebuffer;
    }

    public class_1921 getRenderLayer(class_1921 base) {
        return new class_1921(base.name + ">" + name, base.texture);
    }
}
