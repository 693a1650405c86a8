/*
 * Shows an options dialog with one radio group for element coloring and one for the view mode,
 * each pre-checked from the current state of the activity's DrawView. Both groups report to one
 * listener, which applies the choice directly to the DrawView or its molecule and then redraws.
 */
package com.ixbenex.atom3d

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.RadioGroup
import androidx.fragment.app.DialogFragment

class OptionsDialogFragment : DialogFragment(), RadioGroup.OnCheckedChangeListener {
    // Looked up in the activity, so the fragment manager can re-create the fragment.
    private val drawView: DrawView get() = requireActivity().findViewById(R.id.atom3d)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        super.onCreate(savedInstanceState)
        val inflater = requireActivity().layoutInflater
        val coloringRadioGroup: RadioGroup
        val viewRadioGroup: RadioGroup
        val root = inflater.inflate(R.layout.options, null)

        coloringRadioGroup = root.findViewById(R.id.coloringradiogroup)
        // With no molecule loaded, random coloring is shown as checked.
        if (drawView.molecule != null && drawView.molecule!!.coloringMode == Molecule.COLORING_CPK) {
            coloringRadioGroup.check(R.id.radio_cpkcoloring)
        } else {
            coloringRadioGroup.check(R.id.radio_randomcoloring)
        }
        // The listener is attached only after the initial check, so pre-selecting a button does
        // not reapply coloring.
        coloringRadioGroup.setOnCheckedChangeListener(this)

        viewRadioGroup = root.findViewById(R.id.viewradiogroup)
        // Any view mode other than ball-and-stick is shown as wireframe.
        if (drawView.viewMode == DrawView.VIEW_BALLANDSTICK) {
            viewRadioGroup.check(R.id.radio_ballandstick)
        } else {
            viewRadioGroup.check(R.id.radio_wireframe)
        }
        viewRadioGroup.setOnCheckedChangeListener(this)

        // Throws if the fragment is not attached to an activity.
        return activity?.let {
            val builder = AlertDialog.Builder(it)
            builder.setView(root)
                .setCancelable(true)
            builder.create()
        } ?: throw IllegalStateException("Activity cannot be null")
    }

    /**
     * Radio ids are unique across both groups, so the checked id alone picks the action; the view
     * is invalidated even when no molecule exists.
     */
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        when (checkedId) {
            R.id.radio_cpkcoloring -> drawView.molecule?.applyColoring(Molecule.COLORING_CPK)

            R.id.radio_randomcoloring -> drawView.molecule?.applyColoring(Molecule.COLORING_RANDOM)

            R.id.radio_ballandstick -> drawView.viewMode = DrawView.VIEW_BALLANDSTICK

            R.id.radio_wireframe -> drawView.viewMode = DrawView.VIEW_WIREFRAME
        }
        drawView.invalidate()
    }
}
