/*
 * Builds and caches the Retrofit service for the app's server, with Gson decoding JSON and every
 * request carrying the app's User-Agent. A caller that keeps a returned service keeps the address
 * it was built for.
 */
package com.cyrivo.dora.net

import com.cyrivo.dora.business.response.CheckVersionResponse
import com.cyrivo.dora.framework.Config
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET

object Api {

    private var service: Service? = null
    private var serviceUrl = ""

    /**
     * The service is built again when the server address setting has changed.
     */
    @JvmStatic
    fun getService(): Service {
        val url = Config.getServerUrl()
        // Example: when dora.server moves to another port, url no longer equals serviceUrl, so a
        // new client and service replace the old ones.
        if (service == null || url != serviceUrl) {
            // header() replaces any User-Agent already set, and the value is computed anew on
            // every request.
            val client = OkHttpClient.Builder().addInterceptor { chain ->
                chain.proceed(
                    chain.request().newBuilder()
                        .header("User-Agent", XApi.getHeaderRequestUserAgent())
                        .build()
                )
            }.build()
            // Retrofit rejects a base URL whose path doesn't end in a slash, so the property value
            // must end in one too.
            service = Retrofit.Builder()
                .baseUrl(url)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(Service::class.java)
            serviceUrl = url
        }
        return service!!
    }

    interface Service {
        @GET("app/checkVersion")
        fun checkVersion(): Call<CheckVersionResponse>
    }
}
