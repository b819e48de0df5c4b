// Stand-in for Satin's EntitiesPreRenderCallback: fired before the frame's entities are drawn.
package ladysnake.satin.api.event;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_4184;
import net.minecraft.class_4604;

public interface EntitiesPreRenderCallback {
    Event<EntitiesPreRenderCallback> EVENT = EventFactory.createArrayBacked(EntitiesPreRenderCallback.class, ls -> (camera, frustum, tickDelta) -> {
        for (EntitiesPreRenderCallback l : ls) l.beforeEntitiesRender(camera, frustum, tickDelta);
    });

    void beforeEntitiesRender(class_4184 camera, class_4604 frustum, float tickDelta);
}
