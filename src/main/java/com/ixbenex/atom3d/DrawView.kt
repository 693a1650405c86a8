/*
 * Turns touch into small rotation angles for the next frame. onDraw feeds their sines and cosines
 * to every atom, then every bond, and draws either depth-sorted balls and sticks with an element
 * legend or the wireframe sticks. A pinch changes yc, which each projection receives.
 */
package com.ixbenex.atom3d

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin

// note the DrawView.density is the density relative to standard pixel density. On a phone it is maybe 2 or more.

class DrawView : View, View.OnTouchListener {
    /**
     * These are steps in radians for one draw, not the total orientation. 100 pixels of drag make
     * 1 radian.
     */
    private var alpha = 0.0
    private var beta = 0.0
    private var gamma = 0.0
    var yc = 0.0
    private var yc_ref = 0.0    //reference value for pinch zoom
    var ready = false
    var viewMode = VIEW_BALLANDSTICK
    private var scaleOngoing = false
    private var lastu = -100.0f
    private var lastv = -100.0f
    private val params = DoubleArray(6)
    val density = context.resources.displayMetrics.density        // get density relative to standard pixel density
    private var mScaleDetector: ScaleGestureDetector? = null
    var molecule: Molecule? = null

    constructor(context: Context) : super(context) {
        setFocusable(true)
        setFocusableInTouchMode(true)
        requestFocus()
        setOnTouchListener(this)
        val listener = object : ScaleGestureDetector.OnScaleGestureListener {
            override fun onScaleEnd(detector: ScaleGestureDetector) {
                scaleOngoing = false
            }
            override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
                scaleOngoing = true
                yc_ref = yc
                return true
            }
            override fun onScale(detector: ScaleGestureDetector): Boolean {
                // The scale is squared and divides the value at gesture start, so a factor of 2
                // turns a yc_ref of 10 into a yc of 2.5.
                yc = yc_ref / detector.scaleFactor.toDouble().pow(2.0)
                invalidate()
                return false
            }
        }
        mScaleDetector = ScaleGestureDetector(this.context, listener)
        molecule = Molecule(this.context)

    }

    /**
     * This does the same setup as the one-argument constructor. It is the form used when the view
     * is inflated from XML.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setFocusable(true)
        setFocusableInTouchMode(true)
        requestFocus()
        setOnTouchListener(this)
        val listener = object : ScaleGestureDetector.OnScaleGestureListener {
            override fun onScaleEnd(detector: ScaleGestureDetector) {
                scaleOngoing = false
            }
            override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
                scaleOngoing = true
                yc_ref = yc
                return true
            }
            override fun onScale(detector: ScaleGestureDetector): Boolean {
                yc = yc_ref / detector.scaleFactor.toDouble().pow(2.0)
                invalidate()
                return false
            }
        }
        mScaleDetector = ScaleGestureDetector(this.context, listener)
        molecule = Molecule(this.context)
    }

    override fun onTouch(view: View?, event: MotionEvent): Boolean {
        mScaleDetector!!.onTouchEvent(event)
        if (!scaleOngoing) {
            val nextu = event.x
            val nextv = event.y
            // Steps of 100 pixels or more count as a jump and turn nothing. Because lastu and
            // lastv start at -100, a first touch inside the view is at least 141 pixels away.
            if ((nextu - lastu).toDouble().pow(2.0) + (nextv - lastv).toDouble().pow(2.0) < 10000) {
                // In the bottom 80 dp strip, only horizontal motion is used, and it sets gamma.
                // Above it, a 25-pixel step gives 0.25.
                if (nextv < height - 80 * density) { //rotational drag
                    alpha = (nextu - lastu) / 100.0
                    beta = (nextv - lastv) / 100.0
                    gamma = 0.0
                } else { // roll drag
                    alpha = 0.0
                    beta = 0.0
                    gamma = (nextu - lastu) / 100.0
                }
            }
            invalidate()
            lastu = nextu
            lastv = nextv
        }
        return true
    }

    override fun onDraw(canvas: Canvas) {
        ready = true

        if (molecule!!.atoms.size > 0) {

            params[0] = sin(alpha)
            params[1] = cos(alpha)
            params[2] = sin(beta)
            params[3] = cos(beta)
            params[4] = sin(gamma)
            params[5] = cos(gamma)

            // Atoms go first because each bond reads its atoms' new y and visible values.
            for (atom in molecule!!.atoms) atom.projectCoords(params, yc, this.width, this.height)
            for (bond in molecule!!.bonds) bond.projectCoords(params, yc, this.width, this.height)

            if (viewMode == VIEW_BALLANDSTICK) {
                try {
                    // Sorting yields a new list with the farthest first. If it throws, components
                    // keeps its previous order.
                    molecule!!.components = molecule!!.components.sorted() as MutableList<Component>      //maybe not nec. to sort every time
                } catch (e:Exception)  {
                    // java.lang.IllegalArgumentException: Comparison method violates its general contract!
                }

                for (component in molecule!!.components) if (component.visible) component.renderOnCanvas(canvas)
                // Each name goes 40 dp from the right edge, with row m at 24 dp × (m + 2). With a
                // density of 2, the first name sits at y 96 pixels.
                var m=0; for (element in molecule!!.elements) { element.paint?.textSize = 20 * density; element.paint?.let { canvas.drawText(element.name, this.width.toFloat()-40*density, (24 * density * (m+2)), it) }; m++}

            } else { //wireframe
                for (stick in molecule!!.sticks) stick.renderOnCanvas(canvas)
            }

            // Zeroing makes redraws without new touch input pass sin 0 and cos 1.
            alpha = 0.0
            beta = 0.0
            gamma = 0.0
        }
    }


    companion object {
        val VIEW_BALLANDSTICK = 0
        val VIEW_WIREFRAME = 1
    }
}
