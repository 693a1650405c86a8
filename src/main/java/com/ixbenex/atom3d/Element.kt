/*
 * Pairs an element name with the paint used for its atoms and legend.
 */
package com.ixbenex.atom3d

import android.graphics.Paint

class Element(var name: String) {
    var paint: Paint? = null
}
