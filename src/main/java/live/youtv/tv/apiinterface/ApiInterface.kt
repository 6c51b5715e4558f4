/*
 * Declares the Retrofit HTTP endpoints for login, verification, channel listings, welcome messages
 * and user profile data, and builds the client that implements them. Form-encoded calls send their
 * @Field values as a url-encoded POST body. getService puts together an OkHttp client, a base URL
 * and a Gson converter, then generates an implementation of the interface. Each method returns an
 * unexecuted Call, so the caller decides whether to run it synchronously or enqueue it.
 */
package live.youtv.tv.apiinterface

import java.util.concurrent.TimeUnit

import live.youtv.tv.model.BaseResponse
import live.youtv.tv.model.Channel
import live.youtv.tv.model.ChannelGroup
import live.youtv.tv.model.CustomList
import live.youtv.tv.model.DataKota
import live.youtv.tv.model.DataProvinsi
import live.youtv.tv.model.DataUser
import live.youtv.tv.model.DataWelcome
import live.youtv.tv.model.LoginQrCodeResponse
import live.youtv.tv.model.LoginResponse

import okhttp3.OkHttpClient

import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ApiInterface {

    @FormUrlEncoded
    @POST("verificationCode")
    fun apiVerificationCode(@Field("verification_id") verificationId:String,@Field("verification_code") verificationCode:String): Call<LoginResponse>

    @FormUrlEncoded
    @POST("generateVerificationCode")
    fun generateVerificationCode(@Field("no_hp") noHp:String): Call<LoginResponse>

    @GET("getCustomList")
    fun getCustomList(): Call<List<CustomList>>

    /**
     * Both path segments are substituted into the URL, so channelType "tv" and id 5 give
     * getChannelByGroup/tv/5 relative to the base URL.
     */
    @GET("getChannelByGroup/{channelType}/{channelGroupId}")
    fun getChannelByGroup(@Path("channelType") channelType:String, @Path("channelGroupId") channelGroupId:Int): Call<List<Channel>>

    @FormUrlEncoded
    @POST("getChannelGroupByCategory")
    fun getChannelGroupByCategory(@Field("channel_category_id") channelCategoryID:Int): Call<List<ChannelGroup>>

    @FormUrlEncoded
    @POST("updateDefaultWelcomePage")
    fun updateDefaultWelcomePage(@Field("user_id") userId:Int, @Field("custom_id") customId:String): Call<BaseResponse>

    @POST("deleteAccount")
    fun deleteAccount(@Header("Authorization")bToken:String): Call<BaseResponse>

    @FormUrlEncoded
    @POST("getWelcomeMessage")
    fun getWelcomeMessage(@Field("user_id") userId:Int,@Field("kota") kota:String,@Field("mode") mode:String): Call<DataWelcome>

    @GET("loginGenerateCode")
    fun loginGenerateCode(): Call<BaseResponse>

    /**
     * The code goes in the query string, so a code of abc requests loginWaitScan?code=abc.
     */
    @GET("loginWaitScan")
    fun loginWaitScan(@Query("code") code:String): Call<LoginQrCodeResponse>

    @FormUrlEncoded
    @POST("updateProfile")
    fun updateProfile(@Header("Authorization")bToken:String,@Field("no_hp") noHp:String
                      ,@Field("nama_lengkap") namaLengkap:String,@Field("tahun_lahir") tahunLahir:String
                      ,@Field("hobi") hobi:String,@Field("jenis_kelamin") jenisKelamin:String,@Field("provinsi") provinsi:String
                      ,@Field("kota") kota:String
    ): Call<DataUser>

    @FormUrlEncoded
    @POST("getDataUser")
    fun getDataUser(@Field("no_hp") noHp:String,@Header("Authorization")bToken:String): Call<DataUser>

    @POST("getProvinsi")
    fun getProvinsi(): Call<DataProvinsi>

    @FormUrlEncoded
    @POST("getKotaByProvinsi")
    fun getKotaByProvinsi(@Field("provinsi") provinsi:String): Call<DataKota>


    companion object {
        var url: String? = null

        // Used by every service built without an explicit client. Connect attempts give up after
        // 10 seconds, and reads and writes give up after 30.
        val defaultHttpClient: OkHttpClient =
            OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build()

        // Builds a new Retrofit instance on each call, so a caller that wants one shared service
        // must keep the result.
        fun getService(client:OkHttpClient? = null): ApiInterface {
            val builder = Retrofit.Builder()
            if (client != null){
                builder.client(client)
            }else {
                builder.client(defaultHttpClient)
            }

             // The base URL comes from the youtv.api.url system property, with a built-in default
             // as the fallback. Retrofit rejects a base URL that lacks a trailing slash.
             return   builder.baseUrl(System.getProperty("youtv.api.url", "https://api.streaming.example/api/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiInterface ::class.java)
        }
    }
}
