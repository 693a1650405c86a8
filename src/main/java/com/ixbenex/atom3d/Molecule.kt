/*
 * Holds a molecule's atoms, bonds and element list, reads them from an XYZ or PDB stream, and
 * gives each element a paint. loadStructure replaces every list and fills atoms through addAtom,
 * which shares one Element per name. It then centers the atoms and either reads or computes bonds,
 * and finally fills components with all atoms followed by all bonds. Each Bond is added together
 * with a Stick built from the same atom pair, so bonds and sticks grow in step. Coloring is
 * applied at the end of loading with the stored coloringMode, and applyColoring can apply it again
 * later.
 */
package com.ixbenex.atom3d

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.util.Log
import java.io.InputStream
import java.util.ArrayList
import java.util.HashMap
import java.util.Scanner
import kotlin.math.sqrt

class Molecule(var context: Context) {

    /**
     * Filled by loadStructure with every atom first, then every bond; it stays empty until a
     * structure is loaded.
     */
    var components: MutableList<Component> = ArrayList()
    var atoms: MutableList<Atom> = ArrayList(100)
    /**
     * Bonds and sticks are always added in pairs from the same two atoms, so index k in one list
     * matches index k in the other.
     */
    var bonds: MutableList<Bond> = ArrayList(100)
    var sticks: MutableList<Stick> = ArrayList(100)
    /**
     * One entry per distinct name, in first-seen order; atoms share these instances, so a paint
     * set here colors every atom of that element.
     */
    var elements: MutableList<Element> = ArrayList(100)
    var infoString: String? = null
    /**
     * Defaults to COLORING_CPK (0); loadStructure reapplies whatever mode is stored here to the
     * newly built elements.
     */
    var coloringMode = 0

    /**
     * Set by center() to a negative multiple of the structure's radius; it stays 0.0 until a
     * structure is loaded.
     */
    var yc0 = 0.0
    fun reset() {
        for (atom in atoms) {
            atom.reset()
        }
        for (bond in bonds) {
            bond.reset()
        }
    }

    // Moves the centroid to the origin; yc0 ends up as -2.5 times the largest distance from it
    private fun center() {
        var xc0 = 0.0
        yc0 = 0.0
        var yc = 0.0
        var zc0 = 0.0
        for (atom in atoms) {
            xc0 += atom.r0!!.x
            yc += atom.r0!!.y
            zc0 += atom.r0!!.z
        }
        // Example: atoms at x = 0 and x = 4 give a centroid x of 2, so they move to -2 and 2; if 2
        // is the largest distance, yc0 ends as -5.0.
        xc0 /= atoms.size
        yc /= atoms.size
        zc0 /= atoms.size
        for (atom in atoms) {
            atom.r0!!.x = atom.r0!!.x - xc0
            atom.r0!!.y = atom.r0!!.y - yc
            atom.r0!!.z = atom.r0!!.z - zc0
            // reset runs after the shift, so it sees the already centered r0.
            atom.reset()
            val r = sqrt(atom.r0!!.x * atom.r0!!.x + atom.r0!!.y * atom.r0!!.y + atom.r0!!.z * atom.r0!!.z)
            if (r > yc0) yc0 = r
        }
        yc0 *= -2.5
    }

    /**
     * The atom is appended first, then linked to the Element with an equal name or to a newly
     * appended one; names are compared exactly, so "C" and "c" become separate elements.
     */
    private fun addAtom(x: Double, y: Double, z: Double, name: String) {
        atoms.add(Atom(x, y, z))
        var found = false
        for (element in elements) {
            if (element.name == name) {
                atoms.last().element = element
                found = true
            }
        }
        if (!found) {
            elements.add(Element(name))
            atoms.last().element = elements.last()
        }
    }

    fun applyColoring(mode: Int) {
        coloringMode = mode
        if (mode == COLORING_RANDOM) {
            // Random mode starts the first element at a random hue, a saturation between 0.5 and
            // 1.0 and full value.
            var hsv = floatArrayOf((Math.random() * 360.0f).toFloat(), 0.5f + (Math.random() * 0.5f).toFloat(), 1.0f)
            var p = Paint()
            p.isAntiAlias = true
            p.color = Color.HSVToColor(hsv)
            elements[0].paint = p
            for (i in 1 until elements.size) {
                p = Paint()
                p.isAntiAlias = true
                Color.colorToHSV(elements[i - 1].paint!!.color, hsv)
                // Each later hue is the previous element's hue plus a fixed step, wrapped by % 360
                // to stay in range; saturation is drawn again and value is kept at 1.
                hsv[0] = (hsv[0] + 582.4922f) % 360.0f
                hsv[1] = 0.5f + (Math.random() * 0.5f).toFloat()
                hsv[2] = 1.0f
                p.color = Color.HSVToColor(hsv)
                elements[i].paint = p
            }
        }
        if (mode == COLORING_CPK) {
            // Symbols and colors are two resource arrays read by the same index, so their order
            // must match; a color missing at an index falls back to gray.
            val cmap = HashMap<String, Int>()
            val symbols = context.resources.getStringArray(R.array.symbols)
            val colors = context.resources.obtainTypedArray(R.array.colors)
            for (i in symbols.indices) {
                val symbol = symbols[i]
                val color = colors.getColor(i, Color.GRAY)
                cmap[symbol] = color
            }
            colors.recycle()
            for (i in elements.indices) {
                // Any name absent from the symbol list, such as a raw token kept by the XYZ
                // fallback, is painted gray.
                var color = cmap[elements[i].name]
                if (color == null) {
                    color = Color.GRAY
                }
                val p = Paint()
                p.isAntiAlias = true
                p.color = color
                elements[i].paint = p
            }
        }
    }

