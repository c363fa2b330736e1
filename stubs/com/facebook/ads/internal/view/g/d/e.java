// Stand-in for the Facebook ads SDK's video player listener (internal.view.g.d.e): told the video size
// and each change of the player's state.
package com.facebook.ads.internal.view.g.d;

public interface e {
    void a(int width, int height);

    void a(d state);
}
