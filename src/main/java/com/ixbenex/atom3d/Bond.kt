/*
 * Draws a bond as a white line whose own end points are rotated and projected each frame. end10
 * and end20 hold where they start, for reset. r serves only the depth sort.
 */
package com.ixbenex.atom3d

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint

class Bond(var atom1: Atom, var atom2: Atom) : Component() {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    var end1: Vector
    var end2: Vector
    var end10: Vector
    var end20: Vector

    init {
        // Each end sits 0.8 × 0.4 = 0.32 in from its atom's centre along the bond, so the line
        // starts inside each sphere.
        var bondvector = atom2.r0!!.subtract(atom1.r0).normalize()
        end10 = atom1.r0!!.add(bondvector.multiply(Atom.radius * 0.8))
        end20 = atom2.r0!!.subtract(bondvector.multiply(Atom.radius * 0.8))
        end1 = Vector(end10)
        end2 = Vector(end20)

        paint.color = Color.WHITE
        paint.strokeCap = Paint.Cap.BUTT
        paint.style = Paint.Style.FILL

        r = Vector(0.0, 0.0, 0.0)
    }

    override fun reset() {
        end1 = Vector(end10)
        end2 = Vector(end20)
    }

    override fun projectCoords(params: DoubleArray, yc: Double, width: Int, height: Int) {
        // This reads the atoms' y after their projectCoords, so atoms must be projected before
        // bonds. x and z stay 0.
        r!!.y = (atom1.r!!.y + atom2.r!!.y) / 2  // for sorting
        visible = atom1.visible && atom2.visible

        end1.rotate(params)
        end2.rotate(params)
        end1.project(yc, width, height)
        end2.project(yc, width, height)

        // Example: w values of 500 and 300 give 800 × 0.2 / 2 = 80 pixels.
        paint.strokeWidth = ((atom1.r!!.w + atom2.r!!.w) * Bond.radius / 2).toFloat() //width based on perspective of ends
    }

    override fun renderOnCanvas(canvas:Canvas) {
        canvas.drawLine(end1.u.toFloat(), end1.v.toFloat(), end2.u.toFloat(), end2.v.toFloat(), paint)
    }

    companion object {
        const val radius = 0.2       // bond radius
    }

}
