// Stand-in for the Facebook ads SDK's video event logger (internal.view.g.c, named c_2 here because the
// package view.g.c exists), the base of b_2: it hands each call to its o.c logger as a name and
// values, the first value a position: the one given, else the player's current position.
package com.facebook.ads.internal.view.g;

import android.content.Context;
import android.os.Bundle;

import java.util.List;
import java.util.Map;

public class c_2 {
    private final com.facebook.ads.internal.o.c logger;
    private final a player;
    private int lastPosition;

    public c_2(Context context, com.facebook.ads.internal.o.c logger, a player, List<com.facebook.ads.internal.b.b> rules, String id) {
        this(context, logger, player, rules, id, null, null);
    }

    public c_2(Context context, com.facebook.ads.internal.o.c logger, a player, List<com.facebook.ads.internal.b.b> rules, String id, Bundle savedState, Map<String, String> extra) {
        this.logger = logger;
        this.player = player;
    }

    /** A playback position. */
    protected void a(int position) {
        lastPosition = position;
        logger.videoEvent("position", position);
    }

    /** Playback completed at this position. */
    protected void b(int position) {
        lastPosition = position;
        logger.videoEvent("complete", position);
    }

    /** A pair of values (b_2 hands it the video size, and on idle the last position twice). */
    protected void a(int position, int boundary) {
        logger.videoEvent("pair", position, boundary);
    }

    protected void b() {
        logger.videoEvent("attach", player.e());
    }

    protected void c() {
        logger.videoEvent("detach", player.e());
    }

    protected void d() {
        logger.videoEvent("volume", player.e(), player.m());
    }

    protected void e() {
        logger.videoEvent("stop", player.e());
    }

    protected void f() {
        logger.videoEvent("pause", player.e());
    }

    protected void g() {
        logger.videoEvent("start", player.e());
    }

    /** The last position handed to a(int) or b(int). */
    protected int i() {
        return lastPosition;
    }

    /** What the logger reads from the player view. */
    public interface a {
        int e();

        long f();

        com.facebook.ads.internal.view.g.a.a i();

        boolean l();

        float m();

        boolean n();
    }
}
