package com.galridex.veridocsdk

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class JScriptInterface(private val activity: FragmentActivity, private val webView: WebView) {

    private var isLogin: Boolean = false;
    private val context: Context = activity

    @JavascriptInterface
    fun messageHandlers(calledMethod: String) {
        try {
            Log.i("METODO2", "Metodos: $calledMethod")
            if (calledMethod == "checkFbLoginStatus") {

            } else if (calledMethod.contains("playerId")) {
                //Se recibe el playerID enviado por la pagina.
                val player = calledMethod.split(":")
                if(isLogin) {
                    Log.d("prueba","Login and playerID ${player[1]}")
                }
                else{
                    Log.d("prueba","signup ${player[1]}")
                }
            } else if (calledMethod.contains("doFbLogin")) {
                val content = calledMethod.split(":")

            } else if (calledMethod == "dbFbRegistration") {

            } else if (calledMethod.contains("login:")) {
                //La pagina nos estara notifuca3ndo que se intento iniciar sesion, para esto se envia una peticion a la pagina web solicitando el ID del Player.
                Log.d("prueba","Login")
                isLogin=true
                webView.post {
                    webView.evaluateJavascript("if(typeof window.commonINJ !== 'undefined' && typeof window.commonINJ.playerCodeToWrapper === 'function'){window.commonINJ.playerCodeToWrapper();}else{window.webkit.messageHandlers.observe.postMessage(\":playerId:\");}",
                        null
                    )
                }
            } else if (calledMethod.contains("register:")) {
                //La pagina nos estara notifuca3ndo que se intento REGISTRAR UN NUEVO CLIENTE, para esto se envia una peticion a la pagina web solicitando el ID del Player.
                isLogin=false
                webView.post {
                    webView.evaluateJavascript("if(typeof window.commonINJ !== 'undefined' && typeof window.commonINJ.playerCodeToWrapper === 'function'){window.commonINJ.playerCodeToWrapper();}else{window.webkit.messageHandlers.observe.postMessage(\"playerId:\");}",
                        null)
                }
            } else if (calledMethod.contains("madeFirstDeposit")) {
                //Nos notifica que el cliente hizo su PRIMER DEPOSITO y aqui se obtiene la informacion del deposito
                val firstDeposit = calledMethod.split(":")

                val dataMap = Bundle()
                if (firstDeposit.count() == 3) {
                    val eventValues = hashMapOf<String, String>()
                    eventValues["first-deposit-amount"] = firstDeposit[1]
                    eventValues["first-deposit-currency"] = firstDeposit[2]
                    dataMap.putString("value", firstDeposit[1])
                    dataMap.putString("currency", firstDeposit[2])
                } else {
                    //No cumple con lo esperado
                    hashMapOf<String, String>()
                }
            } else if (calledMethod.contains("madeDeposit")) {
                //Nos notifica que el cliente hizo su ultimo deposito y aqui se obtiene la informacion del deposito
                val dataMap = hashMapOf<String, String>()
                val dateFormat: DateFormat =
                    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
                dateFormat.timeZone = TimeZone.getTimeZone("UTC")
                val utc: String = dateFormat.format(Date())
                val lastDeposit = calledMethod.split(":")
                if (lastDeposit.count() == 3) {
                    val dataMap = Bundle()
                    dataMap.putString("value", lastDeposit[1])
                    dataMap.putString("currency", lastDeposit[2])
                } else {
                    //No cumple con lo esperado
                }

            } else if (calledMethod.contains("launchIxrerex")) {

            } else if (calledMethod.contains("openUrl")) {
                val decodeUrl = calledMethod.split(":".toRegex()).dropLastWhile { it.isEmpty() }
                val decoded =URLDecoder.decode(decodeUrl[1], StandardCharsets.UTF_8.toString())
                val intent = Intent(Intent.ACTION_VIEW,
                    Uri.parse(decoded))
                intent.addCategory(Intent.CATEGORY_BROWSABLE)
                intent.component = null
                intent.selector = null
                activity.startActivity(intent)
            } else if (calledMethod.contains("callPhone")) {
                val callPhone = calledMethod.split(":")
                val intent = Intent(Intent.ACTION_DIAL)
                intent.data = Uri.parse("tel:${callPhone[1]}")
                context.startActivity(intent)

            } else if (calledMethod.contains("sendEmail")) {
                val mailContent = calledMethod.split(":")
                val uriText = "mailto:" + mailContent[3] + "?subject=" + Uri.encode(mailContent[1] + ":" + mailContent[2])
                val intent = Intent(Intent.ACTION_SENDTO)
                intent.data = Uri.parse(uriText)
                context.startActivity(intent)
            } else if (calledMethod=="openCrossSellMenu") {

            } else if (calledMethod.contains("openHtmlWindow")) {
                val decodeUrl = calledMethod.split(":")
                val decoded =URLDecoder.decode(decodeUrl[1], StandardCharsets.UTF_8.toString())
                if(decoded.contains(".gif")){
                }
            } else if (calledMethod.contains("loginBoxOpened")) {

            }
        } catch (error: Exception) {
            error.printStackTrace()
        }
    }

    /**
     * Metodo que ejecuta codigo javascript dentro del WebView. Se envuelve dentro de un post para que se ejecute
     * en el hilo del WebView.
     */
    private fun executeJS(jsCode: String) {
        webView.post {
            webView.loadUrl(jsCode)
        }
    }
    /**
     * En escucha cada vez que se obtenga de un error de un codigo javascript.
     */
    @JavascriptInterface
    fun onError(error: String) {
        Log.e("JScriptInterface", error)
    }
}
