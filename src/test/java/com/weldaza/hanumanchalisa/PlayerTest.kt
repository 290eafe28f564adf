/*
 * Launches the player activity under Robolectric with a raw resource id and checks through
 * assertPlays that it plays that resource's URI. It then clicks the play/pause button twice and
 * checks that the playback state and the button label toggle together. Finally it destroys the
 * activity and checks that the media player was released.
 */
package com.weldaza.hanumanchalisa

import android.content.Intent
import android.widget.Button
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer

@RunWith(RobolectricTestRunner::class)
class PlayerTest {

    @Test
    fun pausesPlaysAgainAndReleasesOnClose() {
        // The "key" extra carries the raw resource id, and the expected URI on the next line ends
        // with that same id.
        val intent = Intent(RuntimeEnvironment.getApplication(), PlayGeetJavaActivity::class.java).putExtra("key", R.raw.chalisa)
        val controller = assertPlays(intent, "android.resource://com.weldaza.hanumanchalisa/${R.raw.chalisa}")
        val player = controller.get()
        val control = player.findViewById<Button>(R.id.play_pause)
        assertEquals("Pause", control.text)

        // Playback is already running, so the first click should pause it.
        control.performClick()
        assertFalse(player.mediaPlayer.isPlaying)
        assertEquals("Play", control.text)

        control.performClick()
        assertTrue(player.mediaPlayer.isPlaying)
        assertEquals("Pause", control.text)

        // The activity is taken through pause, stop and destroy in order; the END state means the
        // player was released, not merely stopped.
        controller.pause().stop().destroy()
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player.mediaPlayer).state)
    }
}
