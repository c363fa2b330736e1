// Stand-in for the Facebook ads SDK's second video player (internal.view.g.d.a), picked when the switch
// n.a is on: the same plain player as d.b, taking a setting that the plain player has no use for.
package com.facebook.ads.internal.view.g.d;

import android.content.Context;

public class a extends b {
    public a(Context context) {
        super(context);
    }

    public void d(boolean setting) {
    }
}
