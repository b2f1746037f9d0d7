/*
 * Shows the screen where the user picks a verification route (identity card, passport or proof of
 * address), and each route starts OccupationActivity with the user name, the token and a route
 * flag as extras. onCreate reads the incoming extras, wires every option's icon and label to the
 * same handler, and sets the status area to pending. When the "uploaded" extra is true, it builds
 * a Balloon tooltip and shows the info icon that reopens it. If the incoming intent carries
 * "isOccupation" or "isOther", it forwards a copy of itself to OccupationActivity at once. The
 * dialog callbacks linkAccount and newAccount start the same screen as the passport and
 * identity-card routes.
 */
package com.galridex.veridocsdk.ui.verification

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.galridex.veridocsdk.R
import com.galridex.veridocsdk.common.CustomDialogFragment
import com.galridex.veridocsdk.databinding.ActivityVerificationBinding
import com.galridex.veridocsdk.ui.extension.showDialog
import com.galridex.veridocsdk.ui.verification.viewmodel.VerificationViewModel
import com.skydoves.balloon.ArrowOrientation
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.BalloonAnimation
import com.skydoves.balloon.createBalloon
import org.koin.androidx.viewmodel.ext.android.viewModel
import android.view.View

class VerificationActivity : AppCompatActivity(), CustomDialogFragment.OnDialogClickListener {
    /**
     * Set only in createTooltip, which runs only when "uploaded" is true. imageView16 is visible
     * only in that case, so its click listener can reach this field only after it is set.
     */
    private lateinit var balloon: Balloon
    private val verificationViewModel: VerificationViewModel by viewModel()
    private lateinit var token: String
    private var username: String? = null

    private lateinit var binding: ActivityVerificationBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVerificationBinding.inflate(
            layoutInflater
        )
        setContentView(binding.root)

        username = intent.getStringExtra("username")
        // The non-null assertion throws when the starting intent has no "token" extra, so callers
        // must always supply it; every intent started from this screen passes it on.
        token = intent.getStringExtra("token")!!


        binding.apply {


            imageView5.setOnClickListener {
                goIdentification()
            }

            textView6.setOnClickListener {
                goIdentification()
            }

            imageView6.setOnClickListener {
                goPassport(true)
            }

            textView7.setOnClickListener {
                goPassport(true)
            }

            imageView7.setOnClickListener {
                goPoa()
            }

            textView8.setOnClickListener {
                goPoa()
            }

            closeBtn.setOnClickListener {
                finish()
            }
        }

        // Defaults to false, so without the extra no tooltip is built and the info icon stays
        // hidden.
        var uploaded = intent.getBooleanExtra("uploaded", false)

        binding.apply {

            imageView2.setImageDrawable(getDrawable(R.drawable.ic_account_status_gray))
            textView19.setText(R.string.verification_pending)

            // Hidden first so that it appears only in the uploaded branch below.
            imageView16.visibility = View.GONE

            if (uploaded) {
                val tooltipMessage = getString(R.string.tooltip_pending_message)
                createTooltip(tooltipMessage)
                imageView16.visibility = View.VISIBLE
            }

            imageView16.setOnClickListener {
                balloon.showAlignBottom(it)
            }

        }

        // After a send, SendIdFragment's extras say which step follows: OccupationActivity reads them.
        if (intent.getBooleanExtra("isOccupation", false) || intent.getBooleanExtra("isOther", false))
            // Intent(intent) copies every extra (token, username and the route flags), and only
            // the target class changes. This screen stays on the back stack under the new one.
            startActivity(Intent(intent).setClass(this, OccupationActivity::class.java))


    }

    /**
     * Unlike the other routes, this one sets "isPassport" false and "isOther" true and sends no
     * "isIne" extra.
     */
    private fun goPoa() {
        val intent = Intent(this, OccupationActivity::class.java)
        intent.putExtra("username", username)
        intent.putExtra("isPassport", false)
        intent.putExtra("isOther", true)
        intent.putExtra("token", token)
        startActivity(intent)
    }

    private fun goPassport() {
        this.showDialog(
            this,
            "Atención",
            "La verificación con un pasaporte requerirá que también proporcione comprobante de domicilio, este proceso puede demorar hasta 72 horas. Te recomendamos verificar con tu INE. En la mayoría de los casos, no se requerirá comprobante de domicilio y el proceso podría concluir en 5 minutos",
            "Usar INE",
            "Usar Pasaporte"
        )

    }

    /**
     * `isBrisaza` is not read; only "isIne" = false distinguishes this from the INE path.
     */
    private fun goPassport(isBrisaza: Boolean) {
        val intent = Intent(this, OccupationActivity::class.java)
        intent.putExtra("username", username)
        intent.putExtra("isIne", false)
        intent.putExtra("token", token)
        startActivity(intent)
    }

    private fun goIdentification() {
        val intent = Intent(this, OccupationActivity::class.java)
        intent.putExtra("username", username)
        intent.putExtra("isIne", true)
        intent.putExtra("token", token)
        startActivity(intent)
    }

    private fun createTooltip(msg: String) {
        this.apply {
            // Spans the full width (ratio 1.0), with the arrow at 70% of its width, and dismisses
            // itself 4000 ms (four seconds) after each showing. Because the activity is its
            // lifecycle owner, Balloon dismisses it when the activity is destroyed.
            balloon = createBalloon(baseContext) {
                setArrowSize(10)
                arrowOrientation = ArrowOrientation.TOP
                setWidthRatio(1.0f)
                setHeight(75)
                setArrowPosition(0.7f)
                setCornerRadius(4f)
                setAlpha(0.9f)
                setText(msg)
                setTextColorResource(R.color.grayWhiteBackground)
                setAutoDismissDuration(4000L)
                setBackgroundColorResource(R.color.btn_white)
                setBalloonAnimation(BalloonAnimation.FADE)
                setLifecycleOwner(this@VerificationActivity)
            }
            // Shown once on entry, when the anchor is attached (Balloon shows nothing before);
            // later showings come from the `imageView16` click.
            binding.imageView16.post { balloon.showAlignBottom(binding.imageView16) }

        }
    }

    /**
     * Sends the same extras as goPassport(true), with "isIne" false.
     */
    override fun linkAccount(v: View) {


        val intent = Intent(this, OccupationActivity::class.java)
        intent.putExtra("username", username)
        intent.putExtra("isIne", false)
        intent.putExtra("token", token)
        startActivity(intent)
    }

    /**
     * Sends the same extras as goIdentification, with "isIne" true.
     */
    override fun newAccount(v: View) {

        val intent = Intent(this, OccupationActivity::class.java)
        intent.putExtra("username", username)
        intent.putExtra("isIne", true)
        intent.putExtra("token", token)
        startActivity(intent)
    }


}
