/*
 * Builds the single Retrofit instance that the app's API calls go through, with an OkHttp client
 * that logs traffic, adds auth headers and redirects Google web API requests. getClient must run
 * after TaxiApplication.instance exists, because it reads the default SharedPreferences from it.
 * Only the first call's client is kept inside Retrofit, since later calls skip building a new one.
 */
package com.privomex.rider.networking

import android.content.SharedPreferences
import android.preference.PreferenceManager

import com.google.gson.GsonBuilder
import com.privomex.rider.TaxiApplication
import com.privomex.rider.utility.Apis

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object APIClient {

    private var retrofit: Retrofit? = null
    /**
     * Reassigned on every getClient call; the header interceptor reads it each time a request goes
     * out, so stored token and id changes apply without rebuilding the client.
     */
    internal lateinit var userPref: SharedPreferences

    fun getClient(): Retrofit {
        userPref = PreferenceManager.getDefaultSharedPreferences(TaxiApplication.instance)
        val interceptor = HttpLoggingInterceptor()
        // HEADERS logs request and response lines with their headers but no bodies.
        interceptor.level = HttpLoggingInterceptor.Level.HEADERS
        // Keep credentials out of the request log
        interceptor.redactHeader("secretkey")
        interceptor.redactHeader("token")
        // Application interceptors run in the order added: headers are attached first, then the
        // Google URL is rewritten, and the network interceptor logs last, so it shows both.
        val client = OkHttpClient.Builder()
                .addNetworkInterceptor(interceptor)
                .addInterceptor { chain ->
                    val original = chain.request()

                    // Request customization: add request headers
                    val requestBuilder = original.newBuilder()
                            .addHeader("secretkey", "YOUR_SECRET_KEY")
                            .addHeader("token", userPref.getString("backendToken", ""))
                            .addHeader("uid", userPref.getString("id", ""))

                    val request = requestBuilder.build()
                    chain.proceed(request)
                }.addInterceptor { chain ->
                    // The Google web APIs are asked at the address the app's setting gives
                    val url = chain.request().url().toString()
                    val google = url.substringAfter("maps.googleapis.com/", "")
                    chain.proceed(if (google.isEmpty()) chain.request() else chain.request().newBuilder().url(Apis.googleApiBaseUrl + google).build())
                }.connectTimeout(1, TimeUnit.MINUTES)
                .retryOnConnectionFailure(true)
                .build()
        // The client built above is discarded on every call after the first, because Retrofit is
        // created only once.
        if (retrofit == null) {
            // Lenient Gson tolerates loosely formed JSON in responses instead of failing the
            // parse.
            val gson = GsonBuilder().setLenient().create()
            retrofit = Retrofit.Builder().baseUrl(Apis.BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(client)
                    .build()
        }
        return retrofit!!
    }

}
