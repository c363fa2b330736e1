// Stand-in for the Facebook Audience Network's AdIconView (obfuscated name c): a plain view that a
// layout can inflate (no icon is downloaded here).
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class c extends View {

    public c(Context context) {
        super(context);
    }

    public c(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
