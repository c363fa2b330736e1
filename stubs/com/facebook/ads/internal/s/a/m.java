// Stand-in for the Facebook ads SDK's UI helpers (internal.s.a.m); minimal here: the screen density and
// removing a view from its parent.
package com.facebook.ads.internal.s.a;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

public class m {
    public static float b = Resources.getSystem().getDisplayMetrics().density;

    public static void b(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
