/*
 * Screen that promotes other apps and shows a banner ad whose listener only logs. Each of the two
 * public handlers takes a View, the signature a layout onClick attribute needs. Each handler
 * checks connectivity, tries the store app's market: link and falls back to the web store URL if
 * that launch throws, then logs a Mint event. When offline, each handler shows a snackbar on the
 * passed view instead.
 */
package com.weldaza.hanumanchalisa

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.View
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.weldaza.hanumanchalisa.network.Constaint
import com.splunk.mint.Mint

class OthersApp : AppCompatActivity() {

    lateinit var mAdView: AdView

    val PERMISSION_REQUEST_CODE = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_others)

        supportActionBar?.hide()

        // The ad is requested once per onCreate. The listener only writes callback names to the
        // log under one tag.
        mAdView = findViewById<AdView>(R.id.adView)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)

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
     * Opens the store page for the com.weldaza.durgamaa package. The view parameter is used only
     * to anchor the offline snackbar.
     */
    fun maaDurgaApp(view: View) {
        if (Constaint.isConnected(this@OthersApp)) {
            // If no app handles the market: URI, startActivity throws, and the catch opens the web
            // store page for the same id.
            try {
                val uri = Uri.parse("market://details?id=" + "com.weldaza.durgamaa")
                startActivity(Intent(Intent.ACTION_VIEW, uri))
            } catch (e: Exception) {
                val uri = Uri.parse("http://play.google.com/store/apps/details?id=" + "com.weldaza.durgamaa")
                startActivity(Intent(Intent.ACTION_VIEW, uri))
            }
            // This uses the same event name as the menu's rating button, so Mint counts both kinds
            // of tap under one label.
            Mint.logEvent("ratings button pressed")
        } else {
            Snackbar.make(view, "Internet not available, Cross check your internet connectivity and try again.", Snackbar.LENGTH_LONG).show()
        }
    }

    /**
     * Opens the store page for the com.weldaza.sampoornaaartisangrah package, using the same
     * connectivity check, fallback and event name as maaDurgaApp.
     */
    fun sampurnAratiSangrahApp(view: View) {
        if (Constaint.isConnected(this@OthersApp)) {
            try {
                val uri = Uri.parse("market://details?id=" + "com.weldaza.sampoornaaartisangrah")
                startActivity(Intent(Intent.ACTION_VIEW, uri))
            } catch (e: Exception) {
                val uri = Uri.parse("http://play.google.com/store/apps/details?id=" + "com.weldaza.sampoornaaartisangrah")
                startActivity(Intent(Intent.ACTION_VIEW, uri))
            }
            Mint.logEvent("ratings button pressed")
        } else {
            Snackbar.make(view, "Internet not available, Cross check your internet connectivity and try again.", Snackbar.LENGTH_LONG).show()
        }
    }
}
