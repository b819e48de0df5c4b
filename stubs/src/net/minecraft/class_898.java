// Stand-in for Minecraft 1.20.1's EntityRenderDispatcher (intermediary class_898): one renderer per entity type (with Fabric's feature layers), entity drawing.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import net.fabricmc.fabric.api.client.rendering.v1.LivingEntityFeatureRendererRegistrationCallback;

public class class_898 {
    public class_4184 camera = new class_4184();
    final class_918 itemRenderer;
    private final class_759 heldItemRenderer;
    private final Map<class_1299<?>, class_897<?>> renderers = new HashMap<>();

    public class_898(class_310 client, class_918 itemRenderer) {
        this.itemRenderer = itemRenderer;
        heldItemRenderer = new class_759(client, this, itemRenderer);
    }

    public class_759 method_43336() { return heldItemRenderer; }

    @SuppressWarnings("unchecked")
    public <T extends class_1297> class_897<? super T> method_3953(T entity) {
        // Renderers are made lazily on first lookup, one per entity type, rather than built for
        // every type on resource reload as in the game.
        return (class_897<? super T>) renderers.computeIfAbsent(entity.method_5864(), type -> create(type, entity));
    }

    public <E extends class_1297> void method_3954(E entity, double x, double y, double z, float yaw, float tickDelta,
                                                   class_4587 matrices, class_4597 vertexConsumers, int light) {
        // Only the renderer runs: no shadow, fire or hitbox is drawn, unlike the game.
        matrices.method_22903();
        matrices.method_22904(x, y, z);
        method_3953(entity).method_3936(entity, yaw, tickDelta, matrices, vertexConsumers, light);
        matrices.method_22909();
    }

    public int method_23839(class_1297 entity, float tickDelta) {
        class_2338 pos = class_2338.method_49637(entity.method_23317(), entity.method_23318(), entity.method_23321());
        int sky = entity.method_37908().method_8314(class_1944.field_9284, pos);
        // Block light is 15 when method_5809 holds and 0 otherwise instead of the world's block
        // light; sky 15 and false gives 15 << 20 = 15728640.
        return (entity.method_5809() ? 15 : 0) << 4 | sky << 20;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private class_897<?> create(class_1299<?> type, class_1297 entity) {
        class_5617.class_5618 context = new class_5617.class_5618(this);
        if (!(entity instanceof class_1309)) {
            return new class_897<>(context) {
                @Override
                public class_2960 method_3931(class_1297 e) { return null; }
            };
        }
        String name = type.id;
        class_922 renderer;
        if (type == class_1299.field_6097) {
            renderer = new class_1007(context, false);
        } else {
            class_583 model = switch (name) {
                case "skeleton", "stray", "wither_skeleton" -> new class_606(class_606.root());
                case "piglin", "piglin_brute", "zombified_piglin" -> new class_591(class_591.root(), false);
                case "zombie", "husk", "drowned", "zombie_villager", "enderman", "giant" -> new class_572(class_572.root(0, 4, 64));
                case "villager", "wandering_trader", "witch" -> new class_620(class_620.root());
                case "pillager", "vindicator", "evoker", "illusioner" -> new class_575(class_575.root());
                case "creeper" -> new class_562(class_562.root());
                default -> null;
            };
            if (model == null) {
                class_630 root = new class_630(new java.util.ArrayList<>(), new java.util.LinkedHashMap<>())
                    .add("body", class_630.box(0, 0, -6, 0, -6, 12, 12, 12, 0, 0, 12, 0, 64));
                model = new class_5597() {
                    @Override
                    public class_630 method_32008() { return root; }
                };
            }
            class_2960 texture = new class_2960("minecraft", "textures/entity/" + name + "/" + name + ".png");
            renderer = new class_927(context, model, 0.5f) {
                @Override
                public class_2960 method_3931(class_1297 entity) { return texture; }
            };
        }
        class_922 living = renderer;
        LivingEntityFeatureRendererRegistrationCallback.EVENT.invoker().registerRenderers((class_1299) type, living,
            new LivingEntityFeatureRendererRegistrationCallback.RegistrationHelper() {
                @Override
                public <T extends class_1309> void register(class_3887<T, ? extends class_583<T>> feature) { living.method_4046(feature); }
            }, context);
        return renderer;
    }
}
