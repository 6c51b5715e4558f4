/*
 * Retrofit service for a custom's own server. Two GETs take the custom's numeric id in the path:
 * one parses channel groups with Gson, and the other returns the playlist as a raw body. A form
 * POST fetches the welcome message. getService builds a new Retrofit on the shared HTTP client on
 * every call, so each base URL gets its own service.
 */
package live.youtv.tv.apiinterface

import live.youtv.tv.model.ChannelGroup
import live.youtv.tv.model.DataWelcome
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * The API of a custom; its base URL is the custom's base_url from getWelcomeMessage.
 */
interface ApiCustomInterface {

    @GET("getVodGroups/{customId}")
    fun getVodGroups(@Path("customId") customId: Int): Call<List<ChannelGroup>>

    /**
     * The ResponseBody is left unparsed; the caller must read it and close it.
     */
    @GET("getPlaylist/{customId}")
    fun getPlaylist(@Path("customId") customId: Int): Call<ResponseBody>

    @FormUrlEncoded
    @POST("getWelcomeMessage")
    fun getWelcomeMessageCustom(@Field("user_id") userId: Int, @Field("kota") kota: String): Call<DataWelcome>

    companion object {
        // When baseUrl has a path, it must end in a slash, or Retrofit's build throws.
        fun getService(baseUrl: String): ApiCustomInterface =
            Retrofit.Builder()
                .client(ApiInterface.defaultHttpClient)
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiCustomInterface::class.java)
    }
}
