/*
 * Hosts a video player view inside a RelativeLayout and turns its state changes, size reports,
 * touches, volume changes and attach or detach into event objects passed to o, which outside code
 * reaches through a(). The constructor picks the player a_4 with a check on the context and wraps
 * it in the child view k. Plugins added with a(b) are attached when a non-null Uri is set and
 * detached by b(). State callbacks are posted to handler n. Handler m_2 runs the repeating
 * position report started by C(), which stops once p marks playback as ended or failed.
 */
package com.facebook.ads.internal.view.g;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.ads.internal.l.c;
import com.facebook.ads.internal.s.a.m;
import com.facebook.ads.internal.view.g.a.b;
import com.facebook.ads.internal.view.g.b.d;
import com.facebook.ads.internal.view.g.b.h;
import com.facebook.ads.internal.view.g.b.j;
import com.facebook.ads.internal.view.g.b.l;
import com.facebook.ads.internal.view.g.b.n;
import com.facebook.ads.internal.view.g.b.p;
import com.facebook.ads.internal.view.g.b.r;
import com.facebook.ads.internal.view.g.b.s;
import com.facebook.ads.internal.view.g.b.t;
import com.facebook.ads.internal.view.g.b.v;
import com.facebook.ads.internal.view.g.b.x;
import com.facebook.ads.internal.view.g.b.y;
import com.facebook.ads.internal.view.g.c.g;
import com.facebook.ads.internal.view.g.d.a;

import java.util.ArrayList;
import java.util.List;

public class a_2 extends RelativeLayout implements c_2.a, com.facebook.ads.internal.view.g.d.e {
    /**
     * Event instances are built once with no arguments and reused on every dispatch, unlike n, p,
     * t and the completion event, which are built per call with values.
     */
    private static final l b_3 = new l();
    private static final d c = new d();
    private static final r d_3 = new r();
    private static final h e = new h();
    private static final s f = new s();
    private static final j g = new j();
    private static final v h = new v();
    private static final y i = new y();
    private static final x j_2 = new x();
    /**
     * Plugins in the order they were added; a(Uri) attaches them, b() detaches them, and
     * duplicates are not filtered.
     */
    private final List<b> l = new ArrayList();
    /**
     * Runs only the position-report chain from C(); it is cleared on pause, idle, completion,
     * restart and seek.
     */
    private final Handler m_2 = new Handler();
    /**
     * Posts state, size and stop events, and is handed to b_2 through s() for unregistering.
     */
    private final Handler n = new Handler();
    private final c<com.facebook.ads.internal.l.e, com.facebook.ads.internal.l.d> o = new c();
    /**
     * Passes every touch on this layout to o and returns false, so the touch is not consumed here.
     */
    private final View.OnTouchListener t = new View.OnTouchListener() {
        @Override
        public final boolean onTouch(View view, MotionEvent motionEvent) {
            o.a(new t(view, motionEvent));
            return false;
        }
    };
    /**
     * Autoplay value last accepted by a(boolean); v() reports it only while paused.
     */
    private boolean r = false;
    /**
     * Delay between position reports, read afresh on each tick and settable through a(int).
     */
    private int s = 200;
    protected final com.facebook.ads.internal.view.g.d.c a_4;
    /**
     * Set on error or completion so the position loop stops; cleared by a(Uri), and by a(info)
     * after completion.
     */
    private boolean p;
    private d_2 k;
    /**
     * Value last given to b(boolean), which also passes it to the player; n() returns it.
     */
    private boolean q;

