package com.galridex.veridocsdk.common

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.galridex.veridocsdk.R

/**
 * Keys for the fragment arguments. ARG_PARAM1 text goes to the description view and ARG_PARAM2
 * text goes to the title view.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
private const val ARG_PARAM3 = "btn1"
private const val ARG_PARAM4 = "btn2"

/**
 * CustomDialogFragment is a DialogFragment used to display customizable dialogs with description texts and buttons for actions such as "Create a new account" and "Link to an account".
 */
class CustomDialogFragment : DialogFragment() {

    private var param1: String? = null
    private var param2: String? = null
    private var btn1: String? = null
    private var btn2: String? = null
    /**
     * This is a plain field and is not put in the arguments, so it is null after the fragment is
     * recreated. Button clicks then only dismiss.
     */
    var listener : OnDialogClickListener? = null

    /**
     * Called when the fragment is created. Retrieves the description texts with which the dialog will be displayed.
     * @param savedInstanceState Saved instance state of the fragment.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
            btn1 = it.getString(ARG_PARAM3)
            btn2 = it.getString(ARG_PARAM4)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_dialog, container, false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The view is inflated without a parent because the AlertDialog hosts it. With no activity
        // the view is null, every lookup below is null, and the dialog has no content.
        val view = activity?.layoutInflater?.inflate(R.layout.fragment_dialog, null, false)

        val btnCreate = view?.findViewById<Button>(R.id.newAccount)
        val txtTitle= view?.findViewById<TextView>(R.id.textView18)
        val txtDesc = view?.findViewById<TextView>(R.id.textView17)
        val btnLink= view?.findViewById<Button>(R.id.linkFacebook)
        val txtCancel = view?.findViewById<TextView>(R.id.cancelText)

        // The listener gets the dialog's root view rather than the button. The dialog is dismissed
        // after the callback, and only when the view exists.
        btnCreate?.setOnClickListener {
            view?.let {
                listener?.newAccount(it)
                dismiss()
            }
        }
        btnLink?.setOnClickListener {
            view?.let{
                listener?.linkAccount(it)
                dismiss()
            }
        }

        // A null argument keeps the text set in the layout.
        if(param1!=null && txtDesc!=null){
            txtDesc.text = param1
        }

        if(param2!=null && txtTitle!=null){
            txtTitle.text = param2
        }

        if(btn1!=null && btnCreate!=null){
            btnCreate.text = btn1
        }

        if(btn2!=null && btnLink!=null){
            btnLink.text = btn2
        }


        // requireContext throws if the fragment is not attached.
        val builder = AlertDialog.Builder(requireContext(),R.style.CustomAlertDialog)
        builder.setView(view)
        val dialog = builder.create()
        // Cancel closes the dialog without calling the listener.
        txtCancel?.setOnClickListener {dialog.dismiss()}
        return dialog
    }

    /**
     * Content that will contain the buttons, responsible for the behavior of said buttons.
     */
    interface OnDialogClickListener {
        fun newAccount(v: View)
        fun linkAccount(v: View)
    }

    companion object {
        /**
         * Name of the fragment Dialog used to hide it
         */
        const val TAG = "DialogFragment"
        /**
         * Function that will be used to instantiate the Dialog
         * @param param1 Header of the dialog
         * @param param2 Title of the dialog
         * @param l Dialog buttons listener
         * @param buttonText Text that will hold the button 1
         * @param buttonText2 Text that will hold the button 2
         */
        @JvmStatic
        fun newInstance(param1: String?, param2: String?, l: OnDialogClickListener,buttonText:String?,buttonText2:String?) =
            CustomDialogFragment().apply {
                // The texts are kept in the arguments so they survive recreation. The listener is
                // not.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                    putString(ARG_PARAM3,buttonText)
                    putString(ARG_PARAM4,buttonText2)
                }
                listener = l
            }

        /**
         *  You can use the following statement to show the dialog fragment
         *  @param fm Fragment manager that will host this fragment.
         * @param title Header of the dialog
         * @param message Title of the dialog
         * @param [l] Dialog buttons listener
         * @param buttonText Text that will hold the button 1
         * @param buttonText2 Text that will hold the button 2
         */
        fun showDialog(
            fm: FragmentManager?,
            title: String? = null,
            message: String? = null,
            l: OnDialogClickListener,
            buttonText:String? = null,buttonText2:String? = null
        ) {
            // With a null manager nothing is shown and no error is raised.
            fm?.let {
                newInstance(title, message, l, buttonText, buttonText2).show(it,
                    TAG
                )
            }
        }

        /**
         * You can use the following statement to hide the dialog fragment
         * @param fm Fragment manager that hosts this fragment.
         */
        fun hideDialog(fm: FragmentManager?){
            (fm?.findFragmentByTag(TAG) as? CustomDialogFragment)?.dismiss()
        }
    }
}
