/*
 * Builds one Retrofit with Gson conversion on the first request and reuses it for later calls.
 */
package com.midedor.hotmodel.wallpaper.applist.api

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiClient {
    var BASE_URL = "http://appcatalog.example/"
    private var retrofit: Retrofit? = null

    fun getRetrofitInstance(): Retrofit {
        if (retrofit == null) {
            // BASE_URL is read only here, so changing it after the first build has no effect on
            // requests.
            retrofit = Retrofit.Builder().baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
        }
        return retrofit!!
    }
}
