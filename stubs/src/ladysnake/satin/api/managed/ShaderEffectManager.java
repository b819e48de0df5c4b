// Stand-in for Satin's ShaderEffectManager: hands out managed post effects by JSON location.
package ladysnake.satin.api.managed;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.class_2960;

public final class ShaderEffectManager {
    private static final ShaderEffectManager INSTANCE = new ShaderEffectManager();

    public final Map<class_2960, ManagedShaderEffect> effects = new LinkedHashMap<>();

    public static ShaderEffectManager getInstance() {
        return INSTANCE;
    }

    public ManagedShaderEffect manage(class_2960 location) {
        return effects.computeIfAbsent(location, ManagedShaderEffect::new);
    }
}
