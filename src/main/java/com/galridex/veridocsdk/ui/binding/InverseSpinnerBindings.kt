/*
 * Keeps a spinner's selection and a bound value in step both ways: setSelectedValue moves the
 * spinner to the value, and each selection change calls the listener so the binding reads the new
 * value back through getSelectedValue.
 */
package com.galridex.veridocsdk.ui.binding

import android.view.View
import android.widget.AdapterView
import android.widget.Spinner
import androidx.databinding.InverseBindingListener

/** Two-way binding of a spinner's selected value (the layout's app:selectedValue). */
class InverseSpinnerBindings {

    fun setSelectedValue(spinner: Spinner, value: Any?) {
        val adapter = spinner.adapter ?: return
        // First matching position, e.g. items [A, B, C] and value B give 1; no match leaves the
        // selection as it is.
        val position = (0 until adapter.count).firstOrNull { adapter.getItem(it) == value } ?: return
        if (position != spinner.selectedItemPosition) spinner.setSelection(position)
    }

    fun setInverseBindingListener(spinner: Spinner, listener: InverseBindingListener?) {
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                listener?.onChange()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                listener?.onChange()
            }
        }
    }

    companion object {
        @JvmStatic
        fun getSelectedValue(spinner: Spinner): Any? = spinner.selectedItem
    }
}
