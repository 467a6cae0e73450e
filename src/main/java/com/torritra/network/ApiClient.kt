/*
 * Holds one lazily built Retrofit ApiService and rebuilds it whenever Store.baseurl differs from
 * the address it was built for. Every request gets an Authorization header built from accessToken,
 * which is read when the request is sent.
 */
package com.torritra.network

import com.torritra.di.Store
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/** Retrofit client for Store.baseurl; rebuilt when the address changes. */
object ApiClient {
    /**
     * Changing it needs no rebuild, because the interceptor reads it on each request.
     */
    @JvmField
    var accessToken: String = ""

    private var builtFor: String? = null
    private var service: ApiService? = null

    val api: ApiService
        @Synchronized get() {
            // This runs on first use or when the base address changes; if the address matches, the
            // cached service is reused.
            if (service == null || builtFor != Store.baseurl) {
                val client = OkHttpClient.Builder()
                    .addInterceptor { chain ->
                        chain.proceed(chain.request().newBuilder().header("Authorization", "Bearer $accessToken").build())
                    }
                    .build()
                service = Retrofit.Builder()
                    .baseUrl(Store.baseurl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(ApiService::class.java)
                builtFor = Store.baseurl
            }
            return service!!
        }
}
