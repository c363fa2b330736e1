// Stand-in for the Facebook ads SDK's video event "started" (internal.view.g.b.j).
package com.facebook.ads.internal.view.g.b;

public class j extends com.facebook.ads.internal.l.d {
}
