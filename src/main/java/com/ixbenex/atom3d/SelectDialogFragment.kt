/*
 * Lets the user pick a structure name from a string-array resource shown in a list dialog, and
 * hands the choice to the hosting activity. onAttach binds the host as listener before the dialog
 * is built. A tap stores the name in selection and calls onSelect with this fragment, so the host
 * can read it.
 */
package com.ixbenex.atom3d

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.ArrayAdapter
import androidx.fragment.app.DialogFragment

class SelectDialogFragment : DialogFragment() {

    /**
     * Set in onAttach, which runs before onCreateDialog, so the click handler can rely on it.
     */
    internal lateinit var listener: SelectDialogListener

    interface SelectDialogListener {
        fun onSelect(dialog: SelectDialogFragment?)
    }

    /**
     * Null until an item is tapped.
     */
    var selection: String? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        super.onCreate(savedInstanceState)
        return activity?.let {
            val builder = AlertDialog.Builder(it)
            builder.setTitle("Select a structure")
            val names = resources.getStringArray(R.array.names)
            builder.setAdapter(
                ArrayAdapter(requireActivity(), R.layout.list_item, names)
            ) { dialog, which ->
                selection = names[which]
                listener.onSelect(this)
            }
            builder.create()
        } ?: throw IllegalStateException("Activity cannot be null")
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // Rethrown with a message naming the host, so a host without the interface fails at
            // attach time rather than on the first tap.
            listener = context as SelectDialogListener
        } catch (e: ClassCastException) {
            // The context doesn't implement the interface, throw exception
            throw ClassCastException("$context must implement SelectDialogListener")
        }
    }
}
