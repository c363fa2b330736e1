// Stand-in for the Facebook ads SDK's subscriber to "prepared" video events (internal.view.g.b.m).
package com.facebook.ads.internal.view.g.b;

import com.facebook.ads.internal.l.e;

public abstract class m extends e<l> {
    @Override
    public Class<l> a() {
        return l.class;
    }
}
