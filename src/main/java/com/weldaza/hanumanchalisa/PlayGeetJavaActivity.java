/*
 * Drives one MediaPlayer for the whole screen: onCreate builds it from the intent, the play_pause
 * button toggles it, and onDestroy releases it. A raw resource player is started at once, while a
 * file or stream source is prepared asynchronously and started from the prepared callback. Both
 * play and the click handler end in showState, so the button label follows isPlaying after every
 * start or toggle.
 */
package com.weldaza.hanumanchalisa;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.weldaza.hanumanchalisa.network.Constaint;

import java.io.File;
import java.io.IOException;

/**
 * Plays the raw resource under "key", or with key 0 the track under "url": the downloaded file
 * when it exists, else the stream from the remote file host.
 */
public class PlayGeetJavaActivity extends AppCompatActivity {

    MediaPlayer mediaPlayer;
    private Button playPause;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_geet);
        playPause = findViewById(R.id.play_pause);
        playPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                }
                showState();
            }
        });

        // 0 is the default when no "key" extra is sent, and 0 is never a valid resource id, so it
        // selects the url branch.
        int key = getIntent().getIntExtra("key", 0);
        if (key != 0) {
            // MediaPlayer.create returns a player that is already prepared, so play can start it
            // without prepareAsync.
            mediaPlayer = MediaPlayer.create(this, key);
            play();
        } else {
            String url = getIntent().getStringExtra("url");
            File file = Constaint.INSTANCE.getSongFile(url);
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(file.exists() ? file.getAbsolutePath() : Constaint.INSTANCE.getBASE_URL() + url);
            } catch (IOException e) {
                Log.e("PlayGeet", "cannot open " + url, e);
                return;
            }
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    play();
                }
            });
            mediaPlayer.prepareAsync();
        }
    }

    private void play() {
        mediaPlayer.start();
        showState();
    }

    /** The control names what a tap will do. */
    private void showState() {
        // PlayerTest expects "Pause" right after opening and "Play" after one tap.
        playPause.setText(mediaPlayer.isPlaying() ? R.string.pause : R.string.play);
    }

    @Override
    protected void onDestroy() {
        mediaPlayer.release();
        super.onDestroy();
    }
}
