// Stand-in for the Facebook ads SDK's video event "volume changed" (internal.view.g.b.v).
package com.facebook.ads.internal.view.g.b;

public class v extends com.facebook.ads.internal.l.d {
}
