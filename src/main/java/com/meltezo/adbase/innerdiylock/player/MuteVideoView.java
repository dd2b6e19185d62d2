/*
 * Wraps whatever prepared listener is set so that the MediaPlayer is captured and the current mute
 * flag is applied before the caller's listener runs. setMuted stores the flag and applies it at
 * once if a player exists; otherwise the flag waits for the next prepare. If setOnPreparedListener
 * is never called, no player is captured and muting changes nothing audible.
 */
package com.meltezo.adbase.innerdiylock.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * A VideoView that can be muted: it keeps the player it prepares and sets its volume.
 */
public class MuteVideoView extends VideoView {
    private MediaPlayer player;
    private boolean muted;

    public MuteVideoView(Context context) {
        super(context);
    }

    public MuteVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        super.setOnPreparedListener(mp -> {
            player = mp;
            applyVolume();
            if (listener != null) {
                listener.onPrepared(mp);
            }
        });
    }

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
        applyVolume();
    }

    private void applyVolume() {
        if (player != null) {
            // 0 silences both channels and 1 restores full player volume.
            float volume = muted ? 0f : 1f;
            player.setVolume(volume, volume);
        }
    }
}
