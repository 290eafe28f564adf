/*
 * Main menu screen that shows a random header image, opens a screen for each menu entry and logs
 * every tap to Mint. Bundled tracks go to PlayGeetJavaActivity with their raw resource id under
 * "key". The downloadable track goes with key 0 plus a "url" extra, and the same url string drives
 * both the download and the on-disk check. The download icon im_sundercand links these paths: it
 * is hidden when the file already exists or once a download starts, and its visibility decides
 * whether playing that track needs internet. Storage permission is requested on demand, and the
 * download only runs on a later tap once permission is granted.
 */
package com.weldaza.hanumanchalisa

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.weldaza.hanumanchalisa.network.Constaint
import com.weldaza.hanumanchalisa.network.DownloadService
import com.splunk.mint.Mint
import java.util.Random

class MenuActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate before loadAd. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mAdView: AdView

    /**
     * Sent with requestPermissions and matched in onRequestPermissionsResult to recognise this
     * screen's storage request.
     */
    val PERMISSION_REQUEST_CODE = 1

    /**
     * Header image pool indexed by getRandomNumber, so entries can be added or removed freely. It
     * must stay non-empty, because Random.nextInt(0) throws IllegalArgumentException.
     */
    private val deviImages: Array<Int> = arrayOf(
            R.drawable.hanumanji1,
            R.drawable.hanumanji2,
            R.drawable.hanumanji3,
            R.drawable.hanumanji4,
            R.drawable.hanumanji5
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_menu)

        supportActionBar?.hide()

        val imageView = findViewById<ImageView>(R.id.maa_image)
        // Glide loads the randomly picked drawable resource into the header ImageView through this
        // target.
        val imageViewTarget = GlideDrawableImageViewTarget(imageView)
        Glide.with(this)
                .load(deviImages[getRandomNumber()])
                .into(imageViewTarget)

        findViewById<TextView>(R.id.arati).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The player receives the bundled audio's raw resource id under "key".
                val intent = Intent(applicationContext, PlayGeetJavaActivity::class.java)
                intent.putExtra("key", R.raw.arati)
                startActivity(intent)
                Mint.logEvent("Arati button pressed")
            }
        })

        findViewById<TextView>(R.id.chalish).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(applicationContext, PlayGeetJavaActivity::class.java)
                intent.putExtra("key", R.raw.chalisa)
                startActivity(intent)
                Mint.logEvent("Chalisha button pressed")
            }
        })


        findViewById<TextView>(R.id.others_app).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(applicationContext, OthersApp::class.java)
                startActivity(intent)
                Mint.logEvent("others button pressed")
            }
        })

        findViewById<TextView>(R.id.sundercand).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Offline use is blocked only while the download icon is still visible. Once the
                // icon is GONE, because the file exists or a download was started, the track opens
                // even without internet. For example, offline with the icon visible shows the
                // snackbar, while offline with the icon gone starts the player.
                if(!Constaint.isConnected(this@MenuActivity) && findViewById<ImageView>(R.id.im_sundercand).visibility != View.GONE){
                    Snackbar.make(v, "Internet not available, Cross check your internet connectivity and try again.", Snackbar.LENGTH_LONG).show()
                }else {
                    val intent = Intent(this@MenuActivity, PlayGeetJavaActivity::class.java)
                    // Key 0 stands in place of a raw id, and "url" must match the string used by
                    // the download service and getPathAvailable so all three refer to the same
                    // file.
                    intent.putExtra("key", 0);
                    intent.putExtra("url", "1tgvMXTbxMMe5ZbuGFHnz0lEaG8XLy5yh?alt=media&key=YOUR_API_KEY")
                    startActivity(intent)
                    Mint.logEvent("Sunder kand button pressed")
                }
            }
        })

        findViewById<TextView>(R.id.bajrang_ban).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // This track is bundled as a raw resource, yet the tap is still gated on
                // connectivity like the online actions.
                if(Constaint.isConnected(this@MenuActivity)){
                    val intent = Intent(this@MenuActivity, PlayGeetJavaActivity::class.java)
                    intent.putExtra("key", R.raw.bajrangban);
                    startActivity(intent)
                    Mint.logEvent("Bajrang ban button pressed")
                }else{
                    Snackbar.make(v, "Internet not available, Cross check your internet connectivity and try again.", Snackbar.LENGTH_LONG).show()
                }
            }
        })

        findViewById<TextView>(R.id.share).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if(Constaint.isConnected(this@MenuActivity)){
                    val sharingIntent = Intent()
                    sharingIntent.action = Intent.ACTION_SEND
                    sharingIntent.type = "text/plain"
                    // The store link is built from this app's own package name, so it follows
                    // whatever applicationId the build uses.
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, "Please check out my app at: https://play.google.com/store/apps/details?id=" + packageName)
                    startActivity(Intent.createChooser(sharingIntent, "शेयर करे"))
                    Mint.logEvent("Share button pressed")
                }else{
                    Snackbar.make(v, "Internet not available, Cross check your internet connectivity and try again.", Snackbar.LENGTH_LONG).show()
                }
            }
        })

        findViewById<TextView>(R.id.ratings).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if(Constaint.isConnected(this@MenuActivity)){
                    // The market: scheme opens the store app. If no app handles it, startActivity
                    // throws ActivityNotFoundException, and the catch falls back to the web page
                    // for the same id.
                    try {
                        val uri = Uri.parse("market://details?id=" + applicationContext.packageName)
                        val goToMarket = Intent(Intent.ACTION_VIEW, uri)
                        startActivity(goToMarket)
                    } catch (e: Exception) {
                        val uri = Uri.parse("http://play.google.com/store/apps/details?id=" + applicationContext.packageName)
                        val goToMarket = Intent(Intent.ACTION_VIEW, uri)
                        startActivity(goToMarket)
                    }
                    Mint.logEvent("ratings button pressed")
                }else{
                    // The listener is declared with View?, so v is force-unwrapped. A click
                    // callback passes the clicked view.
                    Snackbar.make(v!!, "Internet not available, Cross check your internet connectivity and try again.", Snackbar.LENGTH_LONG).show()
                }
            }
        })

        findViewById<ImageView>(R.id.im_sundercand).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Checks run in order: connectivity, then storage permission, then free space, and
                // only then is the download started.
                if(Constaint.isConnected(this@MenuActivity)){
                    if (checkPermission()) {
                        if(Constaint.getAvailableMemory()) {
                            // The icon is hidden before the service starts, so a second tap cannot
                            // queue another download. This also lets the play button skip its
                            // connectivity check from then on.
                            findViewById<ImageView>(R.id.im_sundercand).visibility = View.GONE

                            val intent = Intent(this@MenuActivity, DownloadService::class.java)
                            intent.putExtra("url", "1tgvMXTbxMMe5ZbuGFHnz0lEaG8XLy5yh?alt=media&key=YOUR_API_KEY")
                            intent.putExtra("name", "सुन्दरकाण्ड")
                            // DownloadService receives the same url as the play button together
                            // with a display name.
                            startService(intent)

                            Mint.logEvent("Download sunder kand button pressed")
                        }else{
                            Snackbar.make(v!!, "आपकी डिवाइस स्टोरेज फुल है कृपया कुछ फाइल्स को हटा दें फिर डाउनलोड करें। धन्यवाद!", Snackbar.LENGTH_LONG).show()
                        }

                    }else{
                        // Only the system dialog is shown. Nothing restarts the download after it,
                        // so the user taps the icon again once permission is granted.
                        requestPermission()
                    }
                }else{
                    Snackbar.make(v!!, "Internet not available, Cross check your internet connectivity and try again.", Snackbar.LENGTH_LONG).show()
                }
            }

        })

        findViewById<TextView>(R.id.song).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(applicationContext, SongListActiviy::class.java)
                intent.putExtra("key",0)
                startActivity(intent)
                Mint.logEvent("Song button pressed")
            }
        })


        // This check runs on every onCreate, so after the file has been saved the download icon
        // stays hidden across restarts.
        if (getPathAvailable("1tgvMXTbxMMe5ZbuGFHnz0lEaG8XLy5yh?alt=media&key=YOUR_API_KEY")) {
            findViewById<ImageView>(R.id.im_sundercand).visibility = View.GONE
        }

        mAdView = findViewById<AdView>(R.id.adView)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)

        // Every callback only logs, so a failed ad load leaves the menu working as before.
        mAdView.setAdListener(object : AdListener() {
            override fun onAdLoaded() {
                Log.e("ADDDDDD", "onAdLoaded")
            }

            override fun onAdFailedToLoad(errorCode: Int) {
                Log.e("ADDDDDD", "onAdFailedToLoad")
            }

            override fun onAdOpened() {
                // Code to be executed when the ad is displayed.
                Log.e("ADDDDDD", "onAdOpened")
            }

            override fun onAdLeftApplication() {
                // Code to be executed when the user has left the app.
                Log.e("ADDDDDD", "onAdLeftApplication")
            }

            override fun onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
                Log.e("ADDDDDD", "onAdClosed")
            }
        })
    }

    /**
     * Returns true only when WRITE_EXTERNAL_STORAGE is currently granted, and is rechecked on each
     * download tap.
     */
    private fun checkPermission(): Boolean {
        val result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true
        } else {
            return false
        }
    }

    private fun requestPermission() {
        ActivityCompat.requestPermissions(this@MenuActivity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), PERMISSION_REQUEST_CODE)
    }

    /**
     * Resolves the url to its local file through Constaint.getSongFile and reports whether that
     * file exists. The resolved path is logged on each call.
     */
    fun getPathAvailable(url: String): Boolean {
        val path = Constaint.getSongFile(url)
        Log.e("PATH", path.absolutePath)
        return path.exists()
    }

    /**
     * Only the first grant result is read. The download is not started from here; the next icon
     * tap goes through checkPermission again.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            PERMISSION_REQUEST_CODE -> if (grantResults.size > 0) {
                val storageAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED
            }
        }
    }

    /**
     * Returns an index from 0 to deviImages.size minus 1. With the five images, that is a value
     * from 0 to 4.
     */
    private fun getRandomNumber(): Int{
        return Random().nextInt(deviImages.size)
    }
}
