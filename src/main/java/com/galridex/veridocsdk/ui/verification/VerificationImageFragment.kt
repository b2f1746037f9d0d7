/*
 * Shows one step of document verification, with its look chosen by two boolean arguments that
 * newInstance packs and onCreate unpacks. The layout is inflated through data binding and bound to
 * a VerificationViewModel shared with the host activity. onViewCreated first hides the check text,
 * applies the loaded look through loadImage when isLoaded is set, then sets the shared placeholder
 * drawable and texts for either the INE front or a passport.
 */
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
import com.galridex.veridocsdk.databinding.FragmentVerificationImageBinding
import com.galridex.veridocsdk.ui.extension.getDp
import com.galridex.veridocsdk.ui.verification.viewmodel.VerificationViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * newInstance writes and onCreate reads these keys, so both must use the same constants.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class VerificationImageFragment : Fragment() {
    private var isIne: Boolean = false
    private var isLoaded: Boolean = false

    private val verificationViewModel by sharedViewModel<VerificationViewModel>()

    private lateinit var binding: FragmentVerificationImageBinding

    companion object {
        const val TAG = "VerificationImageFragment"

        @JvmStatic
        fun newInstance(isIne: Boolean, isLoaded: Boolean) =
            VerificationImageFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(ARG_PARAM1, isIne)
                    putBoolean(ARG_PARAM2, isLoaded)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments bundle, both flags stay false, giving the passport look without the
        // loaded state.
        arguments?.let {
            isIne = it.getBoolean(ARG_PARAM1)
            isLoaded = it.getBoolean(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        binding =DataBindingUtil.inflate(
            inflater, R.layout.fragment_verification_image, container, false
        )
        binding.setVariable(BR.vm, verificationViewModel)
        // Needed so LiveData fields used by the layout through vm update the views.
        binding.lifecycleOwner = this
        return binding.root
    }

    /**
     * Touches binding, so it may run only after onCreateView; earlier calls throw
     * UninitializedPropertyAccessException.
     */
    fun loadImage(){
        binding.imageView8.setPadding(0,24.getDp(),0,8.getDp())
        binding.textView25.visibility=View.GONE
        binding.comprobacionText.visibility = View.VISIBLE
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hidden here so it becomes visible only through loadImage.
        binding.comprobacionText.visibility = View.GONE
        if(isLoaded){
            loadImage()
        }
        if (!isIne) {
            verificationViewModel.placeholder.value = resources.getDrawable(R.drawable.ic_verificacion_icons_pasaporte,null)
            binding.textView23.visibility = View.GONE
            binding.textView24.text = "Pasaporte con fotografia"
            binding.comprobacionText.text = "¿Puede leer los detalles\n" +
                    "¿Puede ver la identificación completa?"
        }else{
            verificationViewModel.placeholder.value = resources.getDrawable(R.drawable.ic_verificacion_icons_parte_delantera_ine,null)
        }
    }
}
