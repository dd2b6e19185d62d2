/*
 * Drives the lock-screen video ad activity under Robolectric and checks the listener callbacks it
 * reports, in order. It covers the mute and close buttons, how a pause holds the countdown, and
 * the one-time feedback dialog. Every test starts the screen through launch, which first installs
 * a static listener that appends event names to events. It then builds the activity with the
 * videoUrl extra and runs it to the resumed state. Each test ends by comparing events.toString()
 * with the expected sequence.
 */
package com.meltezo.adbase.innerdiylock.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.meltezo.adbase.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCountDownTimer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import app.listener.AdVideoListener;

@RunWith(RobolectricTestRunner.class)
public class DiyLockAdVideoActivityTest {
    /**
     * Event names in the order the activity called the listener. JUnit makes a new test instance
     * per method, so the list starts empty for each test, while the static listener is replaced on
     * every launch.
     */
    private final List<String> events = new ArrayList<>();

    private DiyLockAdVideoActivity open(String videoUrl) {
        return launch(videoUrl).get();
    }

    private ActivityController<DiyLockAdVideoActivity> launch(String videoUrl) {
        // The listener is set before the activity is built so callbacks fired during setup are
        // recorded, such as the skip for an empty URL.
        DiyLockAdVideoActivity.setRewardAdInteractionListener(new AdVideoListener() {
            @Override
            public void onAdClose() {
                events.add("close");
            }

            @Override
            public void onAdShow() {
                events.add("show");
            }

            @Override
            public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                events.add("reward");
            }

            @Override
            public void onSkippedVideo() {
                events.add("skipped");
            }

            @Override
            public void onVideoComplete() {
                events.add("complete");
            }
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiyLockAdVideoActivity.class)
                .putExtra("videoUrl", videoUrl);
        // setup() runs create, start, postCreate, resume and visible, so the activity's start-up
        // work has already run when the controller is returned.
        return Robolectric.buildActivity(DiyLockAdVideoActivity.class, intent).setup();
    }

    @Test
    public void withoutAVideoItSaysSoAndEndsAsSkipped() {
        // With an empty URL the activity shows the no-video toast, reports skipped then close, and
        // finishes during setup; show is never reported.
        DiyLockAdVideoActivity screen = open("");
        assertTrue(screen.isFinishing());
        assertEquals("还没有视频资源", ShadowToast.getTextOfLatestToast());
        assertEquals("[skipped, close]", events.toString());
    }

    @Test
    public void closingBeforeTheCountdownEndsIsASkip() {
        DiyLockAdVideoActivity screen = open("file:///lock.mp4");
        MuteVideoView video = screen.findViewById(R.id.videoView);
        assertEquals("file:///lock.mp4", shadowOf(video).getVideoURIString());

        // The voice button toggles mute on the video view. Closing afterwards, before the
        // countdown finishes, is reported as skipped, not complete.
        screen.findViewById(R.id.ivVoice).performClick();
        assertTrue(video.isMuted());
        screen.findViewById(R.id.tvClose).performClick();

        assertTrue(screen.isFinishing());
        assertEquals("[show, skipped, close]", events.toString());
    }

    @Test
    public void thePausedScreenHoldsTheCountdownAndResumeGoesOnFromTheTimeLeft() {
        ActivityController<DiyLockAdVideoActivity> screen = launch("file:///lock.mp4");
        MuteVideoView video = screen.get().findViewById(R.id.videoView);
        // Firing the prepared callback starts the countdown timer, which is read from the private
        // countDownTimer field. The tick at 18_000 ms records 18 s left.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        ShadowCountDownTimer first = Shadow.extract(ReflectionHelpers.getField(screen.get(), "countDownTimer"));
        first.invokeTick(18_000);

        screen.pause();
        // The field is read again after pause, and the timer it holds then is not running.
        ShadowCountDownTimer paused = Shadow.extract(ReflectionHelpers.getField(screen.get(), "countDownTimer"));
        assertFalse(paused.hasStarted());

        // Coming back prepares the video again; the countdown goes on from 18 s, not from 30 s.
        screen.resume();
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        ShadowCountDownTimer resumed = Shadow.extract(ReflectionHelpers.getField(screen.get(), "countDownTimer"));
        assertTrue(resumed.hasStarted());
        // The restarted timer's length equals the time left at the last tick, 18_000 ms, not the
        // full countdown.
        assertEquals(18_000, resumed.getMillisInFuture());
        // Finishing the countdown reports complete and then reward after show, with neither
        // skipped nor close.
        resumed.invokeFinish();
        assertEquals("[show, complete, reward]", events.toString());
    }

    @Test
    public void feedbackIsTakenOnce() {
        DiyLockAdVideoActivity screen = open("file:///lock.mp4");
        screen.findViewById(R.id.tvFeedback).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // Submitting with no reason chosen only shows the prompt toast and leaves the dialog open.
        dialog.findViewById(R.id.tvSubmit).performClick();
        assertEquals("请输入建议内容", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // Choosing a reason submits at once: the success toast appears and the dialog is
        // dismissed.
        dialog.findViewById(R.id.tvReason2).performClick();
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());

        // A second tap shows the already-reported toast and opens no dialog, so the latest dialog
        // is still the first one.
        screen.findViewById(R.id.tvFeedback).performClick();
        assertEquals("您已反馈过", ShadowToast.getTextOfLatestToast());
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }
}
