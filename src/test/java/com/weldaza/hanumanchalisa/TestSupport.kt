/*
 * Shared helpers for the Robolectric tests: expected texts and track ids, builders for the two
 * main screens, looper control, and switches for network, permission and free space. The screen
 * builders call setup, so each call returns a fresh resumed activity. assertPlays ties the tests
 * to PlayGeetJavaActivity by reading its mediaPlayer field after one looper pass.
 */
package com.weldaza.hanumanchalisa

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Environment
import android.os.Looper
import android.widget.TextView
import com.weldaza.hanumanchalisa.network.Constaint
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.util.DataSource

const val OFFLINE = "Internet not available, Cross check your internet connectivity and try again."
const val STORAGE_FULL = "आपकी डिवाइस स्टोरेज फुल है कृपया कुछ फाइल्स को हटा दें फिर डाउनलोड करें। धन्यवाद!"
const val SUNDERKAND = "1tgvMXTbxMMe5ZbuGFHnz0lEaG8XLy5yh?alt=media&key=YOUR_API_KEY"

fun menu() = Robolectric.buildActivity(MenuActivity::class.java).setup().get()

fun songList() = Robolectric.buildActivity(SongListActiviy::class.java).setup().get()

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Runs the main looper until [done] holds, while background threads (Glide, downloads) work. */
fun idleUntil(done: () -> Boolean) {
    // A ten-second limit; the final assert fails the test instead of letting it loop forever.
    val end = System.currentTimeMillis() + 10000
    while (!done() && System.currentTimeMillis() < end) {
        idle()
        // The sleep lets background threads post their results between looper passes.
        Thread.sleep(20)
    }
    assertTrue("timed out", done())
}

fun goOffline() {
    val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // A null active network is what Constaint.isConnected reads as offline.
    shadowOf(cm).setActiveNetworkInfo(null)
}

fun grantStorage() = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE)

fun freeSpace(bytes: Long) {
    // Integer division rounds down to whole blocks. For example, SONG_DOWNLOAD_BYTES minus 4096
    // gives one block fewer than the threshold, so the check fails.
    val blocks = (bytes / ShadowStatFs.BLOCK_SIZE).toInt()
    ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), blocks, blocks, blocks)
}

fun snackbarText(activity: Activity): CharSequence? {
    idle()
    // Null when no snackbar is showing.
    return activity.findViewById<TextView>(android.support.design.R.id.snackbar_text)?.text
}

/** Saves a track as a finished download would. */
fun download(url: String) = Constaint.getSongFile(url).apply { parentFile!!.mkdirs(); writeText("mp3") }

/** Opens the player with the intent a screen started, as Android would, and checks what it plays. */
fun assertPlays(intent: Intent, source: String): ActivityController<PlayGeetJavaActivity> {
    // Gives every data source a 1000 ms duration and no preparation delay, so prepareAsync
    // completes on the next looper pass.
    ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
    val controller = Robolectric.buildActivity(PlayGeetJavaActivity::class.java, intent).setup()
    val player = controller.get()
    // Lets the asynchronous prepare finish, so a file or stream source has reached play before the
    // checks.
    idle()
    assertEquals(DataSource.toDataSource(source), shadowOf(player.mediaPlayer).dataSource)
    assertTrue(player.mediaPlayer.isPlaying)
    return controller
}
