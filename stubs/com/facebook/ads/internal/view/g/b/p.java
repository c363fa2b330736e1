// Stand-in for the Facebook ads SDK's video event "video size" (internal.view.g.b.p).
package com.facebook.ads.internal.view.g.b;

public class p extends com.facebook.ads.internal.l.d {
    private final int width;
    private final int height;

    public p(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int a() {
        return width;
    }

    public int b() {
        return height;
    }
}
