/*
 * Reads credentials from the launching intent, exchanges them through a login call for a temporary
 * token, then passes the returned username and that token to VerificationActivity and closes
 * itself; any exception other than cancellation ends in a toast.
 */
package com.galridex.veridocsdk

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.galridex.veridocsdk.remote.ApiCalienteImpl
import com.galridex.veridocsdk.ui.verification.VerificationActivity
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

class MainVerifyActivity : AppCompatActivity() {

    /**
     * The same keys read this activity's extras and write the extras for VerificationActivity.
     */
    companion object{
        const val USERNAME = "username"
        const val PASSWORD = "password"
        const val TOKEN = "token"
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_veridoc)
        val username= intent.getStringExtra(USERNAME)
        val password= intent.getStringExtra(PASSWORD)
        val token=intent.getStringExtra(TOKEN)


        // Tied to the activity: closing or rotating the screen (its destruction) cancels a pending login.
        lifecycleScope.launch {


            try {
                // A missing username or password extra throws inside the try, so it also reaches
                // the catch and the toast.
                val response =  ApiCalienteImpl().apiCaliente.loginAndGetTemporaryToken(password!!,username!!,
                systemId =  "620")

                // A non-successful response does nothing: no message, and this screen stays open.
                if(response.isSuccessful){
                    val responseUsername=response.body()!!.username
                    val tempToken =response.body()!!.tempToken

                        var intent = Intent(this@MainVerifyActivity, VerificationActivity::class.java)
                        intent.putExtra(
                            USERNAME, responseUsername
                        )
                        intent.putExtra(
                            TOKEN, tempToken
                        )


                        startActivity(intent)
                        // Finishing means Back from the verification screen does not return to
                        // this login step.
                        finish()


                }



            } catch (e: Exception) {
                // A cancelled login is not reported.
                ensureActive()
                Toast.makeText(this@MainVerifyActivity, "No Internet", Toast.LENGTH_SHORT)
                    .show()
            }

        }



    }
}
