// Stand-in for the Facebook ads SDK's plugin views shown inside the video holder
// (internal.view.g.c.g); the player view places other plugin views beside the holder.
package com.facebook.ads.internal.view.g.c;

import android.content.Context;

public abstract class g extends com.facebook.ads.internal.view.g.a.c {
    public g(Context context) {
        super(context);
    }
}
