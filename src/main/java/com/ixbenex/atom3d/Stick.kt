/*
 * Draws a white, 4-pixel, anti-aliased line between the projected screen positions u, v of two
 * atoms, but only when both atoms are visible.
 */
package com.ixbenex.atom3d

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint

class Stick(var atom1: Atom, var atom2: Atom) {
    var paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    init {
        paint.color = Color.WHITE
        paint.strokeWidth = 4.0f
    }
    fun renderOnCanvas(canvas: Canvas) {
        if (atom1.visible && atom2.visible)
        // Throws if either atom's r is still null.
        canvas.drawLine(atom1.r!!.u.toFloat(), atom1.r!!.v.toFloat(), atom2.r!!.u.toFloat(), atom2.r!!.v.toFloat(), paint)
    }
}
