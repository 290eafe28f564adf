/*
 * Checks the start sequence: the Application class starts Mint and MobileAds, and the splash opens
 * the menu after a delay. The stubs for both services only log, so their log lines are the
 * evidence that they started. Idling the looper by exact durations pins the delay between 2.9 s
 * and 3 s.
 */
package com.weldaza.hanumanchalisa

import android.content.ComponentName
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun applicationStartsMintAndAdsThenSplashOpensMenuAfterThreeSeconds() {
        assertTrue(RuntimeEnvironment.getApplication() is AppApplication)
        assertTrue(ShadowLog.getLogsForTag("Mint").any { it.msg.startsWith("session started") })
        assertTrue(ShadowLog.getLogsForTag("MobileAds").isNotEmpty())

        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Just under the delay: nothing may have started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900))
        assertNull(shadowOf(splash).nextStartedActivity)
        // The remaining 100 ms reaches 3 s, so the menu starts and the splash finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(ComponentName(splash, MenuActivity::class.java), shadowOf(splash).nextStartedActivity.component)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun splashFinishingBeforeTheDelayOpensNothing() {
        val controller = Robolectric.buildActivity(SplashActivity::class.java).setup()
        // Finishing before the delay must cancel the pending start.
        controller.get().finish()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertNull(shadowOf(controller.get()).nextStartedActivity)

        // A splash that is fully destroyed must not start the menu either.
        val destroyed = Robolectric.buildActivity(SplashActivity::class.java).setup().pause().stop().destroy().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertNull(shadowOf(destroyed).nextStartedActivity)
    }
}
