/*
 * Drives VideoPlayer over a real VideoView and reads its state through the Robolectric shadow.
 * play sets the URI and starts, pause pauses, and stop only takes effect while playing.
 */
package app.player;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

    @Test
    public void playsPausesResumesAndStopsOnlyWhilePlaying() {
        Context context = RuntimeEnvironment.getApplication();
        VideoView view = new VideoView(context);
        ShadowVideoView video = shadowOf(view);
        VideoPlayer player = new VideoPlayer(context, view);

        player.play("file:///v.mp4");
        assertEquals("file:///v.mp4", video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        player.pause();
        // Stop after pause leaves the state at PAUSE.
        player.stop();
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());

        // Once start resumes playback, stop takes effect.
        player.start();
        player.stop();
        assertEquals(ShadowVideoView.STOP, video.getCurrentVideoState());
    }
}
