/*
 * Fills a spinner from a list, each item shown by its toString in the platform's simple spinner
 * layouts.
 */
package com.galridex.veridocsdk.ui.binding

import android.widget.ArrayAdapter
import android.widget.Spinner

/** Binding adapter for a spinner's entries (the layout's app:entries). */
class SpinnerBindings {

    fun setEntries(spinner: Spinner, entries: List<Any>?) {
        // A null list sets no adapter, which empties the spinner.
        spinner.adapter = entries?.let {
            ArrayAdapter(spinner.context, android.R.layout.simple_spinner_item, it).apply {
                setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            }
        }
    }
}
