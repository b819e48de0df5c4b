/*
 * Adds offsets to the first and second float arguments of the camera's method_19325 before that
 * method runs. Each offset is the wipe's value, if cameraOffsets() returns an array, plus the
 * shake. For example, yaw 90 with wipe [5, -2] and a shake yaw of 1 becomes 96.
 */
package name.modid.mixin.client;

import name.modid.client.CameraShake;
import name.modid.client.FirstPersonWipe;
import net.minecraft.class_4184;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/** Turns the camera by the first-person wipe's sway and any running camera shake. */
@Mixin(class_4184.class)
public abstract class CameraMixin {
    @ModifyVariable(method = "method_19325", at = @At("HEAD"), ordinal = 0, argsOnly = true)
    private float tvdVampires$yaw(float yaw) {
        float[] wipe = FirstPersonWipe.cameraOffsets();
        // With no wipe running, only the shake is added.
        return yaw + (wipe != null ? wipe[0] : 0f) + CameraShake.yaw();
    }

    @ModifyVariable(method = "method_19325", at = @At("HEAD"), ordinal = 1, argsOnly = true)
    private float tvdVampires$pitch(float pitch) {
        float[] wipe = FirstPersonWipe.cameraOffsets();
        return pitch + (wipe != null ? wipe[1] : 0f) + CameraShake.pitch();
    }
}
