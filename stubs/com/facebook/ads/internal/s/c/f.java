// Stand-in for the Facebook ads SDK's link opener (obfuscated class s.c.f): opens the link with
// ACTION_VIEW.
package com.facebook.ads.internal.s.c;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class f {
    private static final String TAG = "FBAdLink";

    /** Opens uri for the ad of placementId; logs when nothing on the device can open it. */
    public static void a(f opener, Context context, Uri uri, String placementId) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "No app opens " + uri + " (placement " + placementId + ")");
        }
    }
}
