/*
 * Small helpers for screens: an alert with optional buttons, the custom dialog shown through the
 * activity's fragment manager, dp-to-pixel conversion, inflating a child layout, and showing or
 * clearing a text field's error.
 */
package com.galridex.veridocsdk.ui.extension

import android.app.Activity
import android.content.DialogInterface
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.galridex.veridocsdk.R
import com.galridex.veridocsdk.common.CustomDialogFragment
import com.google.android.material.textfield.TextInputLayout

fun Activity.showMessage(
    message: String,
    positiveClick: ((DialogInterface, Int) -> Unit)? = null,
    negativeClick: ((DialogInterface, Int) -> Unit)? = null,
    cancelable: Boolean = true
) {
    AlertDialog.Builder(this).apply {
        setMessage(message)
        setCancelable(cancelable)
        setPositiveButton(android.R.string.ok, positiveClick)
        // The cancel button appears only when a handler for it is given; OK is shown in every
        // case, with or without a handler.
        negativeClick?.let { setNegativeButton(R.string.dialog_txt_cancel, it) }
    }.show()
}

fun FragmentActivity.showDialog(
    listener: CustomDialogFragment.OnDialogClickListener,
    title: String?,
    message: String?,
    button1: String?,
    button2: String?
) = CustomDialogFragment.showDialog(supportFragmentManager, title, message, listener, button1, button2)

/**
 * Uses the system display density and truncates, e.g. 10 at density 2.625 gives 26.25, then 26.
 */
fun Int.getDp(): Int = (this * Resources.getSystem().displayMetrics.density).toInt()

fun ViewGroup.inflate(@LayoutRes layout: Int): View = LayoutInflater.from(context).inflate(layout, this, false)

fun TextInputLayout.setErrorMessage(message: String?) {
    error = message
    // A null message also turns the error off, so its space is freed.
    isErrorEnabled = message != null
}
