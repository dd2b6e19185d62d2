/*
 * Plays a video file from the template folder through a MediaPlayer, and sizes the view from four
 * Expressions read out of the element's XML attributes. loadResource drops any earlier player,
 * builds a new one and prepares it asynchronously. setState records whether playback is wanted, so
 * a play request made before preparation ends is carried out by the prepared callback. Volume and
 * mute are kept in fields so that a player built later starts with them. The getters report
 * progress, completed plays and the evaluated position and size.
 */
package com.zk.adengine.lk_view;

import android.media.MediaPlayer;
import android.view.View;

import org.xmlpull.v1.XmlPullParser;

import app.context.AdContext;
import template.Expression;

/**
 * The video that AdImageView shows: a MediaPlayer on a file of the template folder, placed by
 * x, y, w and h. The listener hears when the view's image may be dropped (the video shows).
 */
public class ContentView extends View {
    /**
     * Called by setState each time show is true, so the owner can drop the image the video
     * replaces.
     */
    public interface RecycleListener {
        void onRecycle();
    }

    public AdContext adContext;
    public RecycleListener recycleListener;
    public MediaPlayer mediaPlayer;
    public boolean videoShowing;
    /**
     * Raised by the completion callback of each player; loadResource does not reset it, so it
     * counts across reloads.
     */
    public int playCount;
    public float volume = 1.0f;
    /**
     * Kept apart from volume so that unmuting restores the last volume, and so that a player
     * created later is silenced too.
     */
    private boolean muted;
    /**
     * True only once the current player's prepared callback has run; start and pause are held back
     * until then.
     */
    private boolean prepared;
    /**
     * The last play wish from setState, read when preparation ends.
     */
    private boolean playPending;
    public String name;
    public Expression x, y, width, height;

    public ContentView(AdContext context, RecycleListener listener) {
        super(context.androidContext);
        adContext = context;
        recycleListener = listener;
    }

    public boolean parse(XmlPullParser parser) {
        name = parser.getAttributeValue(null, "name");
        x = new Expression(adContext, "x", parser.getAttributeValue(null, "x"), 0, null, true);
        y = new Expression(adContext, "y", parser.getAttributeValue(null, "y"), 0, null, true);
        // The XML attributes are w and h, while the Expressions are named width and height.
        width = new Expression(adContext, "width", parser.getAttributeValue(null, "w"), 0, null, true);
        height = new Expression(adContext, "height", parser.getAttributeValue(null, "h"), 0, null, true);
        return true;
    }

    // Loads the video path (relative to the template folder); a loop count above 1 repeats it.
    public void loadResource(String path, int loop, String type, String cover, String extra) {
        try {
            // Without this, a second load would leave the earlier player alive and holding its
            // resources.
            release();
            // Reset so flags left by the old player cannot make setState call start on the new,
            // unprepared one.
            prepared = false;
            playPending = false;
            mediaPlayer = new MediaPlayer();
            // AdEngine sets assetPrefix to the page folder plus "/", so path "clip.mp4" in folder
            // /t becomes /t/clip.mp4.
            mediaPlayer.setDataSource(adContext.assetPrefix + path);
            mediaPlayer.setLooping(loop > 1);
            mediaPlayer.setOnCompletionListener(player -> playCount++);
            mediaPlayer.setVolume(muted ? 0 : volume, muted ? 0 : volume);
            // Runs after prepareAsync finishes, and starts playback if setState asked for it
            // meanwhile.
            mediaPlayer.setOnPreparedListener(player -> {
                prepared = true;
                if (playPending) player.start();
            });
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // If setDataSource fails, mediaPlayer stays set but never prepares, so setState only
            // records the wish.
            e.printStackTrace();
        }
    }

    // show: the video is shown (and the image dropped); play: it plays, else it pauses.
    public void setState(boolean show, boolean play) {
        videoShowing = show;
        if (show) {
            // Fires on every call with show true, including repeated ones.
            recycleListener.onRecycle();
        }
        if (mediaPlayer != null) {
            // Recorded even when already prepared, so the prepared callback of a later load sees
            // the latest wish.
            playPending = play;
            if (prepared) {
                if (play) mediaPlayer.start(); else mediaPlayer.pause();
            }
        }
    }

    public void setStyle(String style) {
        // Any other value leaves visibility as it is.
        if (style.equals("true")) setVisibility(VISIBLE);
        else if (style.equals("false")) setVisibility(INVISIBLE);
        else if (style.equals("toggle")) setVisibility(getVisibility() == VISIBLE ? INVISIBLE : VISIBLE);
    }

    public void setSound(float sound) {
        volume = sound;
        // Setting a volume also lifts any mute.
        setVideoMute(false);
    }

    public void setVideoMute(boolean mute) {
        muted = mute;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(mute ? 0 : volume, mute ? 0 : volume);
        }
    }

    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Nulled so that the null checks elsewhere skip the released player.
            mediaPlayer = null;
        }
    }

    public void destroy() {
        release();
        videoShowing = false;
    }

    public MediaPlayer getmMediaPlayer() {
        return mediaPlayer;
    }

    public int getCurPlayCount() {
        return playCount;
    }

    // The played share of the video, 0 to 1.
    public float getCurProcess() {
        // A duration of 0 or less (unknown) gives 0 instead of dividing by it; for example, 3000
        // ms of 12000 ms gives 0.25.
        if (mediaPlayer == null || mediaPlayer.getDuration() <= 0) return 0;
        return (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration();
    }

    public String getName() {
        return name;
    }

    public float getXValue() {
        return x.getValue();
    }

    public float getYValue() {
        return y.getValue();
    }

    public float getWidthValue() {
        return width.getValue();
    }

    public float getHeightValue() {
        return height.getValue();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Before parse, width and height are null and the view measures 0 by 0; the parent's
        // measure specs are ignored.
        setMeasuredDimension(width == null ? 0 : (int) getWidthValue(), height == null ? 0 : (int) getHeightValue());
    }
}
