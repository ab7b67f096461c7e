package com.midedor.hotmodel.wallpaper

import android.os.Looper

import androidx.core.content.FileProvider

import com.bumptech.glide.Glide
import com.midedor.hotmodel.wallpaper.listener.ApiInterface

import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer

import org.robolectric.Shadows.shadowOf

import java.io.File
import java.util.Collections
import java.util.concurrent.CountDownLatch

/** Serves stubs/ (the backend stand-in) on loopback and points ApiInterface.BASE_URL at it. */
class Backend : Dispatcher() {
    val server = MockWebServer()
    val paths: MutableList<String> = Collections.synchronizedList(ArrayList())
    /** Answers wait until this opens. */
    @Volatile var gate = CountDownLatch(0)

    init {
        server.dispatcher = this
        server.start()
        // Retrofit 2.9 delivers callbacks on the main thread only on a VM named Dalvik, as a device is.
        System.setProperty("java.vm.name", "Dalvik")
        ApiInterface.BASE_URL = server.url("/").toString()
        // Glide and FileProvider keep the folders of the test that first used them: forget them.
        Glide.tearDown()
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    override fun dispatch(request: RecordedRequest): MockResponse {
        paths.add(request.path!!)
        gate.await()
        val file = File("stubs" + request.path)
        return if (file.isFile) MockResponse().setBody(Buffer().write(file.readBytes()))
        else MockResponse().setResponseCode(404).setBody("Not found")
    }
}

/** Runs the main looper until the condition holds (the network and Glide work on their own threads). */
fun idleUntil(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
    shadowOf(Looper.getMainLooper()).idle()
}
