// Stand-in for the Facebook ads SDK's settings (internal.settings.a): the setting handed to the video
// player d.a is read from the SDK's shared preferences, off unless set.
package com.facebook.ads.internal.settings;

import android.content.Context;

public class a {
    public static boolean a(Context context) {
        return context.getSharedPreferences("com.facebook.ads.internal", Context.MODE_PRIVATE).getBoolean("settings.a", false);
    }
}
