/*
 * Declares the single GET request for the config JSON, resolved against the client's base URL.
 */
package com.brisaza.remote.StaticJsonSupplier

import com.brisaza.model.staticJsonSupplier
import retrofit2.Call
import retrofit2.http.GET

internal interface static_ {

    @GET("apps/bettingapp/wrappers/sports/config/android/staticJsonSupplier.json")
    fun getJson(): Call<staticJsonSupplier>

}
