// Stand-in for the Facebook ads SDK's video event "playback completed" (internal.view.g.b.b), with the
// position and duration at completion.
package com.facebook.ads.internal.view.g.b;

public class b extends com.facebook.ads.internal.l.d {
    private final int position;
    private final int duration;

    public b(int position, int duration) {
        this.position = position;
        this.duration = duration;
    }

    public int a() {
        return position;
    }

    public int b() {
        return duration;
    }
}
