/*
 * Plays a rewarded video from the URL in the "videoUrl" extra and runs a 30-second countdown that
 * starts only once the video view reports it is prepared. When the countdown finishes, the static
 * listener hears of completion and reward. onPause cancels the timer, onTick records the time
 * left, and onResume builds a fresh timer from that value. finish reports either a skip and close
 * or just a close, depending on whether the reward was granted. onDestroy clears the listener, so
 * setRewardAdInteractionListener must be called before each startAction.
 */
package com.meltezo.adbase.innerdiylock.player;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.meltezo.adbase.R;

import app.listener.AdVideoListener;

import app.player.VideoPlayer;

@Keep
public class DiyLockAdVideoActivity extends AppCompatActivity {

    /**
     * Tick period of one second, so the label changes once per second.
     */
    private static final long INTERVAL = 1000;
    /**
     * Required watch time of 30 000 ms; it is also the starting value of millisLeft.
     */
    private static final long DURATION = 30 * 1000;

    private CountDownTimer countDownTimer;

    private MuteVideoView videoView;//播放器
    private VideoPlayer videoPlayerManager;

    private ImageView ivVoice;//静音按钮
    private TextView tvTime;

    /**
     * Set only in onFinish; it decides what finish reports and stops onResume from restarting the
     * countdown.
     */
    private boolean reward = false;
    /**
     * Set after one feedback choice; from then on, tapping feedback in this instance only shows a
     * toast.
     */
    private boolean report = false;
    /**
     * Lets onPrepared start the countdown only once, and lets onResume know a countdown exists to
     * continue.
     */
    private boolean timerStarted = false;
    // What the countdown still needs; a resume goes on from here instead of from 30 s.
    private long millisLeft = DURATION;

    /**
     * Static so it can be set before the activity exists; every instance shares this one listener.
     */
    private static AdVideoListener listener;

