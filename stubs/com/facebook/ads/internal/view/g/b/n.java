// Stand-in for the Facebook ads SDK's video event "position" (internal.view.g.b.n): the playback
// position in milliseconds.
package com.facebook.ads.internal.view.g.b;

public class n extends com.facebook.ads.internal.l.d {
    private final int position;

    public n(int position) {
        this.position = position;
    }

    public int a() {
        return position;
    }
}
