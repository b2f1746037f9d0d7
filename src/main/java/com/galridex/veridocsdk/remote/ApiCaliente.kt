/*
 * Retrofit service for the endpoints the SDK calls: a form-encoded login that returns a temporary
 * token, and multipart uploads of document images or occupation fields to the same send.php path.
 * It also has a GET that updates user data through ajaxFunctions.php and a GET for verification
 * status. Callers await each request from a coroutine. Calls that return Response expose the
 * status and body separately, while sendPictures returns the parsed body directly, so Retrofit
 * throws an HttpException on a non-2xx reply.
 */
package com.galridex.veridocsdk.remote

import com.galridex.veridocsdk.remote.validation.model.ResponseRemoteModel
import com.galridex.veridocsdk.remote.validation.model.ResponseSendImage
import com.galridex.veridocsdk.remote.validation.model.ResponseStatusRemote

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

internal interface ApiCaliente {

    /**
     * Defaults fill in the platform, language, delivery and device fields, so callers supply only
     * password, username and systemId; because systemId comes after the defaulted parameters, it
     * is passed by name.
     */
    @POST("services/loginAndGetTemporaryToken.php")
    @FormUrlEncoded
    suspend fun loginAndGetTemporaryToken(
        @Field("password") password: String,
        @Field("username") username: String,
        @Field("clientPlatform") clientPlatform: String = "mobile",
        @Field("lang") lang: String = "ES",
        @Field("deliveryPlatform") deliveryPlatform: String = "wrapper",
        @Field("deviceType") deviceType: String = "android",
        @Field("systemId") systemId: String
    ): Response<ResponseRemoteModel>

    @Multipart
    @POST("verificacion/identificacion/send.php")
    suspend fun sendPictures(
        @Part("user") user: RequestBody,
        @Part("method") method: RequestBody,
        @Part("token") token: RequestBody,
        @Part frontImg: MultipartBody.Part? = null,
        @Part backImg: MultipartBody.Part? = null,
        @Part files: List<MultipartBody.Part>? = null
    ): ResponseSendImage

    @Multipart
    @POST("verificacion/identificacion/send.php")
    suspend fun sendOccupation(
        @Part("user") username: RequestBody,
        @Part("token") token: RequestBody,
        @Part("method") method: RequestBody,
        @Part("curp") curp: RequestBody? = null,
        @Part("occupation") occupation: RequestBody
    ): Response<ResponseSendImage>

    /**
     * The curp value travels under the custom09 query key and occupation under data; a null curp
     * leaves that query parameter out.
     */
    @GET("verification/ajaxFunctions.php")
    suspend fun verificationConfirm(
        @Query("username") username: String,
        @Query("token") token: String,
        @Query("action") action: String = "updateUser",
        @Query("custom09") curp: String? = null,
        @Query("data") occupation: String
    ): Response<String>

    @GET("verificacion/identificacion/status.php")
    suspend fun statusVerification(@Query("user") user: String): Response<ResponseStatusRemote>

}
