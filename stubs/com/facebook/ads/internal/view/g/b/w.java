// Stand-in for the Facebook ads SDK's subscriber to "volume changed" video events (internal.view.g.b.w).
package com.facebook.ads.internal.view.g.b;

import com.facebook.ads.internal.l.e;

public abstract class w extends e<v> {
    @Override
    public Class<v> a() {
        return v.class;
    }
}