    fun loadStructure(ins: InputStream?, structureName: String, format: Int) {
        Log.d("Atom3D", "loading structure")
        val symbols = context.resources.getStringArray(R.array.symbols)
        // Every list is replaced before parsing, so nothing from a previous structure survives.
        components = ArrayList(100)
        atoms = ArrayList(100)
        bonds = ArrayList(100)
        elements = ArrayList(100)
        sticks = ArrayList(100)
        val s = Scanner(ins)
        when (format) {
            FORMAT_XYZ, FORMAT_XYZ_BONDS -> {
                // XYZ layout: the atom count is the first token, the rest of that line is ignored,
                // and the next whole line becomes infoString.
                val noOfAtoms = s.next().toInt()
                s.nextLine()
                infoString = s.nextLine()
                for (i in 0 until noOfAtoms) {
                    // The first token is read as a 1-based number into the symbols array, e.g. "6"
                    // selects symbols[5]; a non-numeric or out-of-range token leaves symbol null.
                    val symbolNumber = s.next()
                    // Coordinates are parsed as Float and then widened, so they carry only float
                    // precision.
                    val x = s.next().toFloat().toDouble()
                    val y = s.next().toFloat().toDouble()
                    val z = s.next().toFloat().toDouble()
                    val symbol = try {
                        symbols[symbolNumber.toInt() - 1]
                    } catch (e: Exception) {
                        null
                    }
                    if (symbol != null) {
                        try {
                            addAtom(x, y, z, symbol)
                            continue
                        } catch (e: Exception) {
                        }
                    }
                    // Fall back to the raw token as the element name
                    addAtom(x, y, z, symbolNumber)
                }
                // Centering runs before bonding; shifting every atom by the same vector leaves the
                // distances between them unchanged.
                center()
                if (format == FORMAT_XYZ_BONDS) {
                    while (s.hasNext()) {
                        // The remaining tokens are read as pairs of 0-based indexes into atoms
                        // until the input runs out.
                        val first = atoms[s.next().toInt()]
                        val second = atoms[s.next().toInt()]
                        bonds.add(Bond(first, second))
                        sticks.add(Stick(first, second))
                    }
                } else {
                    // The 1.6 cutoff is in the same units as the file's coordinates.
                    calculateBonds(1.6)
                }
            }
            FORMAT_PDB -> {
                while (s.hasNext()) {
                    val line = s.nextLine()
                    // Only records starting with ATOM or HETATM are read; other records and lines
                    // of 6 characters or fewer are skipped.
                    if (line.length <= 6) continue else if (line.substring(0, 4).compareTo("ATOM") == 0 || line.substring(0, 6).compareTo("HETATM") == 0) {
                        // The element name comes from fixed columns 13-14 with digits and
                        // surrounding blanks removed.
                        var element = line.substring(12, 14)
                        element = element.replace("[0-9]".toRegex(), "").trim { it <= ' ' }
                        // Coordinates come from the fixed-width columns 31-38, 39-46 and 47-54,
                        // counting from 1.
                        val xd = line.substring(30, 38).trim { it <= ' ' }.toFloat().toDouble()
                        val yd = line.substring(38, 46).trim { it <= ' ' }.toFloat().toDouble()
                        val zd = line.substring(46, 54).trim { it <= ' ' }.toFloat().toDouble()
                        addAtom(xd, yd, zd, element)
                    }
                }
                // infoString holds line-break and bold tags with the element and atom counts.
                infoString = "$structureName<br><b>Number of elements:</b> ${elements.size}\n"
                infoString = "$infoString<br><b>Number of atoms:</b> ${atoms.size}\n"
                center()
                calculateBonds(1.6)
            }
        }
        for (atom in atoms) components.add(atom)
        for (bond in bonds) components.add(bond)
        // Elements are newly created by this load, so coloring is applied again to give them
        // paints.
        applyColoring(coloringMode)
    }

    /**
     * Links every pair of atoms closer than rmax, adding a Bond and a Stick for each pair.
     */
    private fun calculateBonds(rmax: Double) {
        val r2 = rmax * rmax
        for (i in atoms) {
            for (j in atoms) {
                // Per-axis checks reject pairs that are rmax or more apart on any axis before the
                // full distance is computed.
                if (i.r!!.x - j.r!!.x < rmax && i.r!!.x - j.r!!.x > -rmax) {
                    if (i.r!!.y - j.r!!.y < rmax && i.r!!.y - j.r!!.y > -rmax) {
                        if (i.r!!.z - j.r!!.z < rmax && i.r!!.z - j.r!!.z > -rmax) {
                            // The index order keeps each pair once and never pairs an atom with
                            // itself.
                            if (atoms.indexOf(i) < atoms.indexOf(j)) {
                                // With rmax 1.6, r2 is 2.56: atoms 1.5 apart (2.25) are bonded,
                                // while atoms exactly 1.6 apart are not, because the test is
                                // strict.
                                if ((i.r!!.x - j.r!!.x) * (i.r!!.x - j.r!!.x) + (i.r!!.y - j.r!!.y) * (i.r!!.y - j.r!!.y) + (i.r!!.z - j.r!!.z) * (i.r!!.z - j.r!!.z) < r2) {
                                    bonds.add(Bond(i, j))
                                    sticks.add(Stick(i, j))
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Values for the format argument of loadStructure.
         */
        const val FORMAT_XYZ = 0
        const val FORMAT_XYZ_BONDS = 1
        const val FORMAT_PDB = 2
        /**
         * Values for applyColoring.
         */
        const val COLORING_CPK = 0
        const val COLORING_RANDOM = 1
    }
}
