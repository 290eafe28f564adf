/*
 * Downloads one track per start intent, writing the stream from BASE_URL plus the url straight
 * into the file that getSongFile names. Success or failure becomes a single toast text. That text
 * is posted to the main looper, because onHandleIntent runs on the service's worker thread.
 */
package com.weldaza.hanumanchalisa.network

import android.app.IntentService
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import java.net.URL

/**
 * Saves the track under "url" where the player and the download icons look for it. Starts are
 * queued and handled one at a time off the main thread; "name" is the title shown to the user.
 */
class DownloadService : IntentService("DownloadService") {

    override fun onHandleIntent(intent: Intent?) {
        val url = intent!!.getStringExtra("url")!!
        val name = intent.getStringExtra("name")
        val file = Constaint.getSongFile(url)
        val message = try {
            // Creates the HanumanJi folder on the first download; the output stream needs it to
            // exist.
            file.parentFile!!.mkdirs()
            // An answer other than success, a missing id too, throws here.
            URL(Constaint.BASE_URL + url).openStream().use { input -> file.outputStream().use { input.copyTo(it) } }
            "$name डाउनलोड हो गया"
        } catch (e: Exception) {
            Log.e("DownloadService", "download of $url failed", e)
            // A file under this name counts as downloaded, so no part of a failed one stays.
            file.delete()
            "$name डाउनलोड नहीं हो सका, फिर से कोशिश करें"
        }
        // applicationContext is used because the toast can outlive this service once it stops.
        Handler(Looper.getMainLooper()).post { Toast.makeText(applicationContext, message, Toast.LENGTH_LONG).show() }
    }
}
