package name.modid.client

import name.modid.TvdVampires
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_1921
import net.minecraft.class_2960

/** Veins over the face of a desiccated vampire; player skin layout, 64x64. */
val VEINS: class_2960 = TvdVampires.id("textures/entity/veins.png")

/** Blood on the palm, player skin layout (both arms), 64x64. */
val BLOODY_HAND: class_2960 = TvdVampires.id("textures/entity/bloody_hand.png")

/** The bite on the wrist, player skin layout (both arms), 64x64. */
val BITTEN_WRIST: class_2960 = TvdVampires.id("textures/entity/bitten_wrist.png")

/** Blood around the mouth, player skin layout (head), 64x64. */
val MOUTH_BLOOD: class_2960 = TvdVampires.id("textures/entity/mouth_blood.png")

/** The gap in a skeleton's ribcage, skeleton layout (body), 64x32. */
val MISSING_RIB: class_2960 = TvdVampires.id("textures/entity/missing_rib.png")

/**
 * Render layers for overlays drawn over a model part's own geometry with another texture of the
 * same layout.
 */
@Environment(EnvType.CLIENT)
object TvdRenderTypes {
    /** A translucent overlay, tinted and faded by the vertex colour. */
    fun decal(texture: class_2960): class_1921 = class_1921.method_23580(texture)

    /** An alpha-tested overlay: each texel is either drawn whole or not at all. */
    fun cutoutDecal(texture: class_2960): class_1921 = class_1921.method_23576(texture)

    /** Self-lit texels that ignore the world's light. */
    fun eyes(texture: class_2960): class_1921 = class_1921.method_23026(texture)
}
