/*
 * Checks two pieces that no screen uses: the app catalogue, from its Retrofit fetch through
 * DataAdapter rows and install clicks, and ZoomOutPageTransformer's page effects. The catalogue
 * test fetches synchronously from Backend, binds the rows in a bare Activity, and then waits for
 * the icon requests the rows make.
 */
package com.midedor.hotmodel.wallpaper

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.midedor.durgapuja.utils.ZoomOutPageTransformer
import com.midedor.hotmodel.wallpaper.applist.api.APIInterface
import com.midedor.hotmodel.wallpaper.applist.api.ApiClient
import com.midedor.hotmodel.wallpaper.applist.listener.OnItemClickListener
import com.midedor.hotmodel.wallpaper.applist.model.AppList
import com.midedor.hotmodel.wallpaper.applist.view.adapter.DataAdapter

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The two parts for a caller that no screen of the app uses. */
@RunWith(RobolectricTestRunner::class)
class PartsTest {
    @Test
    fun catalogueParsesAndItsRowsBindTitleIconAndInstall() {
        // Made here rather than as a field, since only this test needs the server.
        val backend = Backend()
        // ApiClient keeps its own base URL, separate from ApiInterface.BASE_URL, so it has to be
        // pointed at the server as well.
        ApiClient.BASE_URL = backend.server.url("/").toString()
        // execute() runs the request on this thread, so the titles can be checked without idling
        // the looper.
        val apps = ApiClient.getRetrofitInstance().create(APIInterface::class.java).getData()
            .execute().body()!!.data.appList
        assertEquals(listOf("Sample Clock", "Sample Notes"), apps.map { it.title })

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val adapter = DataAdapter(ArrayList(apps))
        var installed: AppList? = null
        adapter.setListener(object : OnItemClickListener<AppList> {
            override fun onItemClick(view: View, item: AppList) {
                installed = item
            }
        })
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        list.adapter = adapter
        activity.setContentView(list)
        // Three paths in all: the catalogue JSON and one icon per row, fetched as the rows bind.
        idleUntil { backend.paths.size == 3 }
        val row = list.getChildAt(1)
        // The adapter marks the title as selected when it binds the row.
        assertTrue(row.findViewById<TextView>(R.id.tvTitle).isSelected)
        assertEquals("Sample Notes", row.findViewById<TextView>(R.id.tvTitle).text)
        assertEquals(setOf("/apis/app_list.json", "/icons/clock.png", "/icons/notes.png"), backend.paths.toSet())
        // Clicking install passes that row's own AppList instance to the listener.
        row.findViewById<Button>(R.id.btnInstall).performClick()
        assertSame(apps[1], installed)

        // notifyDataChanged replaces the items, and after layout the list shrinks to a single row.
        adapter.notifyDataChanged(apps.take(1))
        idleUntil { list.childCount == 1 }
        assertEquals(1, list.childCount)
    }

    @Test
    fun zoomOutHidesFarPagesAndShrinksNearOnes() {
        // The page needs a layout, because its size feeds the translation the transformer
        // computes.
        val page = View(Robolectric.buildActivity(Activity::class.java).setup().get())
        page.layout(0, 0, 1080, 1920)
        val transformer = ZoomOutPageTransformer()
        fun at(position: Float) = transformer.transformPage(page, position).let {
            listOf(page.alpha, page.scaleX, page.scaleY, page.translationX)
        }
        // Pages more than one position away are fully transparent on either side.
        assertEquals(0f, at(-2f)[0])
        assertEquals(0f, at(2f)[0])
        assertEquals(listOf(1f, 1f, 1f, 0f), at(0f))
        // Rounding to two decimals absorbs float error; at -1 the page is scaled to 0.85 and half
        // faded.
        assertEquals(listOf(0.5f, 0.85f, 0.85f, 9f), at(-1f).map { Math.round(it * 100) / 100f })
        // At +1 the scale and alpha match -1 while the translation changes sign.
        assertEquals(listOf(0.5f, 0.85f, 0.85f, -9f), at(1f).map { Math.round(it * 100) / 100f })
    }
}
