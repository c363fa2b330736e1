/*
 * Starts Android share sheets: shareText sends plain text with an optional subject, while shareImg
 * decodes an image file, rewrites it as a PNG beside the source and shares it as a file URI with
 * optional text. Both launch from the application context with the new-task flag.
 */
package com.daldarel.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class ShareManager {
    public final static String TAG = "share";

    public ShareManager() {
    }

    /**
     * 分享文字
     *
     * @param activity
     * @param dlgTitle 分享对话框标题
     * @param subject  主题
     * @param content  分享内容（文字）
     */
    public static void shareText(Context activity, String dlgTitle, String subject, String content) {
        // Null or empty content ends the call with no share; a null or empty subject only drops
        // the subject extra.
        if (content == null || "".equals(content)) {
            return;
        }

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        if (subject != null && !"".equals(subject)) {
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        shareIntent.putExtra(Intent.EXTRA_TEXT, content);

        // 设置分享列表的标题，并且每次都显示分享列表
        // Started from the application context, so FLAG_ACTIVITY_NEW_TASK is required
        // (Android throws AndroidRuntimeException without it).
        if (dlgTitle != null && !"".equals(dlgTitle)) {
            activity.getApplicationContext().startActivity(Intent.createChooser(shareIntent, dlgTitle).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
            // Without a title the bare intent is started, so the system's own resolver decides how
            // the receiving app is picked.
            activity.getApplicationContext().startActivity(shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * 分享图片
     *
     * @param context
     * @param path
     */
    public void shareImg(Context context, String content, String path, String pic_name) {

        Log.i(TAG, "---->content=" + content + "path ： " + path + " => " + pic_name);
        Bitmap bitmap = null;
        try {
            // Path and name are joined with no separator, so path must end with one, e.g.
            // "/sdcard/pics/" + "a.jpg"; if the file is absent, bitmap stays null.
            if (new File(path + pic_name).exists()) {
                bitmap = BitmapFactory.decodeFile(path + pic_name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each call overwrites the same fixed-name PNG in the source's directory.
        File file = new File(path + "WordCheese.png");
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            try (OutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality value 100 has no effect; a null bitmap throws
                // here and the outer catch ends the method without sharing.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
            }
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));

            // 分享内容
            if (content != null && !"".equals(content)) {
                shareIntent.putExtra(Intent.EXTRA_TEXT, content);
            }
            // FLAG_ACTIVITY_NEW_TASK, as the application context cannot start an activity without it.
            context.getApplicationContext().startActivity(Intent.createChooser(shareIntent, "Share Game").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
