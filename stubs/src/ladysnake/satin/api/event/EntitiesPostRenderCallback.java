// Stand-in for Satin's EntitiesPostRenderCallback: fired after the frame's entities are drawn.
package ladysnake.satin.api.event;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_4184;
import net.minecraft.class_4604;

public interface EntitiesPostRenderCallback {
    Event<EntitiesPostRenderCallback> EVENT = EventFactory.createArrayBacked(EntitiesPostRenderCallback.class, ls -> (camera, frustum, tickDelta) -> {
        for (EntitiesPostRenderCallback l : ls) l.onEntitiesRendered(camera, frustum, tickDelta);
    });

    void onEntitiesRendered(class_4184 camera, class_4604 frustum, float tickDelta);
}
