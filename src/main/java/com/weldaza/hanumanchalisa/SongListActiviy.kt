package com.weldaza.hanumanchalisa

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v7.app.AppCompatActivity
import android.support.v4.view.ViewPager
import android.util.Log
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.weldaza.hanumanchalisa.adapter.MyPagerAdapter

/**
 * Hosts the song pager with its tabs and a banner ad; also receives permission results for
 * requests made through it.
 */
class SongListActiviy : AppCompatActivity() {

    lateinit var mAdView: AdView
    /**
     * Must stay equal to the request code 1 that SongAdapter passes to requestPermissions, or the
     * storage result is not matched below.
     */
    val PERMISSION_REQUEST_CODE = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_song_list)
        supportActionBar?.hide()
        val adapter = MyPagerAdapter(supportFragmentManager)
        val pager = findViewById<ViewPager>(R.id.viewpager_main)
        pager.adapter = adapter
        val tabStrip = findViewById<TabLayout>(R.id.tabs_main)
        // Must run after the adapter is attached, because the tabs are built from MyPagerAdapter's
        // page count and titles.
        tabStrip.setupWithViewPager(pager)



        mAdView = findViewById(R.id.adView)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)
        // The listener is set after loadAd, and its callbacks only log.
        mAdView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                Log.e("ADDDDDD", "onAdLoaded")
            }

            override fun onAdFailedToLoad(errorCode: Int) {
                // Code to be executed when an ad request fails.
                Log.e("ADDDDDD", "onAdFailedToLoad")

            }

            override fun onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
                Log.e("ADDDDDD", "onAdOpened")
            }

            override fun onAdLeftApplication() {
                // Code to be executed when the user has left the app.
                Log.e("ADDDDDD", "onAdLeftApplication")
            }

            override fun onAdClosed() {
                // Code to be executed when when the user is about to return
                // to the app after tapping on an ad.
                Log.e("ADDDDDD", "onAdClosed")
            }
        }

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            // An empty array means the request was interrupted before the user answered, so there
            // is no result to read.
            PERMISSION_REQUEST_CODE -> if (grantResults.isNotEmpty()) {
                val storageAccepted = grantResults[0]

            }

        }
    }


}
