// Stand-in for the Facebook ads SDK's video event "prepared" (internal.view.g.b.l).
package com.facebook.ads.internal.view.g.b;

public class l extends com.facebook.ads.internal.l.d {
}
