/*
 * Keeps trace URLs whose request failed and resends them on every later track call, so a trace
 * that fails is retried until a request for it succeeds. Each failed URL is written to its own
 * file, named by the MD5 hex of the URL, in a private directory. The cachedFiles map mirrors that
 * directory's contents. The map is read on the single executor thread and changed from request
 * callbacks, so every access to it synchronizes on the map. All stored files are discarded when
 * the app's version code differs from the one saved in preferences.
 */
package com.daldarel.adhub.daldarel;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.daldarel.adhub.util.Md5Hex;
import com.daldarel.adhub.util.Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import okhttp3.Request;

/**
 * Persists impression/trace URLs whose request failed, one file per URL named by the MD5 hex of
 * the URL, and resends them on each later track call.
 */
class FailedTraceCache {

    /**
     * File name (MD5 hex of the URL) to file; guarded by synchronizing on the map itself.
     */
    final Map<String, File> cachedFiles = new HashMap<>();

    private final File traceDir;

    /**
     * Volatile so the unlocked first check in getInstance never sees a half-built instance.
     */
    private static volatile FailedTraceCache instance;

    /**
     * One thread, so resend batches run one after another and never overlap.
     */
    private Executor executor = Executors.newSingleThreadExecutor();

    private FailedTraceCache(Context context) {
        traceDir = new File(context.getFilesDir(),"noah_ad_failed_trace");
        if (!traceDir.exists()){
            traceDir.mkdir();
        }
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to 0 when no version has been stored yet, so the first run with any nonzero
        // version code also clears the directory.
        int oldVersion = pref.getInt("VERSION_CODE",0);
        int currentVersion = getVersionCode(context);
        if (oldVersion != currentVersion) {
            pref.edit().putInt("VERSION_CODE",currentVersion).apply();
            File[] files = traceDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }
        }

        // Listed again after the possible wipe, so the map holds only the files that survive it.
        File[] files = traceDir.listFiles();
        if (files != null) {
            for (File file : files) {
                cachedFiles.put(file.getName(),file);
            }
        }
    }

    /**
     * Only the first caller's context is used; the contexts passed in later calls are ignored.
     */
    private static FailedTraceCache getInstance(Context context){
        if (instance == null) {
            synchronized (FailedTraceCache.class){
                if (instance == null) {
                    instance = new FailedTraceCache(context);
                }
            }
        }
        return instance;
    }

    /**
     * Returns 0 when the package lookup fails.
     */
    private static int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }


    /**
     * Queues a resend of every stored URL on the executor, then sends the new URL at once from the
     * calling thread.
     */
    static void track(Context context,String url){
        final FailedTraceCache cache = getInstance(context);
        // The stored file holds this final URL, parameter included, so a resend uses it as stored
        // and does not append the parameter again.
        final String finalUrl = Util.appendParameter(url, "package_name", context.getPackageName());

        //对以前曝光失败的链接进行重新曝光
        cache.executor.execute(new Runnable() {// run in cache's executor.
            @Override
            public void run() {
                // The map is copied under the lock and the copy is iterated without it, because
                // callbacks from these same sends add and remove entries while the loop runs.
                List<File> files = new ArrayList<>();
                synchronized (cache.cachedFiles){
                    if (cache.cachedFiles.size() == 0) return;
                    for (Map.Entry<String, File> entry : cache.cachedFiles.entrySet()){
                        files.add(entry.getValue());
                    }
                }
                for(File file : files){
                    BufferedReader reader = null;
                    try {
                        reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
                        // Only the first line is read; onLoadFailed prints the URL with no
                        // newline. An empty file gives null, which sendTrace ignores.
                        String cachedUrl = reader.readLine();
                        cache.sendTrace(cachedUrl);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        android.support.d.a.d.a(reader);
                    }
                }
            }
        });

        cache.sendTrace(finalUrl);
    }

    /**
     * The result is asynchronous: a failure stores the URL, and a success deletes its stored file
     * if there is one.
     */
    private void sendTrace(final String url){
        if (TextUtils.isEmpty(url)) return;
        Request request = new Request.Builder()
            .a(url).a();
        Util.okHttpClient.a(request).a(new AdRequestCallback() {
            @Override
            public void onLoadFailed() {
                // The same URL always maps to the same name, so repeated failures overwrite one
                // file rather than piling up copies.
                String name = Md5Hex.md5Hex(url);
                File file = new File(traceDir,name);
                PrintWriter writer = null;
                try {
                    writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(file)));
                    writer.print(url);
                    synchronized (cachedFiles){
                        cachedFiles.put(name,file);
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    if (writer != null) {
                        writer.close();
                    }
                }
            }

            @Override
            public void onLoadSucceeded() {
                // A URL that never failed has no map entry, so a success for it does nothing.
                String name = Md5Hex.md5Hex(url);
                File file;
                synchronized (cachedFiles){
                    file = cachedFiles.get(name);
                }
                if (file != null){
                    file.delete();
                    synchronized (cachedFiles){
                        cachedFiles.remove(name);
                    }
                }
            }
        });
    }
}
