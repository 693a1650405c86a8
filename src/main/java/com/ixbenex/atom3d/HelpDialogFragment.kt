/*
 * Shows the help string as a cancelable dialog. The string is parsed as HTML, and its links can be
 * tapped. Without a host activity, creation fails with IllegalStateException.
 */
package com.ixbenex.atom3d

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.widget.TextView

import androidx.fragment.app.DialogFragment

class HelpDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        super.onCreate(savedInstanceState)
        val layoutInflater = requireActivity().layoutInflater
        val dialogView = layoutInflater.inflate(R.layout.help, null)
        val tv = dialogView.findViewById<TextView>(R.id.helptextview)
        tv.text = Html.fromHtml(resources.getString(R.string.helpstring), Html.FROM_HTML_MODE_COMPACT)
        // Without this, links would show but not respond to taps.
        tv.movementMethod = LinkMovementMethod.getInstance()
        val builder: AlertDialog.Builder
        var dialog: AlertDialog? = null
        if (activity != null) {
            builder = AlertDialog.Builder(activity)
            builder.setView(dialogView).setCancelable(true)
            dialog = builder.create()
        }
        return dialog ?: throw IllegalStateException("Activity cannot be null")
    }
}
