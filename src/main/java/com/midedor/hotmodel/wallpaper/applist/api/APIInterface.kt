/*
 * Retrofit declaration of a GET to apis/app_list.json, relative to the base URL, with the reply
 * parsed into DataResponse.
 */
package com.midedor.hotmodel.wallpaper.applist.api

import com.midedor.hotmodel.wallpaper.applist.model.DataResponse

import retrofit2.Call
import retrofit2.http.GET

interface APIInterface {
    @GET("apis/app_list.json")
    fun getData(): Call<DataResponse>
}
