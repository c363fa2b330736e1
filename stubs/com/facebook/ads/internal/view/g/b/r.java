// Stand-in for the Facebook ads SDK's video event "stopped" (internal.view.g.b.r).
package com.facebook.ads.internal.view.g.b;

public class r extends com.facebook.ads.internal.l.d {
}
