package com.ixbenex.atom3d

import android.graphics.Canvas

abstract class Component: Comparable<Component> {
    var r: Vector? = null
    var visible: Boolean = false
    var radius: Double = 0.0

    abstract fun projectCoords(params: DoubleArray, yc: Double, width: Int, height: Int)
    abstract fun renderOnCanvas(canvas:Canvas)
    abstract fun reset()

    /**
     * Sorts larger y (farther) first, so nearer components paint over them.
     */
    override fun compareTo(component: Component):Int {
        return component.r!!.y.compareTo(r!!.y)
    }
}
