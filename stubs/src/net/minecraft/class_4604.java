// Stand-in for Minecraft 1.20.1's Frustum (intermediary class_4604): the view volume handed to render callbacks.
package net.minecraft;

import org.joml.Matrix4f;

public class class_4604 {
    public final Matrix4f positionMatrix, projectionMatrix;

    public class_4604(Matrix4f positionMatrix, Matrix4f projectionMatrix) {
        this.positionMatrix = positionMatrix;
        this.projectionMatrix = projectionMatrix;
    }
}
