// Stand-in for an Audience Network internal (obfuscated name p.b): only the holder of its nested
// check listener a, which the project implements and calls itself.
package com.facebook.ads.internal.p;

public final class b {
    private b() {
    }

    /** Told the new state when a check (mute) button is toggled. */
    public interface a {
        void a(boolean checked);
    }
}
