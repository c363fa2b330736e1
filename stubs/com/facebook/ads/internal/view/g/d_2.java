// Stand-in for the Facebook ads SDK's video holder view (internal.view.g.d, named d_2 here because the
// package view.g.d exists): a plain frame holding the plugin views placed over the video. The plain
// players draw nothing, so it shows no video and does not keep the player.
package com.facebook.ads.internal.view.g;

import android.content.Context;
import android.widget.FrameLayout;

public class d_2 extends FrameLayout {
    public d_2(Context context, com.facebook.ads.internal.view.g.d.c player) {
        super(context);
    }

    public void a(com.facebook.ads.internal.view.g.a.c pluginView) {
        addView(pluginView);
    }

    public void b(com.facebook.ads.internal.view.g.a.c pluginView) {
        removeView(pluginView);
    }
}
