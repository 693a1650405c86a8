/*
 * Drives the real activity under Robolectric through its menu, dialogs and touch input, then
 * checks what ends up in the view, the molecule and the info text. Each test gets a freshly set-up
 * activity from the field initialisers, so the first built-in structure starts loading on a
 * background thread before any test body runs. Every test therefore waits with idle before reading
 * the molecule. menu also waits before and after its click, so the chosen dialog exists when its
 * fragment is looked up by the same tag that MainActivity passes to show.
 */
package com.ixbenex.atom3d

import android.app.AlertDialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Environment
import android.os.Looper
import android.view.MotionEvent
import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    private val activity = controller.get()
    private val drawView: DrawView = activity.findViewById(R.id.atom3d)
    private val molecule get() = drawView.molecule!!

    /**
     * Runs the UI thread until the structure that is loading on its own thread is shown.
     */
    private fun idle() {
        // Gives up silently after 500 rounds of about 10 ms each, roughly five seconds; a load
        // that never finishes then shows up as failed assertions rather than a hang.
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            // MainActivity dismisses the loading dialog only in the UI-thread callback after the
            // background load, so its absence means yc and the info text are already set. Idling
            // the main looper first is what lets that posted callback run.
            if (activity.supportFragmentManager.findFragmentByTag("loading") == null) return
            Thread.sleep(10)
        }
    }

    private fun menu(id: Int, tag: String): android.app.Dialog {
        // The first wait lets the startup load finish; the second runs the transaction that shows
        // the dialog, so findFragmentByTag can see it.
        idle()
        shadowOf(activity).clickMenuItem(id)
        idle()
        return (activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).dialog!!
    }

    @Test
    fun startLoadsTheFirstStructure() {
        idle()
        assertEquals(5, molecule.atoms.size)
        assertEquals(4, molecule.bonds.size)
        assertNotEquals(0.0, drawView.yc)
        // The load callback copies yc0 into yc, so the two match exactly.
        assertEquals(molecule.yc0, drawView.yc, 0.0)
        assertTrue(activity.findViewById<TextView>(R.id.infotextview).text.startsWith("Methane"))
    }

    @Test
    fun openLoadsTheTappedStructure() {
        val list = (menu(R.id.action_open, "select") as AlertDialog).listView
        // Tapping position 1 loads the second entry, which the assertions expect to be ethanol.pdb
        // with 9 atoms and 8 bonds.
        list.performItemClick(null, 1, 1)
        idle()
        assertEquals(9, molecule.atoms.size)
        assertEquals(8, molecule.bonds.size)
        assertTrue(activity.findViewById<TextView>(R.id.infotextview).text.startsWith("ethanol.pdb"))
    }

    @Test
    fun optionsChangeTheViewAndTheColouring() {
        val dialog = menu(R.id.action_options, "options")
        dialog.findViewById<RadioButton>(R.id.radio_wireframe).performClick()
        assertEquals(DrawView.VIEW_WIREFRAME, drawView.viewMode)
        dialog.findViewById<RadioButton>(R.id.radio_randomcoloring).performClick()
        val hsv = FloatArray(3)
        Color.colorToHSV(molecule.elements[0].paint!!.color, hsv)
        // Only the HSV value component is pinned, at 1.0; the hue is not checked.
        assertEquals(1.0f, hsv[2])
        dialog.findViewById<RadioButton>(R.id.radio_cpkcoloring).performClick()
        assertEquals(Color.parseColor("#909090"), molecule.elements[0].paint!!.color)

        // The dialog is restored when the activity is recreated, as on rotation, and sets the new view.
        controller.recreate()
        // controller.get() now returns the new activity, whose view and fragment manager differ
        // from the fields built at the start.
        val recreated = controller.get()
        val restored = (recreated.supportFragmentManager.findFragmentByTag("options") as DialogFragment).dialog!!
        restored.findViewById<RadioButton>(R.id.radio_wireframe).performClick()
        assertEquals(DrawView.VIEW_WIREFRAME, recreated.findViewById<DrawView>(R.id.atom3d).viewMode)
    }

    @Test
    fun helpShowsTheHelpText() {
        val dialog = menu(R.id.action_help, "help")
        assertTrue(dialog.findViewById<TextView>(R.id.helptextview).text.contains("pinch"))
    }

    @Test
    fun dragRotatesTheBottomStripRollsAndPinchZooms() {
        idle()
        val canvas = Canvas(Bitmap.createBitmap(drawView.width, drawView.height, Bitmap.Config.ARGB_8888))
        // Copies the coordinates into fresh arrays, so each snapshot keeps its values after later
        // drags change the atoms.
        fun positions() = molecule.atoms.map { doubleArrayOf(it.r!!.x, it.r!!.y, it.r!!.z) }
        fun drag(y: Float) {
            drawView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100f, y, 0))
            drawView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 150f, y, 0))
            // Positions are read only after this draw.
            drawView.draw(canvas)
        }
        // A sideways drag turns about z, so z stays; in the bottom strip it rolls about y.
        val start = positions()
        // y 10 lies near the top, outside the bottom strip; drawView.height - 10 lies inside it.
        drag(10f)
        val rotated = positions()
        // The carbon sits at the centroid, so it is drawn at the middle of the view.
        assertEquals(drawView.height / 2.0, molecule.atoms[0].r!!.v, 1e-9)
        // At least one x must change, so the drag is not a no-op.
        assertTrue(start.indices.any { start[it][0] != rotated[it][0] })
        start.indices.forEach { assertEquals(start[it][2], rotated[it][2], 1e-9) }
        drag(drawView.height - 10f)
        val rolled = positions()
        assertTrue(start.indices.any { rotated[it][2] != rolled[it][2] })
        start.indices.forEach { assertEquals(rotated[it][1], rolled[it][1], 1e-9) }

        val yc = drawView.yc
        fun pinch(action: Int, spread: Float) {
            val properties = Array(2) { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } }
            // The fingers sit at 160 − spread and 160 + spread, so spreads of 100, 150 and 200
            // give gaps of 200, 300 and 400.
            val coords = Array(2) { MotionEvent.PointerCoords().apply { x = 160f + (2 * it - 1) * spread; y = 200f } }
            drawView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 2, properties, coords, 0, 0, 1f, 1f, 0, 0, 0, 0))
        }
        // The pinch starts with a single-finger down; a second pointer at index 1 then joins it.
        drawView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 60f, 200f, 0))
        pinch(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100f)
        pinch(MotionEvent.ACTION_MOVE, 150f)
        pinch(MotionEvent.ACTION_MOVE, 200f)
        // The expected yc is the start value divided by 4/3 twice, with 1e-6 slack for floating
        // point.
        assertEquals(yc / (4.0 / 3.0) / (4.0 / 3.0), drawView.yc, 1e-6)
    }

    @Test
    fun importLoadsTheTappedFile() {
        val folder = File(Environment.getExternalStorageDirectory(), "structures")
        folder.mkdirs()
        // C and O lie 1.2 apart, so this file is expected to give one bond.
        File(folder, "two.xyz").writeText("2\nimported\nC 0 0 0\nO 1.2 0 0\n")
        // A second file, so the folder holds more than one entry; it is never tapped.
        File(folder, "one.pdb").writeText("HETATM    1  N1  MOL A   1       1.000   2.000   3.000  1.00  0.00           N\n")
        val dialog = menu(R.id.action_import, "browser")
        val path = dialog.findViewById<TextView>(R.id.browserpath)
        fun tap(name: String) {
            val rows = dialog.findViewById<RecyclerView>(R.id.recycler_view)
            (0 until rows.childCount).map { rows.getChildAt(it) as TextView }.first { it.text == name }.performClick()
            idle()
        }
        tap("structures")
        assertEquals(folder.path, path.text)
        // ".." leaves the folder, and the path label then shows its parent.
        tap("..")
        assertEquals(folder.parent, path.text)
        tap("structures")
        // Tapping a file loads it, and the idle inside tap waits until it is shown.
        tap("two.xyz")
        assertEquals(listOf("C", "O"), molecule.elements.map { it.name })
        assertEquals(1, molecule.bonds.size)
    }
}
