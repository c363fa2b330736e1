// Stand-in for the Facebook ads SDK's video event "idle" (internal.view.g.b.s).
package com.facebook.ads.internal.view.g.b;

public class s extends com.facebook.ads.internal.l.d {
}