    public a_2(Context context) {
        super(context);
        // Same context check that l() returns; only the a branch also gets the value from
        // settings.a.
        if (com.facebook.ads.internal.n.a.a(context)) {
            a_4 = new a(context);
        } else {
            a_4 = new com.facebook.ads.internal.view.g.d.b(context);
        }
        if (com.facebook.ads.internal.n.a.a(getContext()) && (a_4 instanceof a)) {
            ((a) a_4).d(com.facebook.ads.internal.settings.a.a(getContext()));
        }
        // Full volume and this view as callback target are set before the wrapper k is built
        // around the player.
        a_4.a(1.0f);
        a_4.a((com.facebook.ads.internal.view.g.d.e) this);
        this.k = new d_2(getContext(), a_4);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(this.k, layoutParams);
        setOnTouchListener(this.t);
    }

    /**
     * A null Uri detaches all plugins instead of loading. Otherwise each plugin view without a
     * parent is added (g views into k, others into this layout), every plugin gets a(this), and
     * only then does the player get the Uri. Both paths clear p so the loop can run again.
     */
    public void a(Uri uri) {
        if (uri == null) {
            b();
        } else {
            for (b plugin : l) {
                if (plugin instanceof com.facebook.ads.internal.view.g.a.c) {
                    final com.facebook.ads.internal.view.g.a.c pluginView = (com.facebook.ads.internal.view.g.a.c) plugin;
                    if (pluginView.getParent() == null) {
                        if (pluginView instanceof g) {
                            k.a(pluginView);
                        } else {
                            addView(pluginView);
                        }
                    }
                }
                plugin.a(this);
            }
            a_4.a(uri);
        }
        p = false;
    }

    /**
     * g views leave k, other plugin views go through m.b, and every plugin, view or not, then gets
     * b(this).
     */
    public final void b() {
        for (b plugin : l) {
            if (plugin instanceof com.facebook.ads.internal.view.g.a.c) {
                final com.facebook.ads.internal.view.g.a.c pluginView = (com.facebook.ads.internal.view.g.a.c) plugin;
                if (pluginView instanceof g) {
                    k.b(pluginView);
                } else {
                    m.b(pluginView);
                }
            }
            plugin.b(this);
        }
    }

    /**
     * The player's volume changes first, then the shared event h is dispatched.
     */
    public final void a(float volume) {
        a_4.a(volume);
        o.a(h);
    }

    // Reports the playback position at a fixed interval until playback has ended.
    private void C() {
        // Each run re-posts itself with the current s, so an interval change applies from the next
        // tick; a run after p is set posts nothing, which ends the chain.
        m_2.postDelayed(new Runnable() {
            @Override
            public final void run() {
                if (!p) {
                    o.a(new n(e()));
                    m_2.postDelayed(this, s);
                }
            }
        }, s);
    }

    public final c<com.facebook.ads.internal.l.e, com.facebook.ads.internal.l.d> a() {
        return o;
    }

    /**
     * No range check is made on the value.
     */
    public final void a(int intervalMs) {
        s = intervalMs;
    }

    @Override
    public final void a(final int width, final int height) {
        n.post(new Runnable() {
            @Override
            public final void run() {
                o.a(new p(width, height));
            }
        });
        C();
    }

    public final void a(View view) {
        a_4.a(view);
    }

    /**
     * After completion, clearing p lets the position loop run again for the new source.
     */
    public final void a(com.facebook.ads.internal.view.g.a.a info) {
        if (p && a_4.g() == com.facebook.ads.internal.view.g.d.d.PLAYBACK_COMPLETED) {
            p = false;
        }
        a_4.a(info);
    }

    public final void a(b plugin) {
        l.add(plugin);
    }

