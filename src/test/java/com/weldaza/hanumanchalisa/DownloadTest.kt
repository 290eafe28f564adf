/*
 * Robolectric tests for the download icons on the menu and the song list, run against
 * DriveFileHost on a free loopback port. Each test starts with storage granted and exactly
 * SONG_DOWNLOAD_BYTES free. It then taps an icon and checks either the DownloadService intent that
 * was started, or the permission request and snackbar that block it. runDownload plays the
 * system's part: it runs the service on the queued intent and waits for the toast, since the
 * service reports only through a toast.
 */
package com.weldaza.hanumanchalisa

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import com.sun.net.httpserver.HttpServer
import com.weldaza.hanumanchalisa.network.Constaint
import com.weldaza.hanumanchalisa.network.DownloadService
import filehost.DriveFileHost
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DownloadTest {

    @get:Rule
    val served = TemporaryFolder()
    private lateinit var host: HttpServer

    @Before
    fun serve() {
        // Port 0 lets the server choose a free port, and BASE_URL is then pointed at it so
        // downloads come from served.root.
        host = DriveFileHost.start(served.root, 0)
        Constaint.BASE_URL = "http://127.0.0.1:" + host.address.port + "/"
        grantStorage()
        // Exactly at the threshold, so the free-space check passes unless a test lowers it.
        freeSpace(Constaint.SONG_DOWNLOAD_BYTES)
    }

    @After
    fun stop() = host.stop(0)

    private fun tapSundarKandIcon(menu: MenuActivity): View {
        val icon = menu.findViewById<View>(R.id.im_sundercand)!!
        icon.performClick()
        return icon
    }

    /** Hosts the service that the screen started, as Android would, until it has told the user. */
    private fun runDownload(activity: Activity): Intent {
        // Reading nextStartedService also removes that intent from the queue, so a later read sees
        // only services started afterwards.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
        assertEquals(ComponentName(activity, DownloadService::class.java), intent.component)
        Robolectric.buildService(DownloadService::class.java, intent).create().startCommand(0, 1)
        // The service posts its toast to the main looper, which idleUntil keeps running while the
        // service works.
        idleUntil { ShadowToast.getLatestToast() != null }
        return intent
    }

    @Test
    fun sundarKandIconDownloadsTheTrackAndStaysHidden() {
        val bytes = "sundar kand".toByteArray()
        // The host serves by path and ignores the query, so the file is named by the part of the
        // id before '?'.
        served.newFile(SUNDERKAND.substringBefore('?')).writeBytes(bytes)
        val menu = menu()
        // The icon hides as soon as the download is started, before any bytes arrive.
        assertEquals(View.GONE, tapSundarKandIcon(menu).visibility)
        assertEquals("सुन्दरकाण्ड", runDownload(menu).getStringExtra("name"))
        assertArrayEquals(bytes, Constaint.getSongFile(SUNDERKAND).readBytes())
        assertEquals("सुन्दरकाण्ड डाउनलोड हो गया", ShadowToast.getTextOfLatestToast())
        // A new menu hides the icon because the file now exists at getSongFile's path.
        assertEquals(View.GONE, menu().findViewById<View>(R.id.im_sundercand).visibility)
    }

    @Test
    fun sundarKandIconAsksForStorageOrWarnsAndStartsNothing() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(WRITE_EXTERNAL_STORAGE)
        val menu = menu()
        assertEquals(View.VISIBLE, tapSundarKandIcon(menu).visibility)
        assertArrayEquals(arrayOf(WRITE_EXTERNAL_STORAGE), shadowOf(menu).lastRequestedPermission.requestedPermissions)

        grantStorage()
        // 4096 bytes under the threshold makes the available space smaller than
        // SONG_DOWNLOAD_BYTES, so the full-storage snackbar appears.
        freeSpace(Constaint.SONG_DOWNLOAD_BYTES - 4096)
        val full = menu()
        tapSundarKandIcon(full)
        assertEquals(STORAGE_FULL, snackbarText(full))

        goOffline()
        val offline = menu()
        tapSundarKandIcon(offline)
        assertEquals(OFFLINE, snackbarText(offline))
        // Null means none of the blocked taps above queued a DownloadService.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedService)
    }

    private fun tapSongIcon(songs: SongListActiviy): View {
        idle()
        // The looper pass lays out the rows first. Row 1 is the second song.
        val icon = songs.findViewById<RecyclerView>(R.id.recycler_view)!!.getChildAt(1).findViewById<View>(R.id.download)!!
        icon.performClick()
        return icon
    }

    @Test
    fun songIconAsksForStorageOrWarnsAndStartsNothing() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(WRITE_EXTERNAL_STORAGE)
        val songs = songList()
        tapSongIcon(songs)
        assertArrayEquals(arrayOf(WRITE_EXTERNAL_STORAGE), shadowOf(songs).lastRequestedPermission.requestedPermissions)

        grantStorage()
        freeSpace(0)
        val full = songList()
        tapSongIcon(full)
        assertEquals(STORAGE_FULL, snackbarText(full))

        goOffline()
        val offline = songList()
        assertEquals(View.VISIBLE, tapSongIcon(offline).visibility)
        assertEquals(OFFLINE, snackbarText(offline))
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedService)
    }

    @Test
    fun songIconDownloadsThatSongAndAnUnknownIdLeavesNoFile() {
        served.newFile(AMRITVANI.substringBefore('?')).writeText("amritvani")
        val songs = songList()
        val icon = tapSongIcon(songs)
        assertEquals(View.GONE, icon.visibility)
        assertEquals("अमृतवाणी", runDownload(songs).getStringExtra("name"))
        assertEquals("amritvani", Constaint.getSongFile(AMRITVANI).readText())

        // Clears the earlier success toast so that runDownload waits for the new one.
        ShadowToast.reset()
        tapSundarKandIcon(menu())
        // songs is passed only for the component check; the intent comes from the menu tap above.
        runDownload(songs)
        assertEquals("सुन्दरकाण्ड डाउनलोड नहीं हो सका, फिर से कोशिश करें", ShadowToast.getTextOfLatestToast())
        // SUNDERKAND was not served, so the host answered 404 and the service deleted the partial
        // file.
        assertFalse(Constaint.getSongFile(SUNDERKAND).exists())
    }
}
