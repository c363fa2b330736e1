// Stand-in for the Facebook ads SDK's ad event logger (internal.o.c): nothing is sent; it keeps what it
// is handed, so that a caller can read it.
package com.facebook.ads.internal.o;

import java.util.ArrayList;
import java.util.List;

public class c {
    /** Video events handed by the video logger view.g.c_2, oldest first: a name and values, space-separated. */
    public final List<String> videoEvents = new ArrayList<>();

    public void videoEvent(String name, Object... values) {
        StringBuilder event = new StringBuilder(name);
        for (Object value : values) {
            event.append(' ').append(value);
        }
        videoEvents.add(event.toString());
    }
}
