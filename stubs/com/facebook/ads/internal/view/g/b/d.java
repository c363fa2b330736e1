// Stand-in for the Facebook ads SDK's video event "error" (internal.view.g.b.d).
package com.facebook.ads.internal.view.g.b;

public class d extends com.facebook.ads.internal.l.d {
}
