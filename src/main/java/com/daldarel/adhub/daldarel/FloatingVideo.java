/*
 * Shows a cached video ad in a small application window on top of an activity, through one static
 * instance. load asks VideoAdLoader for an ad and stores it in nextVideoAd. A show on the main
 * thread moves it to loadedVideoAd, wraps the inflated view in an AdWrapperView, centres the
 * window on the given point, adds it to the WindowManager and starts preloading the next ad.
 * Removing the window deletes the shown ad's video file. attachTo must run before show, because
 * the context used for inflation is set only there.
 */
package com.daldarel.adhub.daldarel;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.d.a.d;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.daldarel.adhub.R;
import com.daldarel.adhub.util.FileUtil;
import com.daldarel.adhub.util.Util;

public class FloatingVideo implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {
    private WindowManager windowManager;
    private AdWrapperView realWindow;
    /**
     * The inflated layout is reused across shows. attachTo clears it so the next show inflates
     * with the new activity.
     */
    private View window;
    private Context context;
    /**
     * Set only after addView succeeds; onPrepared starts playback only when it is true.
     */
    private boolean isShowing;
    private TextView title;
    private VideoView videoView;
    private VideoAdLoader videoAdLoader;
    private Ad loadedVideoAd; //正在显示的video广告
    private Ad nextVideoAd; //下一个要显示的video广告

    private int width;
    private int height;
    /**
     * 0 keeps the layout's own container size; a nonzero value from Config sets both the width and
     * the height of the video container.
     */
    private int videoSize;
    private boolean clickClose = false;


    /**
     * The context given here serves VideoAdLoader and the first WindowManager; the context field
     * stays null until attachTo.
     */
    private FloatingVideo(Context context, String placementId, Config config) {
        videoAdLoader = new VideoAdLoader(context, placementId);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        window = null;
        if (config != null && config.videoSize != 0) {
            videoSize = config.videoSize;
        }
    }

    /**
     * 默认值为false,点击广告不关闭,为true点击广告后会关闭广告
     */
    public void setClickClose(boolean clickClose) {
        this.clickClose = clickClose;
    }

    private static volatile FloatingVideo INSTANCE = null;

    public static FloatingVideo get(Context applicationContext, String placementId) {
        return FloatingVideo.get(applicationContext, placementId, null);
    }

    /**
     * Double-checked locking on a volatile field: only the first call builds the instance, and
     * later calls return it and ignore their placementId and config.
     */
    public static FloatingVideo get(Context applicationContext, String placementId, Config config) {
        if (INSTANCE == null) {
            synchronized (FloatingVideo.class) {
                if (INSTANCE == null) {
                    INSTANCE = new FloatingVideo(applicationContext, placementId, config);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * The current window is removed through the old activity's WindowManager before the switch,
     * because a view must be removed from the manager it was added to.
     */
    public void attachTo(Activity activity) {
        internalRemoveWindow();
        context = activity;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        window = null;
    }

    public void load() {
        // Each successful result overwrites nextVideoAd, replacing any ad that has not been shown
        // yet.
        videoAdLoader.loadVideoAd(new VideoAdLoader.VideoLoadListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                nextVideoAd = ad;
            }

            @Override
            public void onAdLoadFailed(String msg) {
                d.a("FloatVideo", msg);
            }
        });
    }

    public boolean isLoaded() {
        // An ad whose file is gone, for example after clearVideo, counts as not loaded. Any miss
        // also starts load, so polling this method starts loading.
        boolean loaded = nextVideoAd != null && FileUtil.exists(nextVideoAd.videoPath);

        if (!loaded) {
            //没有可用的视频时开始加载
            load();
        }

        return loaded;
    }

    /**
     * 广告正在缓存中
     */
    public boolean isLoading() {
        return videoAdLoader.isLoading();
    }

    public void show(int x, int y) {
        show(false, x, y);
    }

    private Handler handler = new Handler(Looper.getMainLooper());

    public void show(boolean showTitle, int x, int y) {

        // Posted to the main looper so callers on any thread reach the window code on the main
        // thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                internalShow(showTitle, x, y);
            }
        });

    }


    private void internalShow(boolean showTitle, int x, int y) {
        // A second show while a window is up does nothing.
        if (isShowing) {
            return;
        }
        if (!isLoaded()) {
            if (!videoAdLoader.isLoading()) {
                d.a("FloatVideo", "Floating Video, last load fails,try load video again");
                load();
            } else {
                d.a("FloatVideo", "Floating Video, video is loading, can not show");
            }
            // Nothing is retried later; the caller must call show again once a video is ready.
            return;
        }
        // Clears an earlier window and deletes its video before this ad takes loadedVideoAd.
        internalRemoveWindow();
        loadedVideoAd = nextVideoAd;
        // Emptied so the same ad is not shown twice and the next load can fill the slot.
        nextVideoAd = null;

        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        View adView = initWindow();
        if (showTitle) {
            title.setVisibility(View.VISIBLE);
        } else {
            title.setVisibility(View.GONE);
        }
        title.setText(loadedVideoAd.ad_title);
        d.a("AdHub", "loaded video path:" + loadedVideoAd.videoPath);
        videoView.setVideoURI(Uri.parse(loadedVideoAd.videoPath));
        // A new wrapper each time, so its tracker and ad belong only to this ad.
        realWindow = new AdWrapperView(context);
        realWindow.setAd(loadedVideoAd);
        if (clickClose) {
            realWindow.bindClick(adView, new Runnable() {
                @Override
                public void run() {
                    internalRemoveWindow();
                }
            });
        } else {
            realWindow.bindClick(adView, null);
        }

        Util.addAdViewToContainer(adView, realWindow);
        // UNSPECIFIED in both directions lets the window take the natural size of its content.
        realWindow.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));
        width = realWindow.getMeasuredWidth();
        height = realWindow.getMeasuredHeight();

        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
