/*
 * Plays a downloaded reward video full-screen and reports progress through broadcasts limited to
 * this app's package: "reward.ad.open" on create, "reward.ad.complete" when playback ends, and on
 * close "reward.ad.reward" (only after completion) followed by "reward.ad.close". rewardEarned
 * decides whether closing asks for confirmation and whether install clicks count. A single-thread
 * scheduler ticks once a second and updates the remaining-time label on the UI thread.
 */
package com.daldarel.adhub.daldarel;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.daldarel.adhub.R;
import com.daldarel.adhub.util.Util;
import com.daldarel.adhub.widget.CheckImageView;

import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class RewardVideoActivity extends android.support.v7.app.c implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener, View.OnClickListener, com.facebook.ads.internal.p.b.a {

    private Ad ad;


    private View playButton;
    private VideoView videoView;
    private CheckImageView audioButton;
    private TextView titleView;
    private TextView descView;
    private Button installButton;
    private ImageView iconView;
    /**
     * Set only in onCompletion and never cleared.
     */
    private boolean rewardEarned;
    private TextView remainingTimeView;
    private ScheduledFuture progressTask;
    /**
     * Saved by pausePlayback and used when the play button resumes playback.
     */
    private int pausedPosition;
    /**
     * Autoplay happens only on the first onPrepared; later preparations wait for the play button.
     */
    private boolean firstPlay = true;
    private MediaPlayer mediaPlayer;
    /**
     * Makes sure the impression is tracked only on the first start.
     */
    private boolean impressionTracked;
    private ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The key is "AD" here, while the interstitial activity uses "ad".
        ad = getIntent().getParcelableExtra("AD");
        // Only a screen value of 1 gives portrait; every other value gives sensor landscape.
        if (ad.screen == Ad.VIDEO_SIZE_320_480) {
            //vertical
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            //landscape
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }

        setContentView(R.layout.activity_reward_video);
        videoView = findViewById(R.id.video);
        audioButton = findViewById(R.id.audio);
        titleView = findViewById(R.id.title);
        descView = findViewById(R.id.desc);
        installButton = findViewById(R.id.install);
        iconView = findViewById(R.id.icon);
        playButton = findViewById(R.id.play_button);

        titleView.setText(ad.ad_title);
        descView.setText(ad.ad_descr);
        Util.picasso.a(ad.ad_img_icon).a(iconView);
        installButton.setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);

        audioButton.setCheckListener(this);
        remainingTimeView = findViewById(R.id.remaining_time);

        playButton.setOnClickListener(this);
        videoView.setVideoURI(Uri.parse(ad.videoPath));
        videoView.setOnCompletionListener(this);
        videoView.setOnPreparedListener(this);

        // Sent before playback, which begins in onPrepared.
        sendBroadcast(new Intent("reward.ad.open").setPackage(getPackageName()));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pausePlayback();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close) {
            // Before completion, closing asks for confirmation; after it, the activity closes at
            // once with the reward broadcast.
            if (!rewardEarned) {
                showCloseDialog();
            } else {
                closeAndReport();
            }
        } else if (id == R.id.play_button) {
            startPlayback(true);
        } else if (id == R.id.install) {
            // Install clicks before completion are ignored.
            if (rewardEarned) {
                Util.disposeAdClick(this, ad);
                FailedTraceCache.track(this, ad.ad_click_track_url);
            }
        }
    }


    @Override
    public void onBackPressed() {
        if (!rewardEarned) {
            showCloseDialog();
        } else {
            closeAndReport();
        }
    }

    /**
     * Pauses and shows the play button first, so the user can still resume if the dialog is
     * dismissed in another way.
     */
    private void showCloseDialog() {
        android.support.v7.app.b alertDialog = new android.support.v7.app.b.a(this)
                .a("Close Video?")
                .b("You will lose your reward")
                .a("Resume Video", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Passes false: playback continues from the VideoView's own position and
                        // pausedPosition is not used.
                        startPlayback(false);
                    }
                })
                .b("Close Video", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        closeAndReport();
                    }
                })
                .b();
        pausePlayback();
        playButton.setVisibility(View.VISIBLE);
        alertDialog.show();
    }

    /**
     * Only the play button passes true, seeking back to the position saved by pausePlayback.
     */
    private void startPlayback(boolean seekToPausedPosition) {
        playButton.setVisibility(View.GONE);
        if (seekToPausedPosition) {
            videoView.seekTo(pausedPosition);
        }
        videoView.start();
        if (!impressionTracked) {
            FailedTraceCache.track(this, ad.ad_impression_track_url);
            impressionTracked = true;
        }
    }

    private void pausePlayback() {
        // Works only while playing, so a second call keeps the position from the first pause.
        if (videoView.isPlaying()) {
            playButton.setVisibility(View.VISIBLE);
            pausedPosition = videoView.getCurrentPosition();
            videoView.pause();
        }
    }

    private void closeAndReport() {
        // The reward broadcast is sent before the close broadcast, so receivers learn of the
        // reward before they handle the close.
        finish();
        if (rewardEarned) {
            sendBroadcast(new Intent("reward.ad.reward").setPackage(getPackageName()));
        }
        sendBroadcast(new Intent("reward.ad.close").setPackage(getPackageName()));
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        rewardEarned = true;
        sendBroadcast(new Intent("reward.ad.complete").setPackage(getPackageName()));
        installButton.setEnabled(true);
        // The video no longer plays here, so the label is set directly.
        remainingTimeView.setText("Play complete!");
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        // Kept so updateRemainingTime and the mute callback can reach the player; it stays null
        // before the first onPrepared.
        this.mediaPlayer = player;
        this.mediaPlayer.setOnVideoSizeChangedListener(this);
        audioButton.setVisibility(View.VISIBLE);
        if (firstPlay) {
            startPlayback(false);
            firstPlay = false;
        }

        // A 1 s ticker is scheduled on every onPrepared; the one from an earlier onPrepared is
        // cancelled first.
        if (progressTask != null) {
            progressTask.cancel(true);
        }
        // Starts without delay; the work goes to the UI thread because the views may only be
        // touched there.
        progressTask = executor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateRemainingTime();
                    }
                });
            }
        }, 0, 1000, TimeUnit.MILLISECONDS);
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
    }

    /**
     * Changes the label only while playing, so it stops updating during a pause. With a duration
     * of 30000 and a position of 12400, 17600 ms rounds to "18 seconds remaining"; at 29600 the
     * 400 ms left round to 0 and the label reads "Play complete!".
     */
    final void updateRemainingTime() {
        if (videoView.isPlaying()) {
            int remainingTimeMs = mediaPlayer.getDuration() - mediaPlayer.getCurrentPosition();
            int remainingTimeSec = (int) Math.round(remainingTimeMs / 1000.0);
            if (remainingTimeSec > 0) {
                remainingTimeView.setText(String.format(Locale.getDefault(), "%d seconds remaining", remainingTimeSec));
            } else {
                remainingTimeView.setText("Play complete!");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancel(true) interrupts a running tick, and shutdown stops the executor so no more ticks
        // are scheduled.
        if (progressTask != null) {
            progressTask.cancel(true);
        }
        executor.shutdown();
    }


    @Override
    public final void a(boolean muted) {
        if (mediaPlayer != null) {
            if (muted) {
                mediaPlayer.setVolume(0.0F, 0.0F);
            } else {
                mediaPlayer.setVolume(1.0F, 1.0F);
            }

        }
    }

}
