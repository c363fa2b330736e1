// Stand-in for the Facebook Audience Network's AdChoicesView (renamed a_2): a plain view showing
// the word "AdChoices".
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

public class a_2 extends TextView {

    public a_2(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
        // Unlike the real view, a click opens nothing.
        setText("AdChoices");
    }
}
