/*
 * Robolectric tests that tap each view on the menu screen and check the activity it starts. When
 * offline, they check instead that nothing starts and that the OFFLINE snackbar shows. click
 * returns the next started activity, so null means the tap opened nothing. Player intents are
 * opened through assertPlays, which checks the MediaPlayer's data source rather than the intent's
 * extras.
 */
package com.weldaza.hanumanchalisa

import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.ViewGroup
import android.widget.ImageView
import com.weldaza.hanumanchalisa.network.Constaint
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MenuTest {

    private fun click(activity: MenuActivity, id: Int): Intent? {
        activity.findViewById<android.view.View>(id).performClick()
        // Reading it also removes the intent from this activity's queue.
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun menuLoadsOneOfTheFiveImages() {
        val image = menu().findViewById<ImageView>(R.id.maa_image)
        // The image loads off the main thread, so the looper runs until a drawable is set.
        idleUntil { image.drawable != null }
        assertEquals(160, image.drawable.intrinsicWidth)
    }

    @Test
    fun aratiChalisaAndBajrangBaanPlayTheirRecordings() {
        // Each pair is a menu view id and the raw resource it must play. A fresh menu per tap
        // keeps each started intent separate.
        for ((id, raw) in listOf(R.id.arati to R.raw.arati, R.id.chalish to R.raw.chalisa, R.id.bajrang_ban to R.raw.bajrangban)) {
            assertPlays(click(menu(), id)!!, "android.resource://com.weldaza.hanumanchalisa/$raw")
        }
    }

    @Test
    fun sundarKandPlaysTheDownloadEvenOfflineElseStreams() {
        // The address is only compared as the data source and is never fetched.
        Constaint.BASE_URL = "http://127.0.0.1:1/"
        assertPlays(click(menu(), R.id.sundercand)!!, "http://127.0.0.1:1/$SUNDERKAND")

        goOffline()
        val offline = menu()
        assertNull(click(offline, R.id.sundercand))
        assertEquals(OFFLINE, snackbarText(offline))

        val file = download(SUNDERKAND)
        // Still offline here: a saved track plays from its file path with no network.
        assertPlays(click(menu(), R.id.sundercand)!!, file.absolutePath)
    }

    @Test
    fun shareOffersTheStoreLink() {
        val chooser = click(menu(), R.id.share)!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val text = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        // Only the end is checked, so the wording before the store link may change.
        assertTrue(text.endsWith("https://play.google.com/store/apps/details?id=com.weldaza.hanumanchalisa"))
    }

    @Test
    fun rateOpensTheStoreAppElseTheWebPage() {
        assertEquals("market://details?id=com.weldaza.hanumanchalisa", click(menu(), R.id.ratings)!!.dataString)

        val web = "http://play.google.com/store/apps/details?id=com.weldaza.hanumanchalisa"
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        shadowOf(RuntimeEnvironment.getApplication().packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(web)),
                ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" } })
        assertEquals(web, click(menu(), R.id.ratings)!!.dataString)
    }

    @Test
    fun offlineShareRateAndBajrangBaanOnlyShowTheSnackbar() {
        goOffline()
        // A new menu for each id, so each snackbar is read from its own screen.
        for (id in listOf(R.id.share, R.id.ratings, R.id.bajrang_ban)) {
            val menu = menu()
            assertNull(click(menu, id))
            assertEquals(OFFLINE, snackbarText(menu))
        }
    }

    @Test
    fun songsAndOthersOpenTheirScreens() {
        assertEquals(ComponentName(RuntimeEnvironment.getApplication(), SongListActiviy::class.java), click(menu(), R.id.song)!!.component)
        val others = click(menu(), R.id.others_app)!!
        assertEquals(ComponentName(RuntimeEnvironment.getApplication(), OthersApp::class.java), others.component)

        val screen = Robolectric.buildActivity(OthersApp::class.java, others).setup().get()
        // The first child of the content view holds one entry per other app, in order.
        val entries = (screen.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup)
        for ((index, app) in listOf("com.weldaza.durgamaa", "com.weldaza.sampoornaaartisangrah").withIndex()) {
            entries.getChildAt(index).performClick()
            assertEquals("market://details?id=$app", shadowOf(screen).nextStartedActivity.dataString)
        }
        goOffline()
        entries.getChildAt(1).performClick()
        assertNull(shadowOf(screen).nextStartedActivity)
        assertEquals(OFFLINE, snackbarText(screen))
    }
}
