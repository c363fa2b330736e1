/*
 * Subscribes to the event hub of an a_2 player view and forwards each event kind to a matching
 * method inherited from c_2, turning raw positions and durations into the values those methods
 * take. The two main constructors build the same handlers, each bound to one event class through
 * a(), then register them on playerView.a(); the Bundle/Map constructor passes every handler
 * except l. Field a holds a duration captured by handler l and is used to drop positions that
 * equal the full length. Field n makes the first start event silent. a() unregisters the handlers
 * by posting to the player's handler s().
 */
package com.facebook.ads.internal.view.g;

import android.content.Context;
import android.os.Bundle;

import com.facebook.ads.internal.l.d;
import com.facebook.ads.internal.l.e;
import com.facebook.ads.internal.o.c;
import com.facebook.ads.internal.view.g.b.h;
import com.facebook.ads.internal.view.g.b.j;
import com.facebook.ads.internal.view.g.b.m;
import com.facebook.ads.internal.view.g.b.n;
import com.facebook.ads.internal.view.g.b.p;
import com.facebook.ads.internal.view.g.b.r;
import com.facebook.ads.internal.view.g.b.s;
import com.facebook.ads.internal.view.g.b.w;
import com.facebook.ads.internal.view.g.b.x;
import com.facebook.ads.internal.view.g.b.y;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class b_2 extends c_2 {
    /**
     * Player view whose hub the handlers join and whose g() gives the duration read by f and l.
     */
    private final a_2 m;
    private final w b;
    private final e<r> c;
    private final e<h> d;
    private final e<j> e;
    private final e<n> f;
    private final e<com.facebook.ads.internal.view.g.b.b> g;
    private final e<p> h;
    private final e<x> i;
    private final e<y> j;
    private final e<s> k;
    private final m l;
    /**
     * False until the first j event; after that, every j event calls g().
     */
    private boolean n;
    /**
     * Duration copied in by handler l; it stays 0 until then, and while it is 0 or negative the
     * filters in f and g let every value through.
     */
    public int a;

    public b_2(Context context, c controller, a_2 playerView, String str) {
        // Delegates with an empty list and no Bundle or Map.
        this(context, controller, playerView, new ArrayList(), str);
    }

    public b_2(Context context, c controller, a_2 playerView, String str, Bundle bundle) {
        // Delegates to the seven-argument constructor with a null Map.
        this(context, controller, playerView, new ArrayList(), str, bundle, null);
    }

    public b_2(Context context, c controller, a_2 playerView, String str, Map<String, String> map) {
        // Delegates to the seven-argument constructor with a null Bundle.
        this(context, controller, playerView, new ArrayList(), str, null, map);
    }

    public b_2(Context context, c controller, a_2 playerView, List<com.facebook.ads.internal.b.b> list, String str) {
        super(context, controller, playerView, list, str);
        // Every handler reaches fields and inherited methods through this captured reference.
        final b_2 adVideoEventBridge = this;
        b = new w() {
            private boolean assertionsDisabled = !b_2.class.desiredAssertionStatus();

            @Override
            public final void a(d event) {
                if (!assertionsDisabled && adVideoEventBridge == null) {
                    throw new AssertionError();
                } else if (adVideoEventBridge != null) {
                    adVideoEventBridge.d();
                }
            }
        };
        // Each r event goes to e(); the h and j handlers below follow the same pattern with f()
        // and the start rule.
        c = new e<r>() {
            private boolean assertionsDisabled = !b_2.class.desiredAssertionStatus();

            @Override
            public final Class<r> a() {
                return r.class;
            }

            @Override
            public final void a(d event) {
                if (!assertionsDisabled && adVideoEventBridge == null) {
                    throw new AssertionError();
                } else if (adVideoEventBridge != null) {
                    adVideoEventBridge.e();
                }
            }
        };
        d = new e<h>() {
            private boolean assertionsDisabled = !b_2.class.desiredAssertionStatus();

            @Override
            public final Class<h> a() {
                return h.class;
            }

            @Override
            public final void a(d event) {
                if (!assertionsDisabled && adVideoEventBridge == null) {
                    throw new AssertionError();
                } else if (adVideoEventBridge != null) {
                    adVideoEventBridge.f();
                }
            }
        };
        e = new e<j>() {
            private boolean assertionsDisabled = !b_2.class.desiredAssertionStatus();

            @Override
            public final Class<j> a() {
                return j.class;
            }

            @Override
            public final void a(d event) {
                if (!assertionsDisabled && adVideoEventBridge == null) {
                    throw new AssertionError();
                } else if (adVideoEventBridge != null) {
                    // The first start is only recorded; later ones are reported.
                    if (!adVideoEventBridge.n) {
                        adVideoEventBridge.n = true;
                    } else {
                        adVideoEventBridge.g();
                    }
                }
            }
        };
        // Forwards the position unless a is positive, the position equals the player's duration
        // and that duration exceeds a. For example, with a = 10000 and duration 12000, position
        // 12000 is dropped and 11800 is forwarded; with a = 0, every position is forwarded.
        f = new e<n>() {
            @Override
            public final Class<n> a() {
                return n.class;
            }

            @Override
            public final void a(d event) {
                int position = ((n) event).a();
                if (adVideoEventBridge.a <= 0 || position != adVideoEventBridge.m.g() || adVideoEventBridge.m.g() <= adVideoEventBridge.a) {
                    adVideoEventBridge.a(position);
                }
            }
        };
        // Skipped by the same rule as f but using the event's own duration. Otherwise, if the
        // duration is below position + 500, it reports the duration, or a when the duration is 0;
        // else it reports the position. For example, position 9700 and duration 10000 give 10000 <
        // 10200, so b(10000); position 8000 gives b(8000); duration 0 at position 0 gives b(a).
        g = new e<com.facebook.ads.internal.view.g.b.b>() {
            @Override
            public final Class<com.facebook.ads.internal.view.g.b.b> a() {
                return com.facebook.ads.internal.view.g.b.b.class;
            }

            @Override
            public final void a(d event) {
                com.facebook.ads.internal.view.g.b.b completedEvent = (com.facebook.ads.internal.view.g.b.b) event;
                int position = completedEvent.a();
                int duration = completedEvent.b();
                if (adVideoEventBridge.a <= 0 || position != duration || duration <= adVideoEventBridge.a) {
                    if (duration < position + 500) {
                        if (duration == 0) {
                            adVideoEventBridge.b(adVideoEventBridge.a);
                        } else {
                            adVideoEventBridge.b(duration);
                        }
                    } else {
                        adVideoEventBridge.b(position);
                    }
                }
            }
        };
        // Width and height come from the p event that a_2 builds in its size callback.
        h = new e<p>() {
            @Override
            public final Class<p> a() {
                return p.class;
            }

            @Override
            public final void a(d event) {
                p sizeEvent = (p) event;
                adVideoEventBridge.a(sizeEvent.a(), sizeEvent.b());
            }
        };
        // a_2 dispatches x on attach, so b() runs when the player view attaches.
        i = new e<x>() {
            @Override
            public final Class<x> a() {
                return x.class;
            }

            @Override
            public final void a(d event) {
                adVideoEventBridge.b();
            }
        };
        // a_2 dispatches y on detach, so c() runs when the player view detaches.
        j = new e<y>() {
            @Override
            public final Class<y> a() {
                return y.class;
            }

            @Override
            public final void a(d event) {
                adVideoEventBridge.c();
            }
        };
        // s is dispatched by a_2 on the IDLE state; i() is passed as both arguments.
        k = new e<s>() {
            @Override
            public final Class<s> a() {
                return s.class;
            }

            @Override
            public final void a(d event) {
                adVideoEventBridge.a(adVideoEventBridge.i(), adVideoEventBridge.i());
            }
        };
        // Copies the player's current duration into a, which arms the filters in f and g.
        l = new m() {
            @Override
            public final void a(d event) {
                adVideoEventBridge.a = adVideoEventBridge.m.g();
            }
        };
        // Reset so the first j event after construction is only recorded.
        n = false;
        this.m = playerView;
        // Registration comes last, after every handler and m are assigned, since handlers f and l
        // read m.
        this.m.a().a(b, f, c, e, d, g, h, i, j, l, k);
    }

    /**
     * Builds the same handlers as the List constructor, but for the Bundle and Map variant.
     */
    public b_2(Context context, c controller, a_2 playerView, List<com.facebook.ads.internal.b.b> list, String str, Bundle bundle, Map<String, String> map) {
        super(context, controller, playerView, list, str, bundle, map);
        final b_2 adVideoEventBridge = this;
        b = new w() {
            private boolean assertionsDisabled = !b_2.class.desiredAssertionStatus();

            @Override
            public final void a(d event) {
                if (!assertionsDisabled && adVideoEventBridge == null) {
                    throw new AssertionError();
                } else if (adVideoEventBridge != null) {
                    adVideoEventBridge.d();
                }
            }
        };
        c = new e<r>() {
            private boolean assertionsDisabled = !b_2.class.desiredAssertionStatus();

            @Override
            public final Class<r> a() {
                return r.class;
            }

            @Override
            public final void a(d event) {
                if (!assertionsDisabled && adVideoEventBridge == null) {
                    throw new AssertionError();
                } else if (adVideoEventBridge != null) {
                    adVideoEventBridge.e();
                }
            }
        };
        d = new e<h>() {
            private boolean assertionsDisabled = !b_2.class.desiredAssertionStatus();

            @Override
            public final Class<h> a() {
                return h.class;
            }

            @Override
            public final void a(d event) {
                if (!assertionsDisabled && adVideoEventBridge == null) {
                    throw new AssertionError();
                } else if (adVideoEventBridge != null) {
                    adVideoEventBridge.f();
                }
            }
        };
        e = new e<j>() {
            private boolean assertionsDisabled = !b_2.class.desiredAssertionStatus();

            @Override
            public final Class<j> a() {
                return j.class;
            }

            @Override
            public final void a(d event) {
                if (!assertionsDisabled && adVideoEventBridge == null) {
                    throw new AssertionError();
                } else if (adVideoEventBridge != null) {
                    // The first start is only recorded; later ones are reported.
                    if (!adVideoEventBridge.n) {
                        adVideoEventBridge.n = true;
                    } else {
                        adVideoEventBridge.g();
                    }
                }
            }
        };
        f = new e<n>() {
            @Override
            public final Class<n> a() {
                return n.class;
            }

            @Override
            public final void a(d event) {
                // Same position filter as in the List constructor: a full-length position is
                // dropped only when a is positive and below the duration.
                int position = ((n) event).a();
                if (adVideoEventBridge.a <= 0 || position != adVideoEventBridge.m.g() || adVideoEventBridge.m.g() <= adVideoEventBridge.a) {
                    adVideoEventBridge.a(position);
                }
            }
        };
        g = new e<com.facebook.ads.internal.view.g.b.b>() {
            @Override
            public final Class<com.facebook.ads.internal.view.g.b.b> a() {
                return com.facebook.ads.internal.view.g.b.b.class;
            }

            @Override
            public final void a(d event) {
                com.facebook.ads.internal.view.g.b.b completedEvent = (com.facebook.ads.internal.view.g.b.b) event;
                int position = completedEvent.a();
                int duration = completedEvent.b();
                // Same completion rule: a position within 500 of the duration reports the
                // duration, or a when the duration is 0.
                if (adVideoEventBridge.a <= 0 || position != duration || duration <= adVideoEventBridge.a) {
                    if (duration < position + 500) {
                        if (duration == 0) {
                            adVideoEventBridge.b(adVideoEventBridge.a);
                        } else {
                            adVideoEventBridge.b(duration);
                        }
                    } else {
                        adVideoEventBridge.b(position);
                    }
                }
            }
        };
        h = new e<p>() {
            @Override
            public final Class<p> a() {
                return p.class;
            }

            @Override
            public final void a(d event) {
                p sizeEvent = (p) event;
                adVideoEventBridge.a(sizeEvent.a(), sizeEvent.b());
            }
        };
        i = new e<x>() {
            @Override
            public final Class<x> a() {
                return x.class;
            }

            @Override
            public final void a(d event) {
                adVideoEventBridge.b();
            }
        };
        j = new e<y>() {
            @Override
            public final Class<y> a() {
                return y.class;
            }

            @Override
            public final void a(d event) {
                adVideoEventBridge.c();
            }
        };
        k = new e<s>() {
            @Override
            public final Class<s> a() {
                return s.class;
            }

            @Override
            public final void a(d event) {
                adVideoEventBridge.a(adVideoEventBridge.i(), adVideoEventBridge.i());
            }
        };
        // Same duration capture into a as in the List constructor.
        l = new m() {
            @Override
            public final void a(d event) {
                adVideoEventBridge.a = adVideoEventBridge.m.g();
            }
        };
        n = false;
        this.m = playerView;
        // Handler l is not in this registration.
        this.m.a().a(b, f, c, e, d, g, h, i, j, k);
    }

    public final void a() {
        // Removal is posted to the player's handler s(), so it is queued behind state events
        // already posted there; the list includes l as well as the others.
        m.s().post(new Runnable() {
            @Override
            public void run() {
                m.a().b(b, f, c, e, d, g, h, i, j, l, k);
            }
        });
    }
}
