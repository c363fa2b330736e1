// Stand-in for the Facebook ads SDK's video player plugin (internal.view.g.a.b): told when it is
// attached to a player view and when it is detached.
package com.facebook.ads.internal.view.g.a;

import com.facebook.ads.internal.view.g.a_2;

public interface b {
    void a(a_2 player);

    void b(a_2 player);
}
