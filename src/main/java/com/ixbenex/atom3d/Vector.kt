/*
 * Holds a 3D vector whose arithmetic returns new vectors, plus in-place rotation and a perspective
 * projection that fills the screen fields u, v and w. Because project reads x, y, z as they stand,
 * a rotation only shows up on screen if it runs before projecting.
 */
package com.ixbenex.atom3d

import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.pow
import kotlin.math.sqrt

class Vector {
    var x = 0.0
    var y = 0.0
    var z = 0.0
    var reff = 0.0
    var u = 0.0 // 2D projection
    var v = 0.0 // 2D projection
    var w = 0.0

    constructor(x: Double, y: Double, z: Double) {
        this.x = x
        this.y = y
        this.z = z
    }

    constructor() {}
    /**
     * Copies only x, y and z, so u, v, w and reff start at zero; a null argument throws.
     */
    constructor(vector: Vector?) {
        x = vector!!.x
        y = vector.y
        z = vector.z
    }

    fun dot(vector: Vector): Double {
        return x * vector.x + y * vector.y + z * vector.z
    }

    fun cross(vector: Vector): Vector { // cross product
        val v = Vector()
        v.x = y * vector.z - vector.y * z
        v.y = z * vector.x - vector.z * x
        v.z = x * vector.y - y * vector.x
        return v
    }

    fun subtract(vector: Vector?): Vector {
        val v = Vector()
        v.x = x - vector!!.x
        v.y = y - vector.y
        v.z = z - vector.z
        return v
    }

    fun add(vector: Vector): Vector {
        val v = Vector()
        v.x = vector.x + x
        v.y = vector.y + y
        v.z = vector.z + z
        return v
    }

    fun multiply(f: Double): Vector {
        val v = Vector()
        v.x = f * x
        v.y = f * y
        v.z = f * z
        return v
    }

    fun magnitudeSquared(): Double {
        return (x * x + y * y + z * z)
    }

    fun normalize(): Vector {
        val v = Vector()
        // A zero vector gives an infinite factor here, so every component becomes NaN.
        val f = magnitudeSquared().pow(-0.5)
        v.x = x * f
        v.y = y * f
        v.z = z * f
        return v
    }

    // Rotates in place; params holds sine/cosine pairs of the three rotation angles
    fun rotate(params: DoubleArray) {
        // This turns in the x-y plane by pair 0/1, then in the y-z plane by pair 2/3, then in the
        // x-z plane by pair 4/5, and each step uses the previous step's results.
        val xy = params[1] * x - params[0] * y
        val xy2 = params[0] * x + params[1] * y
        val xyz = -xy2 * params[2] + z * params[3]
        x = params[5] * xy + params[4] * xyz
        y = xy2 * params[3] + z * params[2]
        z = params[5] * xyz - params[4] * xy
    }

    // Perspective projection with a 60 degree field of view; w is the scale at this depth
    fun project(yc: Double, width: Int, height: Int) {
        // F is pixels per radian, so 60 degrees spans the full width; a width of 1080 gives F ≈
        // 1031.
        val F = width / (60 * PI / 180)
        u = F * atan(x / (y - yc)) + width / 2
        v = F * atan(z / (y - yc)) + height / 2
        // The viewer sits at (0, yc, 0), and w shrinks as distance grows, for sizing drawn
        // objects.
        w = F / sqrt(x * x + (y - yc) * (y - yc) + z * z)
    }

}
