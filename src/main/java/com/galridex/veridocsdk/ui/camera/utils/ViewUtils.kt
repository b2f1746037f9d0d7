package com.galridex.veridocsdk.ui.camera.utils

import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat

/** Lets the content draw behind the system bars; views then take the insets themselves. */
fun Window.fitSystemWindows() = WindowCompat.setDecorFitsSystemWindows(this, false)

fun View.onWindowInsets(action: (View, WindowInsetsCompat) -> Unit) =
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets -> action(view, insets); insets }

fun View.setTopMargin(px: Int) {
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    params.topMargin = px
    layoutParams = params
}
