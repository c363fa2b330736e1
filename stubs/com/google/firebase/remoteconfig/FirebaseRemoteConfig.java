// Stand-in for Firebase Remote Config: there is no Remote Config server here. One instance per
// process (per application). setDefaults reads the app's XML defaults (<defaultsMap> of
// <entry><key/><value/></entry>) through the application's resources; getString/getLong give the
// active value of a key, else its default, else "" / 0. fetch gives a Task that fails, unless a
// test has handed values to serve through serveForTest: then the fetch succeeds and
// activateFetched makes the fetched values the active ones. The fetch's Task completes posted on
// the main thread.
package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.app.Application;
import android.content.res.XmlResourceParser;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;
    private static Application instanceApplication;

    private final Application application;
    private Map<String, String> defaults = new HashMap<>();
    private Map<String, String> active = new HashMap<>();
    private Map<String, String> fetched;
    private Map<String, String> servedForTest;
    private FirebaseRemoteConfigSettings settings;

    private FirebaseRemoteConfig(Application application) {
        this.application = application;
    }

    /** The one instance of this process; a new application (a new test) gets a fresh one. */
    public static synchronized FirebaseRemoteConfig getInstance() {
        Application app = ActivityThread.currentApplication();
        if (instance == null || instanceApplication != app) {
            instance = new FirebaseRemoteConfig(app);
            instanceApplication = app;
        }
        return instance;
    }

    /**
     * TEST ONLY: makes the stand-in serve these values, as if a Remote Config server held them:
     * every later fetch of this process's instance succeeds with a copy of them (activateFetched
     * then makes them active). Null stops serving, so fetches fail again.
     */
    public static void serveForTest(Map<String, String> values) {
        FirebaseRemoteConfig config = getInstance();
        synchronized (config) {
            config.servedForTest = values == null ? null : new HashMap<>(values);
        }
    }

    public synchronized void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        // The settings are kept but never read, so developer mode changes no fetch here, unlike
        // Firebase, where it eases fetch throttling.
        this.settings = settings;
    }

    /** Replaces the defaults with those of the XML resource (a defaultsMap of entries). */
    public void setDefaults(int xmlResId) {
        if (application == null) {
            throw new IllegalStateException("No application: cannot read the defaults resource");
        }
        Map<String, String> read = new HashMap<>();
        XmlResourceParser parser = application.getResources().getXml(xmlResId);
        try {
            String key = null;
            String value = null;
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    if ("entry".equals(name)) {
                        key = null;
                        value = null;
                    } else if ("key".equals(name)) {
                        key = parser.nextText();
                    } else if ("value".equals(name)) {
                        value = parser.nextText();
                    }
                } else if (event == XmlPullParser.END_TAG && "entry".equals(parser.getName())) {
                    if (key != null) {
                        read.put(key, value == null ? "" : value);
                    }
                    key = null;
                    value = null;
                }
                event = parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            throw new IllegalArgumentException("Cannot read the defaults resource " + xmlResId, e);
        } finally {
            parser.close();
        }
        synchronized (this) {
            defaults = read;
        }
    }

    public synchronized String getString(String key) {
        String value = active.get(key);
        if (value != null) {
            return value;
        }
        value = defaults.get(key);
        return value != null ? value : "";
    }

    public synchronized long getLong(String key) {
        Long value = parseLong(active.get(key));
        if (value != null) {
            return value;
        }
        value = parseLong(defaults.get(key));
        return value != null ? value : 0L;
    }

    /**
     * Fetches from the (absent) server: the Task fails, unless serveForTest has handed values to
     * serve; then it succeeds and the values wait for activateFetched.
     */
    public Task<Void> fetch(long cacheExpirationSeconds) {
        // cacheExpirationSeconds is ignored and nothing is cached, unlike Firebase, which may
        // answer from a fetch that has not yet expired.
        final TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        final Map<String, String> toServe;
        synchronized (this) {
            toServe = servedForTest == null ? null : new HashMap<>(servedForTest);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (toServe != null) {
                    synchronized (FirebaseRemoteConfig.this) {
                        fetched = toServe;
                    }
                    source.setResult(null);
                } else {
                    source.setException(new Exception("Remote Config fetch failed: no Remote Config server here"));
                }
            }
        });
        return source.getTask();
    }

    /** Makes the last fetched values active; false if nothing has been fetched since. */
    public synchronized boolean activateFetched() {
        if (fetched == null) {
            return false;
        }
        active = fetched;
        fetched = null;
        return true;
    }

    private static Long parseLong(String value) {
        if (value == null) {
            return null;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
