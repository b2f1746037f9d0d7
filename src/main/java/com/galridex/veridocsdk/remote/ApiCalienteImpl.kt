package com.galridex.veridocsdk.remote

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Builds the Retrofit [ApiCaliente]. The base URL comes from the system property
 * "veridoc.api.url", so that a run can point it at the stub verification server.
 */
internal class ApiCalienteImpl {

    val apiCaliente: ApiCaliente = Retrofit.Builder()
        .baseUrl(System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL))
        .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().add(KotlinJsonAdapterFactory()).build()))
        .build()
        .create(ApiCaliente::class.java)

    companion object {
        const val BASE_URL_PROPERTY = "veridoc.api.url"
        const val DEFAULT_BASE_URL = "http://127.0.0.1:8090/"
    }
}
