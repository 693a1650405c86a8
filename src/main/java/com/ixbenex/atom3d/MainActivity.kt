package com.ixbenex.atom3d

import android.os.Bundle
import android.text.Html
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import java.io.FileInputStream
import java.io.InputStream

/**
 * Shows the molecule in drawView and its info in infoTextView. Built-in structures come from the
 * assets, imported ones from files; both go through loadStructure.
 */
class MainActivity : FragmentActivity(), SelectDialogFragment.SelectDialogListener, BrowserDialogFragment.BrowserDialogListener {
    private lateinit var drawView: DrawView
    private lateinit var infoTextView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        drawView = findViewById(R.id.atom3d)
        infoTextView = findViewById(R.id.infotextview)
        // The first built-in structure, so the screen is never empty.
        val name = resources.getStringArray(R.array.names)[0]
        loadStructure(assets.open(name), name)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main_activity_actions, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_open -> SelectDialogFragment().show(supportFragmentManager, "select")
            R.id.action_import -> BrowserDialogFragment().show(supportFragmentManager, "browser")
            R.id.action_options -> OptionsDialogFragment().show(supportFragmentManager, "options")
            R.id.action_help -> HelpDialogFragment().show(supportFragmentManager, "help")
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun onSelect(dialog: SelectDialogFragment?) {
        val name = dialog!!.selection!!
        loadStructure(assets.open(name), name)
    }

    override fun onSelect(dialog: BrowserDialogFragment?) {
        val file = dialog!!.selection!!
        dialog.dismiss()
        loadStructure(FileInputStream(file), file.name)
    }

    /**
     * The format comes from the name's ending. The structure is read off the UI thread while the
     * loading dialog shows; the view then takes the structure's viewer distance and redraws.
     */
    private fun loadStructure(ins: InputStream, name: String) {
        val format = when {
            name.endsWith(".pdb") -> Molecule.FORMAT_PDB
            name.endsWith(".xyzb") -> Molecule.FORMAT_XYZ_BONDS
            else -> Molecule.FORMAT_XYZ
        }
        val loadingDialog = LoadingDialogFragment()
        loadingDialog.show(supportFragmentManager, "loading")
        Thread {
            ins.use { drawView.molecule!!.loadStructure(it, name, format) }
            runOnUiThread {
                drawView.yc = drawView.molecule!!.yc0
                infoTextView.text = Html.fromHtml(drawView.molecule!!.infoString, Html.FROM_HTML_MODE_COMPACT)
                drawView.invalidate()
                loadingDialog.dismiss()
            }
        }.start()
    }
}
