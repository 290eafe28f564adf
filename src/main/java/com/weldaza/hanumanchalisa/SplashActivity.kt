/*
 * Shows the splash layout for three seconds, then opens MenuActivity and finishes itself. onCreate
 * posts mRunnable on a Handler after SPLASH_DELAY, and onDestroy removes that pending post so it
 * cannot fire later.
 */
package com.weldaza.hanumanchalisa

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AppCompatActivity

class SplashActivity : AppCompatActivity() {

    private var mDelayHandler: Handler? = null
    private val SPLASH_DELAY: Long = 3000 //3 seconds

    internal val mRunnable: Runnable = Runnable {
        // Skipped if the activity is already finishing, so leaving during the delay opens no menu.
        if (!isFinishing) {
            val intent = Intent(applicationContext, MenuActivity::class.java)
            startActivity(intent)
            finish()
        }
    }


    override
 fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        supportActionBar?.hide()
        mDelayHandler = Handler()
        mDelayHandler!!.postDelayed(mRunnable, SPLASH_DELAY)
    }

    public override fun onDestroy() {

        if (mDelayHandler != null) {
            mDelayHandler!!.removeCallbacks(mRunnable)
        }

        super.onDestroy()
    }
}
