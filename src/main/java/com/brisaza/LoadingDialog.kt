/*
 * A single non-cancelable progress dialog is tracked in a file-level variable that show replaces
 * and hide dismisses and clears.
 */
package com.brisaza

import android.app.Activity
import android.app.Dialog
import android.widget.ProgressBar

private var loadingDialog: Dialog? = null

/** Shows a loading indicator over the activity, until hideLoadingDialog. */
fun showLoadingDialog(activity: Activity) {
    // Drops any earlier dialog first, so none is left showing without a reference.
    hideLoadingDialog(activity)
    loadingDialog = Dialog(activity).apply {
        setContentView(ProgressBar(activity))
        setCancelable(false)
        show()
    }
}

fun hideLoadingDialog(activity: Activity) {
    loadingDialog?.dismiss()
    loadingDialog = null
}
