/*
 * Downloads one video ad at a time into a private cache directory and returns a copy of the ad
 * whose videoPath points at the downloaded file. AdLoader supplies the ad synchronously on a pool
 * thread inside an AsyncTask. The result, or a failure message, reaches the listener in
 * onPostExecute. A volatile loading flag, set under a lock, makes a second load fail at once while
 * one is running. The cache directory is emptied each time a loader is constructed.
 */
package com.daldarel.adhub.daldarel;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.daldarel.adhub.util.FileUtil;
import com.daldarel.adhub.util.Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Random;

import okhttp3.Request;
import okhttp3.Response;

public final class VideoAdLoader {


    private final AdLoader adLoader;
    private final String cacheDir;

    public VideoAdLoader(Context context, String positionId) {
        adLoader = new AdLoader(context,positionId);
        // Returns true for ads with an empty ad_video. loadVideo checks the URL again after
        // cloning and returns null if it is empty.
        adLoader.setAdFilter(new AdLoader.AdFilter() {
            @Override
            public boolean filter(Ad ad) {
                return TextUtils.isEmpty(ad.ad_video);
            }
        });
        adLoader.refresh();


        // A path string, the "video" subdirectory of the app cache.
        this.cacheDir = context.getCacheDir() + "/video";
        // Deleting before recreating removes files from any earlier loader, so each instance
        // starts with an empty directory.
        FileUtil.deleteDir(this.cacheDir);
        FileUtil.makeDirs(this.cacheDir);

    }

    /**
     * Volatile so isLoading on another thread sees the value that the worker thread last wrote.
     */
    private volatile boolean loading;

    /**
     * Runs on a pool thread and blocks there. It returns null on every failure, and each of those
     * exits clears loading.
     */
    private Ad loadVideo(){
        // Checked and set under one lock, so of two tasks started together on the pool only one
        // passes; every exit after it must clear it again.
        synchronized (this) {
            if (loading) {
                android.support.d.a.d.a("AdHub", "VideoAdLoader A video is loading,can not load second");
                return null;
            }
            loading = true;
        }
        Ad ad = adLoader.loadAdSync();   //获取视频广告
        if (ad == null){
            android.support.d.a.d.a("AdHub", "VideoAdLoader next ad is null");
            loading = false;
            return null;
        }
        try {
            // Cloned so that setting videoPath does not change the ad held by AdLoader.
            ad = (Ad) ad.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            loading = false;
            return null;
        }

        String videoUrl = ad.ad_video;
        if (TextUtils.isEmpty(videoUrl)){
            android.support.d.a.d.a("AdHub", "VideoAdLoader video url is null");
            loading = false;
            return null;
        }
        Request request = new Request.Builder().a(videoUrl).a();

        Response response;
        try {
            // A synchronous call; a network failure arrives here as an IOException.
            response = Util.okHttpClient.a(request).a();
        } catch (IOException e) {
            e.printStackTrace();
            loading = false;
            return null;
        }

        android.support.d.a.d.a("AdHub", response.i() == null ? "VideoAdLoader Get video from cache" : "VideoAdLoader Get video from network");

        // A 304 Not Modified response is accepted as well, so its body is saved like a fresh
        // download.
        if (response.c() || response.b() == HttpURLConnection.HTTP_NOT_MODIFIED){
            InputStream inputStream = null;
            FileOutputStream fos = null;
            if (response.g() != null){
                String[] str = videoUrl.split("/");
                Random random = new Random();
                String videoPath = str[str.length-1] + Math.abs(random.nextInt());

                File file = new File(cacheDir, videoPath);

                // Draws a new random suffix until the name is unused in the directory.
                while (file.exists()){
                    videoPath =  str[str.length-1] + Math.abs(random.nextInt());
                    file = new File(cacheDir, videoPath);
                }
                try {
                    inputStream =  response.g().d();
                    fos = new FileOutputStream(file);
                    byte[] buffer = new byte[1024];
                    int len = 0;

                    while ((len = inputStream.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);

                    }
                    fos.flush();
                    // Cleared before returning; the finally block still closes both streams
                    // afterwards.
                    loading = false;
                    ad.videoPath = file.getPath();
                    return ad;

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }finally {
                    android.support.d.a.d.a(fos);
                    android.support.d.a.d.a(inputStream);
                }
            }else {
                loading = false;
                return null;
            }
        }else {
            android.support.d.a.d.a("AdHub", "get response,but not success");
            android.support.d.a.d.a(response.g());
        }
        // Common exit for a failed copy and for an unsuccessful response.
        loading = false;
        return null;
    }

    /**
     * Each call starts its own task. A call made while another load runs gets onAdLoadFailed,
     * because loadVideo returns null at once.
     */
    final void loadVideoAd(VideoLoadListener listener){
        new VideoLoadTask(listener).executeOnExecutor(Util.THREAD_POOL_EXECUTOR);
    }

    final boolean isLoading(){
        return loading;
    }

    public interface VideoLoadListener{
        void onAdLoaded(Ad ad);
        void onAdLoadFailed(String msg);
    }

    /**
     * Calls loadVideo on the pool and reports its result on the main thread.
     */
    final class VideoLoadTask extends AsyncTask<Void,Integer,Ad>{

        private VideoAdLoader owner;

        private VideoLoadListener listener;

        public VideoLoadTask(VideoLoadListener listener) {
            this.owner = VideoAdLoader.this;
            this.listener = listener;
        }

        @Override
        protected Ad doInBackground(Void... params) {
            return owner.loadVideo();
        }

        @Override
        protected void onPostExecute(Ad ad) {
            super.onPostExecute(ad);
            // With no listener, the loaded ad or the failure is dropped silently.
            if (listener == null) return;
            if (ad == null) {
                listener.onAdLoadFailed("loading video ad fails");
            } else {
                listener.onAdLoaded(ad);
            }
        }
    }


}
