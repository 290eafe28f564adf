package com.weldaza.hanumanchalisa.network

import android.app.IntentService
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import java.io.File
import java.net.HttpURLConnection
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
        // Written under another name first: a file under the final name counts as downloaded.
        val part = File(file.path + ".part")
        val message = try {
            file.parentFile!!.mkdirs()
            val connection = URL(Constaint.BASE_URL + url).openConnection() as HttpURLConnection
            try {
                if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                    throw IllegalStateException("HTTP " + connection.responseCode)
                }
                connection.inputStream.use { input -> part.outputStream().use { input.copyTo(it) } }
            } finally {
                connection.disconnect()
            }
            if (!part.renameTo(file)) throw IllegalStateException("cannot save " + file)
            "$name डाउनलोड हो गया"
        } catch (e: Exception) {
            Log.e("DownloadService", "download of $url failed", e)
            part.delete()
            "$name डाउनलोड नहीं हो सका, फिर से कोशिश करें"
        }
        Handler(Looper.getMainLooper()).post { Toast.makeText(applicationContext, message, Toast.LENGTH_LONG).show() }
    }
}
