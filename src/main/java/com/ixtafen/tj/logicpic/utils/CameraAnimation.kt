/*
 * Animates a view with 3D rotation about the X, Y and Z axes through android.graphics.Camera,
 * moving each angle linearly from its from value to its to value. The rotate and setCenter setters
 * return this for chaining; axes left unset stay at 0, and the default duration is 280 ms. The
 * reused Camera is saved and restored around each frame, so rotations do not pile up from frame to
 * frame.
 */
package com.ixtafen.tj.logicpic.utils

import android.graphics.Camera
import android.graphics.Matrix
import android.view.animation.Animation
import android.view.animation.Transformation

class CameraAnimation : Animation() {

    private val camera = Camera()
    private var xFrom = 0f
    private var xTo = 0f
    private var yFrom = 0f
    private var yTo = 0f
    private var zFrom = 0f
    private var zTo = 0f
    private var centerX = 0f
    private var centerY = 0f

    init {
        duration = 280
    }


    fun rotateX(from: Float, to: Float): CameraAnimation {
        xFrom = from
        xTo = to
        return this
    }

    fun rotateY(from: Float, to: Float): CameraAnimation {
        yFrom = from
        yTo = to
        return this
    }

    fun rotateZ(from: Float, to: Float): CameraAnimation {
        zFrom = from
        zTo = to
        return this
    }

    fun setCenter(centerX: Float, centerY: Float): CameraAnimation {
        this.centerX = centerX
        this.centerY = centerY
        return this
    }

    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        val matrix = t.matrix

        camera.save()

        // For example, rotateY(0, 90) at interpolatedTime 0.5 gives 45 degrees.
        val rotateX = xFrom + (xTo - xFrom) * interpolatedTime
        val rotateY = yFrom + (yTo - yFrom) * interpolatedTime
        val rotateZ = zFrom + (zTo - zFrom) * interpolatedTime

        camera.rotateX(rotateX)
        camera.rotateY(rotateY)
        camera.rotateZ(rotateZ)

        camera.getMatrix(matrix)

        // The translate pair moves the pivot from the origin to (centerX, centerY).
        matrix.preTranslate(-centerX, -centerY)
        matrix.postTranslate(centerX, centerY)

        camera.restore()
    }
}
