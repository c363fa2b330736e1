// Stand-in for the Facebook ads SDK's video event "touch" (internal.view.g.b.t). No caller reads the
// view or the motion event back, so they are not kept.
package com.facebook.ads.internal.view.g.b;

import android.view.MotionEvent;
import android.view.View;

public class t extends com.facebook.ads.internal.l.d {
    public t(View view, MotionEvent motionEvent) {
    }
}
