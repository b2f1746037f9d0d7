/*
 * Holds one shared Retrofit client for the static config host, built lazily with Gson conversion
 * on the first read of retrofitInstance and reused after that.
 */
package com.brisaza.remote.StaticJsonSupplier

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class StaticJsonSupplierClient {
    companion object {
        /** The system property "static.config.url" points it elsewhere (the stub config server). */
        private val BASE_URL = System.getProperty("static.config.url", "https://static.betting-app.example/")
        private var retrofit: Retrofit? = null

        /**
         * Later reads return the cached instance, so changing the system property after the first
         * use has no effect.
         */
        val retrofitInstance: Retrofit
            get() {
                if (retrofit == null) {
                    retrofit = Retrofit.Builder()
                        .baseUrl(BASE_URL)
                        .addConverterFactory(GsonConverterFactory.create())
                        .build()
                }
                return retrofit!!
            }
    }
}