//        窗口不获取焦点
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
//        以左下角为起点
        params.gravity = Gravity.LEFT | Gravity.BOTTOM;
        params.format = PixelFormat.RGBA_8888;
        // The window is centred on (x, y) and then clamped. With x = 50 and width = 200, tempX =
        // -50 and params.x = 0. Because of the BOTTOM gravity, y is counted up from the bottom
        // edge.
        int tempX = x - width / 2;
        int tempY = y - height / 2;
        params.x = Math.min(d.f() - width, Math.max(0, tempX));
        params.y = Math.min(d.g() - height, Math.max(0, tempY));
        params.width = width;
        params.height = height;

        try {

            // If addView throws, isShowing stays false but realWindow and loadedVideoAd stay set,
            // so the next internalRemoveWindow still deletes that video.
            windowManager.addView(realWindow, params);
            isShowing = true;
        } catch (Exception e) {
            isShowing = false;
        }
        //预加载下一个ad
        load();
    }

    private Point rotate(Point point, int angle) {
        double rads = Math.toRadians(angle);
        int x = (int) (point.x * Math.cos(rads) - point.y * Math.sin(rads));
        int y = (int) (point.x * Math.sin(rads) + point.y * Math.cos(rads));
        return new Point(x, y);
    }

    /**
     * Inflates only when window is null, so the listeners and the videoSize override are applied
     * once per attached context.
     */
    private View initWindow() {

        if (null == window) {
            window = LayoutInflater.from(context)
                    .inflate(R.layout.layout_floating_video, new FrameLayout(context));

            title = window.findViewById(R.id.title);
            videoView = window.findViewById(R.id.video);
            View videoContainer = window.findViewById(R.id.video_container);

            if (videoSize != 0) {
                videoContainer.getLayoutParams().width = videoSize;
                videoContainer.getLayoutParams().height = videoSize;
            }


            videoView.setOnCompletionListener(this);
            videoView.setOnPreparedListener(this);
            videoView.setOnErrorListener(this);
            // Places the video surface above the window's other content.
            videoView.setZOrderOnTop(true);

        }
        return window;
    }

    public void close() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                internalRemoveWindow();
            }
        });
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
    }

    public boolean isShowing() {
        return isShowing;
    }

    /**
     * Does nothing when no window exists. Errors from removeView are caught so the state is reset
     * anyway. Only the shown ad's file is deleted; nextVideoAd is kept.
     */
    private void internalRemoveWindow() {
        if (realWindow != null) {
            try {
                windowManager.removeView(realWindow);
            } catch (Exception e) {
                e.printStackTrace();
            }
            isShowing = false;
            realWindow = null;

            Ad temp = loadedVideoAd;
            loadedVideoAd = null;

            if (temp != null) {
                //移除窗口后,删除视频
                d.a("AdHub", "delete video file: " + temp.videoPath);
                temp.clearVideo();
            }
        }
    }

    private boolean paused;

    /**
     * Restarts only a video that onPause paused; one that was not playing at pause stays stopped.
     */
    public void onResume() {
        if (paused && videoView != null) {
            videoView.start();
            paused = false;
        }
    }

    public void onPause() {
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
            paused = true;
        }
    }

    public void onStop() {
    }


    public void onStart() {
    }

    public void onDestroy() {
        internalRemoveWindow();
        // After this, show needs attachTo again before it can inflate a view.
        context = null;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        //循环播放
        mediaPlayer.setLooping(true);
        // The video starts only if the window was added; if addView failed it stays prepared but
        // idle.
        if (isShowing) {
            videoView.start();
        }
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // Returning true marks the error as handled, so VideoView shows no error dialog and does
        // not call onCompletion.
        return true;
    }


    /**
     * Only the first get call reads a Config, because later calls reuse the instance.
     */
    public static class Config {
        public int videoSize;

        public void setVideoSize(int videoSize) {
            this.videoSize = videoSize;
        }
    }

}
