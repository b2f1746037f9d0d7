/*
 * Reads a token, document flags and a username from the launching intent, puts the token into the
 * activity's VerificationViewModel, which OccupationFragment reaches through sharedViewModel, and
 * on a fresh start adds one first fragment to mFrame: the occupation form, the ID verification
 * screen or the other-document upload screen. Back presses do nothing while a fragment tagged
 * SendIdFragment is visible.
 */
package com.galridex.veridocsdk.ui.verification

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.galridex.veridocsdk.R
import com.galridex.veridocsdk.ui.verification.viewmodel.VerificationViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class OccupationActivity : AppCompatActivity() {

    lateinit var token: String

    private val verificationViewModel by viewModel<VerificationViewModel>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_occupation)
        // Throws if the token extra is absent.
        verificationViewModel.token = intent.getStringExtra("token")!!
        val isIne = intent.getBooleanExtra("isIne", false)
        val isPassport = intent.getBooleanExtra("isPassport", true)
        val isOther = intent.getBooleanExtra("isOther", false)
        val isOccupation = intent.getBooleanExtra("isOccupation", false)
        val username = intent.getStringExtra("username")
        // Restored fragments come back on recreation, so adding only on a fresh start avoids a
        // duplicate.
        if (savedInstanceState == null) {
            // isOccupation wins over isOther; each branch throws without the username extra.
            if (isOccupation) {
                supportFragmentManager.beginTransaction()
                    .add(R.id.mFrame, OccupationFragment.newInstance(isIne, username!!), OccupationFragment.TAG)
                    .commit()
            } else {
                if (!isOther)
                    supportFragmentManager.beginTransaction()
                        .add(R.id.mFrame, VerificationIdFragment.newInstance(isIne, "", username!!, verificationViewModel.token), "VerificationIdFragment")
                        .commit()
                else
                supportFragmentManager.beginTransaction()
                        .add(R.id.mFrame, OtherUploadFragment.newInstance(isIne, isPassport, username!!), "VerificationIdFragment")
                        .commit()
            }
        }
    }

    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentByTag("SendIdFragment")
        if (fragment != null && fragment.isVisible) return
        else super.onBackPressed()
    }
}
