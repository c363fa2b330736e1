// Stand-in for the Facebook Audience Network's MediaView (obfuscated name j): a plain view group
// that a layout can inflate (no media is played here).
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class j extends FrameLayout {

    public j(Context context) {
        super(context);
    }

    public j(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
