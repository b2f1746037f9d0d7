/*
 * Fetches the static config asynchronously through the static_ endpoint and turns each outcome
 * into a result passed to the caller's callback.
 */
package com.brisaza.remote.StaticJsonSupplier

import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import com.brisaza.model.staticJsonSupplier

class staticRepository: Repository {

    override fun getData(callback: (result) -> Unit) {
        // A new API proxy is created on each call, over the shared Retrofit instance.
        val api = StaticJsonSupplierClient.retrofitInstance.create(static_::class.java)
        val call = api.getJson()

        call.enqueue(object : Callback<staticJsonSupplier> {
            override fun onResponse(
                call: Call<staticJsonSupplier>,
                response: Response<staticJsonSupplier>
            ) {
                // A status outside 2xx has no body and is reported as an error.
                val config = response.body()
                    ?: return callback(result.Error(HttpException(response)))
                callback(result.Success(config))
            }

            // Network failures and body conversion errors arrive here and are passed through
            // unchanged.
            override fun onFailure(call: Call<staticJsonSupplier>, t: Throwable) {
                callback(result.Error(t))
            }


        })
    }

}
