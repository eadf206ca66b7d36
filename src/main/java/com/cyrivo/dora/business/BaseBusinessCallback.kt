/*
 * Base Retrofit callback that filters responses for subclasses: only onBusinessOk sees a result,
 * while HTTP errors, non-OK business codes, empty bodies and transport failures are only logged.
 * Subclasses override onBusinessOk; the default does nothing.
 */
package com.cyrivo.dora.business

import com.cyrivo.dora.business.response.BaseResponse
import com.cyrivo.dora.util.Logger
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Hands on to onBusinessOk only a successful HTTP response whose business code is OK.
 */
abstract class BaseBusinessCallback<T : BaseResponse?> : Callback<T> {

    override fun onResponse(call: Call<T>, response: Response<T>) {
        val body = response.body()
        if (response.isSuccessful && body != null && body.code == BaseResponse.CODE_OK) {
            onBusinessOk(body)
        } else {
            // Retrofit gives a null body for a non-2xx response, so code and message are logged as
            // null there.
            Logger.business("${call.request().url()}: http ${response.code()}, code ${body?.code}, ${body?.message}")
        }
    }

    override fun onFailure(call: Call<T>, t: Throwable) {
        Logger.net("${call.request().url()} failed", t)
    }

    open fun onBusinessOk(businessResponse: T) {
    }
}
