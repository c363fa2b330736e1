// Stand-in for the Facebook ads SDK's video event "attached to a window" (internal.view.g.b.x).
package com.facebook.ads.internal.view.g.b;

public class x extends com.facebook.ads.internal.l.d {
}
