// Stand-in for the Facebook ads SDK's video event "detached from a window" (internal.view.g.b.y).
package com.facebook.ads.internal.view.g.b;

public class y extends com.facebook.ads.internal.l.d {
}
