/*
 * Process-wide helpers for the ad code: static fields hold an okhttp3 client object, a Picasso
 * instance and a cached thread pool, the first two built once by initHttpTool from the application
 * context. Other helpers hash the device id, add query parameters, put an ad view into its
 * container, open URLs with a VIEW intent, and run AdAdapter calls on the main thread through
 * AdHub.mainHandler. Ad clicks pass the result of d.a on the ad's click URL, id and package name
 * to disposeUrl.
 */
package com.daldarel.adhub.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.support.d.a.d;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.daldarel.adhub.AdAdapter;
import com.daldarel.adhub.AdHub;
import com.daldarel.adhub.daldarel.Ad;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.logging.HttpLoggingInterceptor;
import okhttp3.u;

/**
 * 工具类
 */
public class Util {
  public static final String TAG_ADHUB = "AdHub";
  public static final String TAG_FLOAT_VIDEO = "FloatVideo";
  public static u okHttpClient;
  public static Picasso picasso;
  public static ExecutorService THREAD_POOL_EXECUTOR = Executors.newCachedThreadPool();

  /**
   * The lower-case hex from md5 is upper-cased, giving 32 upper-case hex characters; if MD5 is
   * unavailable md5 returns an empty string and so does this.
   */
  public static String getAndroidIdFromSetting(Context context) {
    return md5(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID))
        .toUpperCase();
  }

  /**
   * The body runs only while okHttpClient is null, so a later call with another debug flag changes
   * nothing; the application context is taken so these long-lived objects hold no Activity.
   */
  public static void initHttpTool(Context context, boolean debug) {
    if (okHttpClient == null) {
      Context applicationContext = context.getApplicationContext();

      HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
      // BODY when debug is true, NONE otherwise.
      loggingInterceptor.a(
          debug ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);

      File cacheFile = new File(applicationContext.getCacheDir(), "okhttp");

      okHttpClient =
          new u.a().a(loggingInterceptor)
              .a(3000, TimeUnit.MILLISECONDS)
              .a(new okhttp3.c(cacheFile, d.a(cacheFile)))
              .a();

      com.a.a.a okHttp3Downloader = new com.a.a.a(okHttpClient);

      picasso =
          new Picasso.a(applicationContext).a(okHttp3Downloader).a(false).a();
    }
  }

  /**
   * result starts empty and the catch leaves it so, which is what is returned if MD5 cannot be
   * obtained.
   */
  private static String md5(String sourceStr) {
    String result = "";
    try {
      MessageDigest md = MessageDigest.getInstance("MD5");
      md.update(sourceStr.getBytes());
      byte b[] = md.digest();
      int i;
      StringBuffer buf = new StringBuffer("");
      // Each signed byte is shifted into 0..255 and padded to two digits: byte -1 becomes 255 and
      // "ff", byte 10 becomes "0a".
      for (int offset = 0; offset < b.length; offset++) {
        i = b[offset];
        if (i < 0) {
          i += 256;
        }
        if (i < 16) {
          buf.append("0");
        }
        buf.append(Integer.toHexString(i));
      }
      result = buf.toString();
    } catch (NoSuchAlgorithmException e) {
    }
    return result;
  }

  /**
   * Removing the view from its old parent first is needed because addView throws
   * IllegalStateException for a view that still has a parent; the container is cleared so it holds
   * only this view. A null container leaves the view where it was.
   */
  public static void addAdViewToContainer(View view, ViewGroup container) {
    if (container != null) {
      ViewGroup oldParent = (ViewGroup) view.getParent();
      if (oldParent != null) {
        oldParent.removeView(view);
      }
      if (container.getVisibility() != View.VISIBLE) {
        container.setVisibility(View.VISIBLE);
      }
      container.removeAllViews();
      container.addView(view);
    }
  }

  /**
   * 添加query参数
   * @param url 请求的url
   * @param key 参数名字
   * @param value 参数值
   * @return url + 参数key=value
   */
  public static String appendParameter(String url, String key, String value) {
    Uri uri = Uri.parse(url);
    Uri.Builder builder = uri.buildUpon();
    // Uri.Builder encodes the key and value and adds them after any query the URL already has.
    builder.appendQueryParameter(key, value);
    return builder.build().toString();
  }

  /**
   * 是否是在UI线程
   * @return true表示是在UI线程中。
   */
  public static boolean isOnUiThread() {
    return Thread.currentThread() == Looper.getMainLooper().getThread();
  }

  /**
   * AdAdapter是否已加载。需要注意的是该方法不一定在UI线程中调用，
   * 如果是在主线程中则直接调用isLoaded方法，
   * 否则利用{@link AdHub#mainHandler}把
   * isLoaded分发到UI线程得到结果后 在返回
   * @param adAdapter 需要检查的AdAapter
   * @return 返回true 表示AdAapter已经被加载，false没有被加载
   */
  public static boolean isAdAdapterLoaded(final AdAdapter adAdapter) {
    // On the main thread isLoaded is called directly, since posting and then waiting here would
    // block the very thread that must run the posted task.
    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
      return adAdapter != null && adAdapter.isLoaded();
    }
    // The latch and the one-element array carry the result back from the main-thread runnable;
    // await blocks the caller until countDown runs.
    final CountDownLatch countDownLatch = new CountDownLatch(1);
    final boolean[] loaded = new boolean[1];
    AdHub.mainHandler.post(new Runnable() {
      @Override public void run() {
        loaded[0] = adAdapter != null && adAdapter.isLoaded();
        countDownLatch.countDown();
      }
    });
    try {
      countDownLatch.await();
    } catch (InterruptedException e) {
      e.printStackTrace();
      // After an interrupt the flag is set again and loaded[0] is returned as it stands, false
      // unless the runnable already ran.
      Thread.currentThread().interrupt();
    }
    return loaded[0];
  }

  /**
   * show出adAdapter
   * @param adAdapter 需要展示的
   */
  public static void showAdAdapter(final AdAdapter adAdapter) {
    // show is always posted, even when already on the main thread, so it runs after the current
    // message is done.
    if (adAdapter != null) {
      AdHub.mainHandler.post(new Runnable() {
        @Override public void run() {
          adAdapter.show();
        }
      });
    }
  }

  /**
   * 用浏览器打开url
   * @param context context
   * @param url 需要用浏览器打开的url
   */
  public static void disposeUrl(Context context, String url) {
    if (context != null && !TextUtils.isEmpty(url)) {
      d.a(TAG_ADHUB, url);
      Uri uri = Uri.parse(url);
      Intent intent = new Intent(Intent.ACTION_VIEW, uri);
      // NEW_TASK lets a non-Activity context start the activity.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      // Checking for a handler first avoids the ActivityNotFoundException that startActivity
      // throws when no app can view the URI.
      if (intent.resolveActivity(context.getPackageManager()) != null) {
        context.startActivity(intent);
      } else {
        d.a(TAG_ADHUB, "url is error, please check it.");
      }
    }
  }

  /**
   * 处理Ad的点击事件
   * @param context context
   * @param ad 点击的Ad
   */
  public static void disposeAdClick(Context context, Ad ad) {
    if (context != null && ad != null) {
      String networkTrackingUrl =
          d.a(ad.ad_click_url, ad.id, context.getPackageName());
      disposeUrl(context, networkTrackingUrl);
    }
  }
}
