// Stand-in for the Facebook ads SDK's video event "paused" (internal.view.g.b.h).
package com.facebook.ads.internal.view.g.b;

public class h extends com.facebook.ads.internal.l.d {
}
