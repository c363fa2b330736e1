package android.support.d.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.daldarel.adhub.util.Util;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * Static helpers: the debug log switch and log, the kept application context, screen size and
 * dp conversion, click URLs, quiet closing, the HTTP disk-cache size and the report views' icons.
 */
public final class d {
    private static final long MIN_DISK_CACHE_SIZE = 5 * 1024 * 1024;
    private static final long MAX_DISK_CACHE_SIZE = 50 * 1024 * 1024;

    public static boolean a_4;
    private static Context context;

    public static void a(String tag, String msg) {
        if (a_4) {
            Log.d(tag, msg);
        }
    }

    public static void d(Context c) {
        context = c.getApplicationContext();
    }

    public static Context h() {
        return context;
    }

    public static int f() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int g() {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int a(float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The click URL with the ad's id and the app's package name as query parameters.
     */
    public static String a(String clickUrl, int adId, String packageName) {
        return Util.appendParameter(Util.appendParameter(clickUrl, "ad_id", String.valueOf(adId)),
                "package_name", packageName);
    }

    public static void a(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Two percent of the folder's disk, kept between 5 MB and 50 MB.
     */
    public static long a(File dir) {
        dir.mkdirs();
        long size = dir.getTotalSpace() / 50;
        return Math.max(MIN_DISK_CACHE_SIZE, Math.min(size, MAX_DISK_CACHE_SIZE));
    }

    /**
     * The icon's placeholder bitmap, decoded from the PNG that lies next to the icon enum.
     */
    public static Bitmap a(com.facebook.ads.internal.s.b.b icon) {
        String name = icon.name().toLowerCase(Locale.ROOT) + ".png";
        try (InputStream in = com.facebook.ads.internal.s.b.b.class.getResourceAsStream(name)) {
            if (in == null) {
                throw new IllegalStateException("No placeholder for icon " + name);
            }
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read icon " + name, e);
        }
    }
}
