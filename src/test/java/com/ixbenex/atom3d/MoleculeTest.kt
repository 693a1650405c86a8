/*
 * Feeds short text structures straight into Molecule.loadStructure, with no activity or view, and
 * checks how each of the three formats is parsed. The assertions cover element names, bonding by
 * distance or by listed index pairs, centring on the centroid, CPK colours and the info string.
 * Each test builds its own Molecule from the Robolectric application. The last test loads twice
 * into the same Molecule to check that the second load leaves nothing of the first.
 */
package com.ixbenex.atom3d

import android.graphics.Color
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MoleculeTest {
    private val molecule = Molecule(RuntimeEnvironment.getApplication())

    /**
     * The format is passed explicitly here rather than taken from the name's ending, as
     * MainActivity does.
     */
    private fun load(text: String, format: Int, name: String = "test") {
        molecule.loadStructure(text.byteInputStream(), name, format)
    }

    @Test
    fun xyzTakesAtomicNumbersAndSymbolsAndBondsBelow1point6() {
        // O by atomic number, H by symbol 1.5 from it, Xx (neither) 1.6 from O.
        load("3\nthe comment\n8 0 0 0\nH 1.5 0 0\nXx 0 1.6 0\n", Molecule.FORMAT_XYZ)
        assertEquals(listOf("O", "H", "Xx"), molecule.elements.map { it.name })
        assertEquals("the comment", molecule.infoString)
        // O–Xx is exactly 1.6 and H–Xx about 2.19, sqrt(1.5² + 1.6²), so only O–H at 1.5 is
        // bonded.
        assertEquals(1, molecule.bonds.size)
        assertSame(molecule.atoms[0], molecule.bonds[0].atom1)
        assertSame(molecule.atoms[1], molecule.bonds[0].atom2)
        assertEquals(4, molecule.components.size)
    }

    @Test
    fun xyzBondsAreTheIndexPairsAfterTheAtoms() {
        // Atoms 0 and 1 are 1 apart yet get no bond, while 0 and 2, which are 9 apart, do; this
        // format takes its bonds only from the index pairs.
        load("3\nchain\nC 0 0 0\nC 1 0 0\nC 9 0 0\n0 2\n", Molecule.FORMAT_XYZ_BONDS)
        assertEquals(1, molecule.bonds.size)
        assertSame(molecule.atoms[2], molecule.bonds[0].atom2)
        assertEquals(1, molecule.sticks.size)
    }

    @Test
    fun centringMovesTheCentroidToTheOriginAndSetsYc0() {
        load("2\npair\nC 1 2 3\nC 3 2 3\n", Molecule.FORMAT_XYZ)
        // x values 1 and 3 average to 2, so the first atom moves to −1; both y values are 2, so y
        // becomes 0.
        assertEquals(-1.0, molecule.atoms[0].r0!!.x, 1e-9)
        assertEquals(0.0, molecule.atoms[0].r0!!.y, 1e-9)
        assertEquals(-2.5, molecule.yc0, 1e-9)
    }

    @Test
    fun cpkColoursComeFromTheArraysAndUnknownSymbolsAreGray() {
        load("3\ncolours\n1 0 0 0\nO 5 0 0\nXx 9 0 0\n", Molecule.FORMAT_XYZ)
        // Atomic number 1 gives white, while Xx is no known symbol and falls back to gray.
        assertEquals(Color.WHITE, molecule.elements[0].paint!!.color)
        assertEquals(Color.parseColor("#FF0D0D"), molecule.elements[1].paint!!.color)
        assertEquals(Color.GRAY, molecule.elements[2].paint!!.color)
    }

    @Test
    fun pdbReadsFullWidthCoordinatesAndNamesTheStructure() {
        // The x values fill the full coordinate field, minus sign included. Their centroid is
        // −99.9, so the first atom ends at −0.6, and the 1.2 gap gives one bond.
        load("COMPND    FIRST\n" +
            "ATOM      1  C1  MOL A   1    -100.500   0.000   0.000  1.00  0.00           C\n" +
            "HETATM    2  O1  MOL A   1     -99.300   0.000   0.000  1.00  0.00           O\n" +
            "END\n", Molecule.FORMAT_PDB, "first.pdb")
        assertEquals(listOf("C", "O"), molecule.elements.map { it.name })
        assertEquals(-0.6, molecule.atoms[0].r0!!.x, 1e-4)
        assertEquals(1, molecule.bonds.size)

        load("HETATM    1 1H1  MOL A   1       1.000   2.000   3.000  1.00  0.00           H\n",
            Molecule.FORMAT_PDB, "second.pdb")
        // Loading again into the same Molecule replaces the earlier info: only the new file name
        // and counts remain, with no trace of the first COMPND text.
        val info = molecule.infoString!!.trim()
        assertEquals("second.pdb<br><b>Number of elements:</b> 1\n<br><b>Number of atoms:</b> 1", info)
        // The element comes out as H even though the atom name field begins with a digit.
        assertEquals("H", molecule.elements[0].name)
        assertFalse(info.contains("first"))
    }
}
