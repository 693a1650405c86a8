/*
 * An empty subclass that adds nothing to DialogFragment's defaults.
 */
package com.ixbenex.atom3d

import androidx.fragment.app.DialogFragment

class LoadingDialogFragment : DialogFragment()
