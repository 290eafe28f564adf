/*
 * Robolectric tests for the song list screen: its tab and rows, what a row tap plays, and the
 * second pager page. The rows helper idles the looper so that layout has run before children are
 * read. recreateView checks that a page's adapter still holds every item after its view is
 * rebuilt.
 */
package com.weldaza.hanumanchalisa

import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.weldaza.hanumanchalisa.adapter.MyPagerAdapter
import com.weldaza.hanumanchalisa.fragment.BhojpuriSongFragment
import com.weldaza.hanumanchalisa.network.Constaint
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Row 1's track id with its query, in the form that getSongFile and BASE_URL take.
 */
const val AMRITVANI = "1hoAe8zj02XO8OgeMrdAPuEfxaI1EoC00?alt=media&key=YOUR_API_KEY"

/** Tall enough for all twelve rows to be laid out. */
@Config(qualifiers = "h2000dp")
@RunWith(RobolectricTestRunner::class)
class SongListTest {

    private fun rows(activity: SongListActiviy): RecyclerView {
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)!!
        idle()
        return list
    }

    /** Destroys and rebuilds the page's view while the fragment stays, as the back stack does. */
    private fun recreateView(activity: SongListActiviy, page: Fragment) {
        activity.supportFragmentManager.beginTransaction().detach(page).commitNow()
        activity.supportFragmentManager.beginTransaction().attach(page).commitNow()
    }

    @Test
    fun oneTabOfTwelveSongsWithTheirSizesAndDownloadIcons() {
        // Saving row 1's track first should hide only that row's download icon.
        download(AMRITVANI)
        val activity = songList()
        val tabs = activity.findViewById<TabLayout>(R.id.tabs_main)
        assertEquals(1, tabs.tabCount)
        assertEquals("भक्ति गीत", tabs.getTabAt(0)!!.text)

        val list = rows(activity)
        assertEquals(12, list.childCount)
        val first = list.getChildAt(0)
        assertEquals("सुंदर कांड", first.findViewById<TextView>(R.id.name).text)
        assertEquals("File Size 69.78mb", first.findViewById<TextView>(R.id.size).text.toString())
        for (i in 0 until 12) {
            // Only row 1 has a saved file, so only its icon is GONE.
            val expected = if (i == 1) View.GONE else View.VISIBLE
            assertEquals(expected, list.getChildAt(i).findViewById<View>(R.id.download).visibility)
        }

        recreateView(activity, activity.supportFragmentManager.fragments[0])
        // itemCount, not childCount: after the rebuild, the adapter must still hold all twelve
        // songs.
        assertEquals(12, rows(activity).adapter!!.itemCount)
    }

    @Test
    fun aRowPlaysItsSongAndOfflineOnlyWhenDownloaded() {
        // Only compared as the data source; nothing is fetched.
        Constaint.BASE_URL = "http://127.0.0.1:1/"
        val activity = songList()
        rows(activity).getChildAt(1).performClick()
        assertPlays(shadowOf(activity).nextStartedActivity, "http://127.0.0.1:1/$AMRITVANI")

        goOffline()
        rows(activity).getChildAt(1).performClick()
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals(OFFLINE, snackbarText(activity))

        val file = download(AMRITVANI)
        // A fresh screen after saving, still offline, so the row now plays the file path.
        val again = songList()
        rows(again).getChildAt(1).performClick()
        assertPlays(shadowOf(again).nextStartedActivity, file.absolutePath)
    }

    @Test
    fun theSecondPageIsTheBhojpuriListOfOneSong() {
        val activity = songList()
        // Page 1 is built straight from the adapter and added by hand, because the screen shows
        // one tab only.
        val page = MyPagerAdapter(activity.supportFragmentManager).getItem(1)
        assertTrue(page is BhojpuriSongFragment)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        // The page's root view is the RecyclerView itself.
        val list = page.view as RecyclerView
        idle()
        assertEquals(1, list.childCount)
        assertEquals("मनोज तिवारी", list.getChildAt(0).findViewById<TextView>(R.id.name).text)

        recreateView(activity, page)
        assertEquals(1, (page.view as RecyclerView).adapter!!.itemCount)
    }
}
