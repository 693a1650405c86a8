/*
 * A host attaches the dialog, and onAttach takes the host as the listener before onCreateDialog
 * lists the first folder. list refreshes the path label and entries, then tells the adapter. Each
 * row's click calls open, which either lists again or sets selection and calls onSelect. The
 * dialog stays open after onSelect unless the listener dismisses it.
 */
package com.ixbenex.atom3d

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.io.File

/**
 * Lists a folder, starting at external storage: first a ".." row that goes up a folder, then the
 * folders and the files by name. A tap on a folder lists it; a tap on a file stores it in
 * selection and then notifies the host.
 */
class BrowserDialogFragment : DialogFragment() {

    /**
     * Set in onAttach, so it is ready before any row can be clicked.
     */
    internal lateinit var listener: BrowserDialogListener

    interface BrowserDialogListener {
        fun onSelect(dialog: BrowserDialogFragment?)
    }

    /**
     * Null until a file is picked.
     */
    var selection: File? = null
    private var entries: List<File> = emptyList()
    private lateinit var pathTextView: TextView
    private val adapter = RowAdapter()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        super.onCreate(savedInstanceState)
        val root = requireActivity().layoutInflater.inflate(R.layout.browser, null)
        pathTextView = root.findViewById(R.id.browserpath)
        val recyclerView = root.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(requireActivity())
        recyclerView.adapter = adapter
        // Browsing starts at the external storage root.
        list(Environment.getExternalStorageDirectory())
        return activity?.let {
            val builder = AlertDialog.Builder(it)
            builder.setView(root)
                .setCancelable(true)
            builder.create()
        } ?: throw IllegalStateException("Activity cannot be null")
    }

    private fun list(dir: File) {
        pathTextView.text = dir.path
        // Sorting on isFile puts folders (false) before files (true), then orders by name. If
        // listFiles returns null, only the ".." row is left.
        val children = dir.listFiles()?.sortedWith(compareBy({ it.isFile }, { it.name })) ?: emptyList()
        // Row 0 is always the parent. At a root with no parent it is the same folder, so ".." just
        // lists it again.
        entries = listOf(dir.parentFile ?: dir) + children
        adapter.notifyDataSetChanged()
    }

    private fun open(position: Int) {
        val file = entries[position]
        // Row 0 is always listed, even though the other rows are checked with isDirectory.
        if (position == 0 || file.isDirectory) {
            list(file)
        } else {
            selection = file
            listener.onSelect(this)
        }
    }

    private inner class RowAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = entries.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val row = LayoutInflater.from(parent.context).inflate(R.layout.row, parent, false)
            return object : RecyclerView.ViewHolder(row) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val rowText = holder.itemView.findViewById<TextView>(R.id.rowtext)
            rowText.text = if (position == 0) ".." else entries[position].name
            // The position is read at click time rather than at bind time, so it indexes entries
            // as they are now.
            rowText.setOnClickListener { open(holder.bindingAdapterPosition) }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // The host must implement BrowserDialogListener, or attaching fails with this message.
            listener = context as BrowserDialogListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement BrowserDialogListener")
        }
    }
}
