// Stand-in for the Facebook ads SDK's plugin view (internal.view.g.a.c): a plugin that is also a view,
// which the player view places on screen when it attaches its plugins.
package com.facebook.ads.internal.view.g.a;

import android.content.Context;
import android.view.View;

public abstract class c extends View implements b {
    public c(Context context) {
        super(context);
    }
}
