/*
 * Forwards playback calls to a supplied VideoView. play parses a URL string into a Uri, sets it as
 * the source and starts playback at once.
 */
package app.player;

import android.content.Context;
import android.net.Uri;
import android.widget.VideoView;

/*
 * Video play utility
 */
public final class VideoPlayer {
    public final VideoView videoView; // player
    public final Context context;

    public VideoPlayer(Context context, VideoView videoView) {
        this.context = context;
        this.videoView = videoView;
    }

    public void start() {
        videoView.start();
    }

    public void pause() {
        videoView.pause(); // halts
    }

    public void play(final String url) {
        final Uri uri = Uri.parse(url);
        videoView.setVideoURI(uri); // loads
        videoView.start(); // plays
    }

    public void stop() {
        // stopPlayback runs only while the view is playing, so a paused view is left as it is.
        if (videoView.isPlaying()) videoView.stopPlayback(); // ends
    }
}
