/*
 * Holds process-wide settings and checks for fetching tracks: a base address, a free-space
 * threshold, a connectivity test and the mapping from a track id to a local file. BASE_URL is a
 * var that is read at each use, so setting it, as the tests do, redirects every later stream and
 * download.
 */
package com.weldaza.hanumanchalisa.network

import android.content.Context
import android.net.ConnectivityManager
import android.os.Environment
import android.os.StatFs
import java.io.File

object Constaint {

    /**
     * The remote file host: a track id ("<file id>?alt=media&key=...") appended to it is the
     * address of the audio. A run can point it elsewhere with -Dhanumanchalisa.base=<address>.
     */
    var BASE_URL: String = System.getProperty("hanumanchalisa.base", "https://www.googleapis.com/drive/v3/files/")

    /**
     * The songs in the lists are 64 to 76 MB, so this much free space lets one download finish.
     */
    const val SONG_DOWNLOAD_BYTES: Long = 76L * 1024 * 1024

    fun isConnected(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        // A null active network counts as offline. The tests' goOffline produces exactly that.
        return networkInfo != null && networkInfo.isConnected
    }

    fun getAvailableMemory(): Boolean {
        val stat = StatFs(Environment.getExternalStorageDirectory().path)
        // The threshold is 76 × 1024 × 1024 = 79,691,776 bytes. DownloadTest sets 4096 bytes
        // fewer, which gives false.
        return stat.availableBytes >= SONG_DOWNLOAD_BYTES
    }

    /**
     * Where a track is saved and looked for: the url with every "/" removed plus ".mp3". The
     * download, the player and both getPathAvailable checks all use it.
     */
    fun getSongFile(url: String): File {
        // For example, "ab/cd?x" becomes "abcd?x.mp3" inside the HanumanJi folder.
        return File(Environment.getExternalStorageDirectory().toString() + "/HanumanJi/", url.replace("/", "") + ".mp3")
    }
}
