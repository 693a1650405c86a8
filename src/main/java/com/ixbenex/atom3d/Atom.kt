/*
 * Models one atom as a circle: r0 keeps its starting position and r the working one. Each frame,
 * projectCoords turns r by the frame's angles, projects it and sizes the circle, and reset
 * rebuilds r from r0. Drawing needs both element and its paint to be set.
 */
package com.ixbenex.atom3d

import android.graphics.Canvas
import kotlin.math.PI
import kotlin.math.asin
import kotlin.math.sqrt

class Atom() : Component() {
    var element: Element? = null
    var s: Double = 0.0
    var r0: Vector? = null

    constructor(ax: Double, ay: Double, az: Double) : this() {
        r0 = Vector(ax, ay, az)
        r = Vector(r0)
    }

    override fun projectCoords(params: DoubleArray, yc: Double, width: Int, height: Int) {
        r!!.rotate(params)
        r!!.project(yc, width, height)

        visible = (r!!.y - yc) > 0.2     // element neglected if too near to the viewer
        // Example: a width of 1080 and a distance of 4 from (0, yc, 0) give 1080/(PI/3) ×
        // asin(0.1) ≈ 1031 × 0.1 ≈ 103 pixels.
        s = (width / (PI / 3.0)) * asin(Atom.radius / sqrt(r!!.x * r!!.x + (r!!.y - yc) * (r!!.y - yc) + r!!.z * r!!.z))    // apparent radius of element
    }

    override fun reset() {
        r = Vector(r0)
    }

    override fun renderOnCanvas(canvas: Canvas) {
        canvas.drawCircle(r!!.u.toInt().toFloat(), r!!.v.toInt().toFloat(), s.toInt().toFloat(), element!!.paint!!)
    }

    fun distanceSquaredTo(atom: Atom): Double {
        return (r!!.x - atom.r!!.x) * (r!!.x - atom.r!!.x) + (r!!.y - atom.r!!.y) * (r!!.y - atom.r!!.y) + (r!!.z - atom.r!!.z) * (r!!.z - atom.r!!.z)
    }

    companion object {
        const val radius = 0.4
    }


}
