package com.galridex.veridocsdk.ui.verification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import com.galridex.veridocsdk.BR
import com.galridex.veridocsdk.R
import com.galridex.veridocsdk.databinding.FragmentVerificationImageBackBinding
import com.galridex.veridocsdk.ui.extension.getDp
import com.galridex.veridocsdk.ui.verification.viewmodel.VerificationViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * ARG_PARAM1 holds the `isLoaded` flag, not a generic first parameter.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 * Use the [VerificationImageBackFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class VerificationImageBackFragment : Fragment() {

    lateinit var bindingF: FragmentVerificationImageBackBinding
    private var isLoaded = false
    private var param2: String? = null

    /**
     * Scoped to the host activity, so this is the same instance its other fragments use.
     */
    private val verificationViewModel: VerificationViewModel by sharedViewModel()


    companion object {
        const val TAG = "VerificationImageBackFragment"

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param isLoaded Whether a picture is already chosen; it is then shown.
         * @param param2 Parameter 2.
         * @return A new instance of fragment VerificationImageBackFragment.
         */
        @JvmStatic
        fun newInstance(isLoaded: Boolean, param2: String) =
            VerificationImageBackFragment().apply {
                // Values are kept in `arguments` so they survive when the system recreates the
                // fragment.
                arguments = Bundle().apply {
                    putBoolean(ARG_PARAM1, isLoaded)
                    putString(ARG_PARAM2, param2)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, `isLoaded` stays false and `param2` stays null.
        arguments?.let {
            isLoaded = it.getBoolean(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val binding: ViewDataBinding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_verification_image_back, container, false)


        // Assign the component to a property in the binding class.
        binding.apply {
            setVariable(BR.vm, verificationViewModel)
            // Needed so LiveData bound in the layout updates the views.
            lifecycleOwner = this@VerificationImageBackFragment
        }

        // Keep a typed reference to the binding whose views are actually shown.
        bindingF = binding as FragmentVerificationImageBackBinding

        return binding.root
    }

    /**
     * Must run only after onCreateView has set `bindingF`. Earlier calls throw
     * UninitializedPropertyAccessException.
     */
    fun loadImage(){
        // 24 dp top and 8 dp bottom, converted to pixels by `getDp`.
        bindingF.imageView8.setPadding(0, 24.getDp(), 0, 8.getDp())
        bindingF.textView25.visibility = View.GONE
        bindingF.comprobacionText.visibility = View.VISIBLE

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Hiding comes before `loadImage()` so the loaded case can show the text again. Swapping
        // the order would leave it hidden.
        bindingF.comprobacionText.visibility = View.GONE

        if(isLoaded){
            loadImage()
        }

    }


}
