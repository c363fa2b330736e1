// Stand-in for the Facebook ads SDK's video player (internal.view.g.d.c): what the player view asks of
// its player. The two players d.a and d.b implement it.
package com.facebook.ads.internal.view.g.d;

import android.net.Uri;
import android.view.View;

public interface c {
    /** Sets the volume. */
    void a(float volume);

    /** Sets the listener told of size and state changes; null for none. */
    void a(e listener);

    /** Sets the source and prepares it. */
    void a(Uri source);

    void a(View view);

    /** Starts playback, keeping the reason given. */
    void a(com.facebook.ads.internal.view.g.a.a startReason);

    /** Whether to start as soon as the source is prepared. */
    void a(boolean autoplay);

    /** Seeks to a position in milliseconds. */
    void a(int position);

    void a(String value);

    void b(boolean value);

    /** Pauses a playing player, starts a paused one. */
    void b();

    /** Stops playback. */
    void c();

    void d();

    /** Releases the source. */
    void n();

    /** Current position in milliseconds. */
    int a();

    /** Milliseconds from getting the source to having it prepared. */
    long e();

    /** Duration in milliseconds; 0 while unknown. */
    int f();

    d g();

    com.facebook.ads.internal.view.g.a.a h();

    /** Whether it is playing. */
    boolean i();

    /** Video width. */
    int j();

    /** Video height. */
    int k();

    /** Volume. */
    float m();
}