    @Override
    public final void a(final com.facebook.ads.internal.view.g.d.d state) {
        // Position and duration are read now, on the calling thread, so the completion event
        // carries the values from the moment of the change rather than from when n runs the post.
        final int currentPosition = e();
        final int duration = g();
        n.post(new Runnable() {
            @Override
            public final void run() {
                // STARTED clears pending reports before restarting the loop so one chain runs;
                // PAUSED and IDLE only clear it; ERROR and PLAYBACK_COMPLETED also set p.
                if (state == com.facebook.ads.internal.view.g.d.d.PREPARED) {
                    o.a(b_3);
                } else if (state == com.facebook.ads.internal.view.g.d.d.ERROR) {
                    p = true;
                    o.a(c);
                } else if (state == com.facebook.ads.internal.view.g.d.d.PLAYBACK_COMPLETED) {
                    p = true;
                    m_2.removeCallbacksAndMessages(null);
                    o.a(new com.facebook.ads.internal.view.g.b.b(currentPosition, duration));
                } else if (state == com.facebook.ads.internal.view.g.d.d.STARTED) {
                    o.a(g);
                    m_2.removeCallbacksAndMessages(null);
                    C();
                } else if (state == com.facebook.ads.internal.view.g.d.d.PAUSED) {
                    o.a(e);
                    m_2.removeCallbacksAndMessages(null);
                } else if (state == com.facebook.ads.internal.view.g.d.d.IDLE) {
                    o.a(f);
                    m_2.removeCallbacksAndMessages(null);
                }
            }
        });
    }

    public final void a(String url) {
        // A null string becomes a null Uri, which detaches the plugins.
        a(url != null ? Uri.parse(url) : null);
    }

    public final void a(boolean autoplay) {
        // Ignored while paused, so r keeps its earlier value.
        if (!u()) {
            a_4.a(autoplay);
            r = autoplay;
        }
    }

    public final void b(int position) {
        // Pending reports are cleared before seeking; the loop comes back only when a later
        // STARTED state runs C().
        m_2.removeCallbacksAndMessages(null);
        a_4.a(position);
    }

    public void b(String source) {
        a_4.a(source);
    }

    public final void b(boolean enabled) {
        q = enabled;
        a_4.b(enabled);
    }

    public final void c() {
        // Does nothing while paused.
        if (!u()) {
            a_4.b();
        }
    }

    public final void d() {
        // The d_3 event is posted to n, while a_4.c() runs at once on the caller's thread.
        n.post(new Runnable() {
            @Override
            public final void run() {
                a().a(d_3);
            }
        });
        a_4.c();
    }

    @Override
    public final int e() {
        return a_4.a();
    }

    @Override
    public final long f() {
        return a_4.e();
    }

    public final int g() {
        return a_4.f();
    }

    public final com.facebook.ads.internal.view.g.d.d h() {
        return a_4.g();
    }

    @Override
    public final com.facebook.ads.internal.view.g.a.a i() {
        return a_4.h();
    }

    public final int j() {
        return s;
    }

    public final void k() {
        a_4.d();
    }

    @Override
    public final boolean l() {
        // Same check that chose the player implementation in the constructor.
        return com.facebook.ads.internal.n.a.a(getContext());
    }

    @Override
    public final float m() {
        return a_4.m();
    }

    @Override
    public final boolean n() {
        return q;
    }

    public final boolean o() {
        return a_4.i();
    }

    @Override
    protected void onAttachedToWindow() {
        // Dispatches j_2 before the superclass attach, as detach dispatches i.
        o.a(j_2);
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        o.a(i);
        super.onDetachedFromWindow();
    }

    public final View p() {
        return k;
    }

    public final int q() {
        return a_4.k();
    }

    public final int r() {
        return a_4.j();
    }

    protected final Handler s() {
        // Lets b_2 queue its unregistering on the same handler as the state events.
        return n;
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
        super.setLayoutParams(layoutParams);
    }

    public final void t() {
        // Clears the callback target set in the constructor before calling n() on the player.
        a_4.a((com.facebook.ads.internal.view.g.d.e) null);
        a_4.n();
    }

    public final boolean u() {
        // Paused means exactly the PAUSED state; a(boolean) and c() are skipped in it.
        return h() == com.facebook.ads.internal.view.g.d.d.PAUSED;
    }

    public final boolean v() {
        // True only while paused and when autoplay was last accepted as true.
        return u() && r;
    }
}
