/*
 * Retrofit service with one form POST that sends mode and parses the welcome data with Gson.
 * getService builds a new instance on the shared HTTP client every time it is called.
 */
package live.youtv.tv.apiinterface

import live.youtv.tv.model.DataWelcome
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The set-top-box API, used for the welcome images outside "Gedung Cyber".
 */
interface ApiStbInterface {

    @FormUrlEncoded
    @POST("getWelcomeMessage")
    fun getWelcomeMessage(@Field("mode") mode: String): Call<DataWelcome>

    companion object {
        // The base URL comes from the youtv.stb.url system property when that is set, otherwise
        // from the built-in default. The property is read on every call.
        fun getService(): ApiStbInterface =
            Retrofit.Builder()
                .client(ApiInterface.defaultHttpClient)
                .baseUrl(System.getProperty("youtv.stb.url", "https://stb.streaming.example/api/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiStbInterface::class.java)
    }
}
