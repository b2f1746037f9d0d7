/*
 * A subclass supplies the binding, and its root is returned as the fragment's view, so the binding
 * must be ready before onCreateView runs.
 */
package com.galridex.veridocsdk.ui.camera.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

/** A camera-flow fragment shown through its view [binding], with back presses sent to [onBackPressed]. */
abstract class BaseFragment<B : ViewBinding>(@LayoutRes layout: Int) : Fragment(layout) {

    abstract val binding: B

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to the view's lifecycle, so it goes away with the view; while registered it takes
        // each back press, so a subclass must do its own navigation there.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) { onBackPressed() }
    }

    open fun onBackPressed() {}
}
