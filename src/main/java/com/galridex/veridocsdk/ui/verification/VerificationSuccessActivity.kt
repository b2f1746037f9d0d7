/*
 * Uploads pictures through VerificationViewModel as soon as it is created, using the username,
 * method and token extras. When messageLiveData emits true, it hides the loading view, shows
 * "Enviado" and then moves on to OccupationActivity with isOccupation set to true. It finishes
 * itself after starting OccupationActivity.
 */
package com.galridex.veridocsdk.ui.verification

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.galridex.veridocsdk.R
import com.galridex.veridocsdk.databinding.ActivityVerificationSuccessBinding
import com.galridex.veridocsdk.ui.verification.viewmodel.VerificationViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class VerificationSuccessActivity : AppCompatActivity() {

    private val verificationViewModel by viewModel<VerificationViewModel>()
    private lateinit var binding: ActivityVerificationSuccessBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val username = intent.getStringExtra("username")
        val method = intent.getStringExtra("method")
        val token = intent.getStringExtra("token")
        // Each !! throws NullPointerException when its extra is missing, so the launcher must
        // supply username, method and token. The upload starts before the layout is set.
        verificationViewModel.sendPictures(username!!, method!!, token!!)
        binding= ActivityVerificationSuccessBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Only a true value acts here; a false value leaves the loading view shown and the user on
        // this screen.
        verificationViewModel.messageLiveData.observe(this, Observer {

            if(it){
                lifecycleScope.launch {
                    binding.loading.visibility= View.GONE
                    binding.textView31.text="Enviado"
                    // Keeps "Enviado" visible for three seconds, then opens the occupation form and
                    // closes. The delay ends with the activity if it is destroyed first.
                    delay(3000)
                    val occupationIntent = Intent(this@VerificationSuccessActivity, OccupationActivity::class.java)
                    occupationIntent.putExtra("isOccupation",true)
                    // Passes username and token on so the next screen can keep using them.
                    occupationIntent.putExtra("username", username).putExtra("token", token)
                    startActivity(occupationIntent)
                    finish()
                }
            }
        })


    }

}
