package com.midedor.hotmodel.wallpaper.listener

import com.midedor.hotmodel.wallpaper.model.ImageList

import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET

interface ApiInterface {
    /**
     * This path is resolved against BASE_URL.
     */
    @GET("apis/hot_model.json")
    fun getImageList(): Call<ImageList>

    companion object {
        /**
         * The wallpaper host; Retrofit requires a base URL that ends with a slash. By default it is
         * the backend stand-in in stubs/ served on this machine (see README).
         */
        var BASE_URL = "http://localhost:8000/"

        fun create(): ApiInterface {
            return Retrofit.Builder().baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiInterface::class.java)
        }
    }
}
