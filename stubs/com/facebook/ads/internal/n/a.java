// Stand-in for the Facebook ads SDK's feature switches (internal.n.a): no config server is here, so the
// switch that picks the video player d.a is read from the SDK's shared preferences, off unless set.
package com.facebook.ads.internal.n;

import android.content.Context;

public class a {
    public static boolean a(Context context) {
        return context.getSharedPreferences("com.facebook.ads.internal", Context.MODE_PRIVATE).getBoolean("n.a", false);
    }
}
