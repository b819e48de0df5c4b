// Stand-in for Satin's ShaderEffectRenderCallback: fired once a frame after the world, to draw post effects.
package ladysnake.satin.api.event;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;

public interface ShaderEffectRenderCallback {
    Event<ShaderEffectRenderCallback> EVENT = EventFactory.createArrayBacked(ShaderEffectRenderCallback.class, ls -> tickDelta -> {
        for (ShaderEffectRenderCallback l : ls) l.renderShaderEffects(tickDelta);
    });

    void renderShaderEffects(float tickDelta);
}
