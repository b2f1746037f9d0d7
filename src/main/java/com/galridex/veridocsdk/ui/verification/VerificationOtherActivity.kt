/*
 * Offers three image options that each open OccupationActivity with the same extras: the incoming
 * username and token, plus isOther set to true.
 */
package com.galridex.veridocsdk.ui.verification

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.galridex.veridocsdk.R
import com.galridex.veridocsdk.databinding.ActivityVerificationOtrosBinding

class VerificationOtherActivity : AppCompatActivity() {
    private lateinit var binding: ActivityVerificationOtrosBinding
    private var isPassport: Boolean = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val username = intent.getStringExtra("username")
        isPassport = intent.getBooleanExtra("isPassport", false)
        // Built once before any click, so every option sends identical extras; this activity is
        // not finished, so Back returns here.
        val finishIntent = Intent(this, OccupationActivity::class.java)
        finishIntent.run {
            putExtra("username", username)
            putExtra("isOther", true)
            // A missing token extra is forwarded as null.
            putExtra("token", intent.getStringExtra("token"))
        }
        binding = ActivityVerificationOtrosBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.imageView5.setOnClickListener {
            startActivity(finishIntent)
        }
        binding.imageView6.setOnClickListener {
            startActivity(finishIntent)
        }
        binding.imageView7.setOnClickListener {
            startActivity(finishIntent)
        }

    }
}
