package com.ixbenex.atom3d

/**
 * Declares no supertype or members and holds no state.
 */
class BrowserDialogFragment