    private void initView() {
        String path = getIntent().getStringExtra("videoUrl");
        // On a missing or empty URL, finish still runs its listener calls; reward is false, so
        // onSkippedVideo and onAdClose fire, and the stop call is skipped because the player is
        // still null.
        if (TextUtils.isEmpty(path)) {
            Toast.makeText(this, "还没有视频资源", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        findViewById(R.id.tvClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.tvFeedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showReportDialog(DiyLockAdVideoActivity.this);
            }
        });

        tvTime = findViewById(R.id.tvTime);

        // Created but not started; onPrepared starts it.
        countDownTimer = newCountDownTimer(DURATION);
        videoView = findViewById(R.id.videoView);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                //视频准备完毕，开始倒计时
                // The view prepares again when the screen comes back; the countdown then goes on
                // from onResume and is not started a second time.
                if (countDownTimer != null && !timerStarted) {
                    timerStarted = true;
                    countDownTimer.start();
                }
            }
        });
        videoPlayerManager = new VideoPlayer(this, videoView);
        videoPlayerManager.play(path);
        // Fires right after play is requested, before the video has been prepared.
        if (listener != null) {
            listener.onAdShow();
        }
        //视频静音控制
        ivVoice = findViewById(R.id.ivVoice);
        ivVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean mute = videoView.isMuted();
                videoView.setMuted(!mute);
                // The icon shows the new state: after muting, the voice-off image.
                ivVoice.setImageResource(!mute ? R.drawable.ic_lock_voice_off : R.drawable.ic_lock_voice_on);
            }
        });
    }

    /**
     * Used with DURATION on the first run and with millisLeft after each resume.
     */
    private CountDownTimer newCountDownTimer(long millis) {
        return new CountDownTimer(millis, INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Example: pausing after a tick of 17 400 ms leaves millisLeft at 17 400, so on
                // resume the new timer runs for 17.4 s.
                millisLeft = millisUntilFinished;
                if (!isFinishing() && !isDestroyed()) {
                    if (tvTime != null) {
                        // Integer division, so 17 400 ms shows as 17.
                        tvTime.setText("奖励将于" + (millisUntilFinished / 1000) + "秒后发放");
                    }
                }
            }

            @Override
            public void onFinish() {
                // If the activity is already finishing when time runs out, no reward is granted
                // and the listener is not called.
                if (!isFinishing() && !isDestroyed()) {
                    reward = true;
                    if (tvTime != null) {
                        tvTime.setText("奖励已发放");
                        tvTime.setEnabled(false);
                    }

                    if (listener != null) {
                        listener.onVideoComplete();
                        // Reports a reward amount of 1 with an empty Bundle.
                        listener.onRewardArrived(true, 1, new Bundle());
                    }
                }
            }
        };
    }

    /**
     * Replaces any earlier listener for all instances.
     */
    public static void setRewardAdInteractionListener(AdVideoListener adVideoListener) {
        listener = adVideoListener;
    }

    private void showReportDialog(Context context) {
        if (report) {
            Toast.makeText(context, "您已反馈过", Toast.LENGTH_SHORT).show();
            return;
        }
        final Dialog dialog = new Dialog(context);
        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_report, null, false);
        dialog.setContentView(view);
        // Not cancelable, so only an option or a valid submit closes it.
        dialog.setCancelable(false);

        // Shared by every option: it shows a toast, marks report, and dismisses; it does nothing
        // more.
        final View.OnClickListener reportClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, "反馈成功", Toast.LENGTH_SHORT).show();
                report = true;
                dialog.dismiss();
            }
        };

        view.findViewById(R.id.tv0).setOnClickListener(reportClickListener);
        view.findViewById(R.id.tv1).setOnClickListener(reportClickListener);
        view.findViewById(R.id.tv2).setOnClickListener(reportClickListener);

        view.findViewById(R.id.tvReason0).setOnClickListener(reportClickListener);
        view.findViewById(R.id.tvReason1).setOnClickListener(reportClickListener);
        view.findViewById(R.id.tvReason2).setOnClickListener(reportClickListener);
        view.findViewById(R.id.tvReason3).setOnClickListener(reportClickListener);
        view.findViewById(R.id.tvReason4).setOnClickListener(reportClickListener);

        final EditText content = view.findViewById(R.id.etContent);
        view.findViewById(R.id.tvSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit needs non-empty text, then reuses the shared handler.
                if (content.getText() == null || content.getText().length() == 0) {
                    Toast.makeText(context, "请输入建议内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                reportClickListener.onClick(v);
            }
        });

        Window window = dialog.getWindow();
        if (null != window) {
            // Transparent so that only the layout's own background shows.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        dialog.show();
    }

    public static void startAction(Context context, String videoUrl) {
        Intent intent = new Intent(context, DiyLockAdVideoActivity.class);
        // The key must match the one initView reads.
        intent.putExtra("videoUrl", videoUrl);
        context.startActivity(intent);
    }

    @Override
    public void finish() {
        if (listener != null) {
            // With the reward granted, only onAdClose fires; otherwise onSkippedVideo fires first.
            if (reward) {
                listener.onAdClose();
            } else {
                listener.onSkippedVideo();
                listener.onAdClose();
            }
        }

        if (videoPlayerManager != null) {
            videoPlayerManager.stop();
        }
        super.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diy_lock_ad_video);
        // Pads the root view by the system bar insets so content is not drawn under them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (listener != null) {
            // After this, a later showing gets no callbacks unless the listener is set again.
            listener = null;
        }
        if (countDownTimer != null) {
            // Cancelling keeps onFinish from granting a reward after the activity is destroyed.
            countDownTimer.cancel();
            countDownTimer = null;
        }

        if (videoPlayerManager != null) {
            videoPlayerManager.stop();
            videoPlayerManager = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoPlayerManager != null) {
            videoPlayerManager.pause();
        }
        if (countDownTimer != null) {
            // millisLeft keeps the value from the last tick; a cancelled CountDownTimer restarts
            // from its full length, so onResume creates a new one.
            countDownTimer.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoPlayerManager != null) {
            videoPlayerManager.start();
        }
        // On the first onResume after onCreate, timerStarted is still false, so nothing happens
        // here; onPrepared starts the countdown instead.
        if (countDownTimer != null && timerStarted && !reward) {
            countDownTimer = newCountDownTimer(millisLeft);
            countDownTimer.start();
        }
    }
}
