package com.daldarel.adhub;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.AdSettings;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.MediaView;

import housead.HouseAdServer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Test helpers: a fresh hub, the house-ad server, idling, log counts, a native ad layout, a recording listener. */
public final class TestHub {
    private TestHub() {
    }

    /** Forgets the built hub (Robolectric keeps statics) and the stand-ins' test switches; logs on. */
    public static AdHub.SingletonBuilder builder() throws Exception {
        // Must run before getSingletonBuilder, or the builder hands back the previous test's hub.
        resetSingletons();
        AdSettings.clearTestDevicesForTest();
        AdLoader.serveAppInstallFirstForTest(false);
        return AdHub.getSingletonBuilder(RuntimeEnvironment.getApplication()).log(true);
    }

    /** A fresh hub on the house-ad chain. */
    public static AdHub houseHub(String adSource, String videoSource) throws Exception {
        return builder().setNetworkChain(new int[]{AdHub.DALDAREL_AD})
                .setDaldaRelAdSource(adSource).setVideoAdSource(videoSource).build();
    }

    public static HouseAdServer startServer() throws IOException {
        // The path is relative to the directory the tests run in.
        HouseAdServer server = new HouseAdServer(new File("stubs/housead/data"));
        server.start();
        return server;
    }

    /** Forgets the hub, the failed-trace cache and the floating video, which are singletons. */
    public static void resetSingletons() throws Exception {
        // Field names must match the declarations exactly; a rename fails here with
        // NoSuchFieldException.
        clear(AdHub.class, "instance");
        clear(Class.forName("com.daldarel.adhub.daldarel.FailedTraceCache"), "instance");
        clear(Class.forName("com.daldarel.adhub.daldarel.FloatingVideo"), "INSTANCE");
    }

    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // The target is null because the fields are static.
        field.set(null, null);
    }

    public static void idle() {
        // Runs only work already due on the main looper. Background threads are not waited for;
        // await covers those.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs posted work until done holds, polling background work for up to 10 s. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // 500 tries with a 20 ms sleep gives about 10 s at most.
        for (int i = 0; i < 500; i++) {
            idle();
            if (done.getAsBoolean()) {
                return;
            }
            // The sleep lets background threads make progress before the next idle.
            Thread.sleep(20);
        }
        fail("condition not met in time");
    }

    /** How many AdHub log lines hold part. */
    public static long logs(String part) {
        return ShadowLog.getLogsForTag("AdHub").stream().filter(l -> l.msg.contains(part)).count();
    }

    /** A native ad layout with every view id the networks fill. */
    public static FrameLayout adView() {
        Context c = RuntimeEnvironment.getApplication();
        FrameLayout root = new FrameLayout(c);
        root.setLayoutParams(new FrameLayout.LayoutParams(300, 250));
        View[] views = {new TextView(c), new TextView(c), new TextView(c), new ImageView(c),
                new ImageView(c), new MediaView(c), new FrameLayout(c), new com.facebook.ads.c(c)};
        // ids[i] goes to views[i]; both arrays must keep the same length and order.
        int[] ids = {R.id.ad_headline, R.id.ad_call_to_action, R.id.ad_social_context, R.id.ad_image,
                R.id.ad_icon, R.id.ad_media_admob, R.id.ad_choice_container, R.id.ad_icon_fb};
        for (int i = 0; i < views.length; i++) {
            views[i].setId(ids[i]);
            root.addView(views[i]);
        }
        return root;
    }

    /** Installs an app that opens market:// links, as a store app does, so click URLs resolve. */
    public static void addStore() throws Exception {
        ComponentName store = new ComponentName("com.example.store", "Store");
        PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        // The activity must be added before a filter can be attached to it.
        shadowOf(packageManager).addActivityIfNotPresent(store);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        // startActivity adds CATEGORY_DEFAULT to implicit intents, so without it the filter would
        // not match.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("market");
        shadowOf(packageManager).addIntentFilterForActivity(store, filter);
    }

    public static String text(View adView, int id) {
        // Throws ClassCastException if the view with id is not a TextView.
        return ((TextView) adView.findViewById(id)).getText().toString();
    }

    /** Records each callback as a word, and the last view or adapter handed over. */
    public static class Events implements Callback, RewardVideoAdAdapterListener, RewardVideoAdListener {
        /**
         * Keeps the order and count of callbacks; got keeps only the last value.
         */
        public final List<String> list = new ArrayList<>();
        public Object got;

        @Override public void onAdLoaded(View adView) { got = adView; list.add("loaded"); }
        @Override public void onLoadError() { list.add("error"); }
        @Override public void onLoaded(AdAdapter adapter) { got = adapter; list.add("loaded"); }
        @Override public void onLoaded() { list.add("loaded"); }
        @Override public void onError() { list.add("error"); }
        @Override public void onClose() { list.add("close"); }
        @Override public void onReward() { list.add("reward"); }
    }
}
