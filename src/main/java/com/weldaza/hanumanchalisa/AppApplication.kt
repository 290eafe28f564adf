/*
 * Starts the Mint reporting session and initializes Mobile Ads once per process, before any
 * activity's ads or Mint.logEvent calls run.
 */
package com.weldaza.hanumanchalisa

import android.app.Application
import com.google.android.gms.ads.MobileAds
import com.splunk.mint.Mint

class AppApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        Mint.initAndStartSession(this, "YOUR_MINT_API_KEY")

        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID")
    }
}
