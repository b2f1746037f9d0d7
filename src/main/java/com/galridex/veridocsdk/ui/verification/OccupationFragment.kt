package com.galridex.veridocsdk.ui.verification

import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.galridex.veridocsdk.BR
import com.galridex.veridocsdk.R
import com.galridex.veridocsdk.databinding.FragmentOccupationBinding
import com.galridex.veridocsdk.ui.verification.viewmodel.VerificationViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 * Use the [OccupationFragment.newInstance] factory method to
 * create an instance of this fragment.
 *
 */
internal class OccupationFragment : Fragment() {
    private var isIne: Boolean = false
    private var username: String? = null

    /**
     * Scoped to the host activity, so this is the same instance that received the token in
     * OccupationActivity.
     */
    private val verificationViewModel by sharedViewModel<VerificationViewModel>()

    private lateinit var binding: FragmentOccupationBinding


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments isIne stays false and username null, and the send click then throws.
        arguments?.let {
            isIne = it.getBoolean(ARG_PARAM1)
            username = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_occupation, container, false /* attachToRoot*/)
        binding.setVariable(BR.vm, verificationViewModel)
        // Needed so LiveData bound in the layout pushes updates to the views.
        binding.lifecycleOwner = this
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (isIne)
            binding.textInputLayout3.visibility = View.GONE
        else
            binding.textInputLayout3.visibility = View.VISIBLE

        binding.textInputLayout3.editText?.let { editText ->
            editText.filters?.let { editText.filters = it.plus(InputFilter.AllCaps()) }
        }
        // Tied to the view lifecycle so a recreated view does not add a second observer. A false
        // value does nothing.
        verificationViewModel.messageLiveData.observe(
            viewLifecycleOwner, Observer {
                if (it) {
                    val intent = Intent(context, VerificationActivity::class.java)
                    intent.putExtra("username", username)
                    intent.putExtra("token", verificationViewModel.token)
                    // Clears activities above an existing VerificationActivity; this host then
                    // finishes so back does not return here.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    activity?.startActivity(intent)
                    activity?.finish()
                }
            }
        )

        binding.sendInfo.setOnClickListener {
            verificationViewModel.sendOccupationData(username!!, isIne)
        }
    }

    companion object {
        const val TAG = "OccupationFragment"
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param isIne Whether the INE is used; the CURP field is hidden then.
         * @param username The user the occupation is sent for.
         * @return A new instance of fragment OccupationFragment.
         */
        @JvmStatic
        fun newInstance(isIne: Boolean, username: String) =
            OccupationFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(ARG_PARAM1, isIne)
                    putString(ARG_PARAM2, username)
                }
            }
    }
}
