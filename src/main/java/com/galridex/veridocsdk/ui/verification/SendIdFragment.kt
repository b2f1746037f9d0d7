/*
 * Uploads the captured pictures once the view exists, shows the outcome, then returns to
 * VerificationActivity. newInstance packs user, method, isPassport and token into the arguments,
 * and onCreate reads them back. onViewCreated calls sendPictures on the view model shared with the
 * host activity, then observes its messageLiveData. A true value shows a success text, waits three
 * seconds and relaunches the activity with extras chosen by method and isPassport. A false value
 * shows an error dialog whose button relaunches it with uploaded set to false; every path passes
 * the view model's token rather than the token argument.
 */
package com.galridex.veridocsdk.ui.verification

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.galridex.veridocsdk.R
import com.galridex.veridocsdk.databinding.ActivityVerificationSuccessBinding
import com.galridex.veridocsdk.ui.extension.showMessage
import com.galridex.veridocsdk.ui.verification.viewmodel.VerificationViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Bundle keys shared by newInstance and onCreate; a value written under one key and read under
 * another would be missing.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
private const val ARG_PARAM3 = "isPassport"
private const val ARG_PARAM4 = "token"

class SendIdFragment : Fragment() {
    private lateinit var binding: ActivityVerificationSuccessBinding
    private var user: String = ""
    private var method: String = "id"
    private var isPassport: Boolean = false
    private var token: String = ""
    private val verificationViewModel: VerificationViewModel by sharedViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Each string is read with !!, so arguments built without these keys throw here; when
            // arguments is null the field defaults stay, with method falling back to "id".
            user = it.getString(ARG_PARAM1)!!
            method = it.getString(ARG_PARAM2)!!
            isPassport = it.getBoolean(ARG_PARAM3)
            token = it.getString(ARG_PARAM4)!!
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.activity_verification_success, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onCreateView inflates this same layout, so binding to the view here gives the fields the
        // observer uses.
        binding = ActivityVerificationSuccessBinding.bind(view)
        // sendPictures is called on every view creation, so recreating the view calls it again.
        verificationViewModel.sendPictures(user, method, token)
        // Observing with viewLifecycleOwner stops delivery once the view is destroyed; because the
        // LiveData belongs to the shared view model, a value set by an earlier send is delivered
        // at once when observing starts.
        verificationViewModel.messageLiveData.observe(viewLifecycleOwner, Observer {
            if (it) {
                lifecycleScope.launch {
                    binding.loading.visibility = View.GONE
                    binding.textView31.text = "Enviado exitosamente"
                    delay(3000L)

                    // Only method "other" without a passport gets no step flag, just username,
                    // token and uploaded.
                    if (method == "other" && !isPassport) {
                        val i = Intent(requireContext(), VerificationActivity::class.java)
                        // FLAG_ACTIVITY_CLEAR_TOP clears the activities above an existing
                        // VerificationActivity in the task, and finish then closes the host
                        // activity too.
                        i.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                        i.putExtra("username", user)
                        i.putExtra("token", verificationViewModel.token)
                        i.putExtra("uploaded", true)
                        startActivity(i)
                        activity?.finish()
                    } else {
                        val i = Intent(requireContext(), VerificationActivity::class.java)
                        i.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                        // "id" (the INE) sets isIne and isOccupation, and "passport" sets only isOther. Any
                        // other method, including "other" with a passport, sets only isOccupation.
                        when (method) {
                            "id" -> {
                                i.putExtra("isIne", true)
                                i.putExtra("isOccupation", true)
                            }
                            "passport" -> {
                                i.putExtra("isOther", true)
                            }
                            else -> {
                                i.putExtra("isOccupation", true)
                            }
                        }
                        i.putExtra("username", user)
                        i.putExtra("token", verificationViewModel.token)
                        i.putExtra("uploaded", true)
                        startActivity(i)
                        activity?.finish()
                    }
                }
            } else {
                // With no attached activity, the error is dropped and no navigation happens.
                activity?.let { it1 ->
                    it1.showMessage(
                        "Ocurrió un error en tu solicitud por favor intenta de nuevo",
                        { _, _ ->
                            val i = Intent(requireContext(), VerificationActivity::class.java)
                            i.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                            i.putExtra("username", user)
                            i.putExtra("token", verificationViewModel.token)
                            // On this path uploaded is false and no step flags are added.
                            i.putExtra("uploaded", false)
                            startActivity(i)
                            activity?.finish()
                        },
                        null,
                        false
                    )
                }
            }
        })
    }

    companion object {
        const val TAG = "SendIdFragment"

        /**
         * isPassport has a default but sits before token, so a caller leaving it out must pass
         * token by name.
         */
        @JvmStatic
        fun newInstance(user: String, method: String, isPassport: Boolean = false, token: String) =
            SendIdFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, user)
                    putString(ARG_PARAM2, method)
                    putBoolean(ARG_PARAM3, isPassport)
                    putString(ARG_PARAM4, token)
                }
            }
    }
}
