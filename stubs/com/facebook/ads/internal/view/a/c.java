// Stand-in for the Facebook ads SDK's report-flow navigation callbacks (obfuscated view.a.c).
package com.facebook.ads.internal.view.a;

public interface c {

    /** The form was closed: the flow is finished. */
    void a();

    /** "Why am I seeing this ad?" was chosen. */
    void b();

    /** Back from the list of node's children. */
    void a(com.facebook.ads.internal.c.c node);

    /** node was chosen in a list. */
    void b(com.facebook.ads.internal.c.c node);
}
