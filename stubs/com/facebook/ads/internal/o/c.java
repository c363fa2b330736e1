// Stand-in for the Facebook ads SDK's ad event logger (obfuscated class o.c): there is no event
// server here, so it keeps each event it is handed (feedback, and the video events of view.g.c_2),
// in order, for a caller to read.
package com.facebook.ads.internal.o;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class c {

    /** One feedback event handed to the logger: the placement id and its data. */
    public static final class Event {
        public final String placementId;
        public final Map<String, String> data;

        Event(String placementId, Map<String, String> data) {
            this.placementId = placementId;
            this.data = Collections.unmodifiableMap(new HashMap<>(data));
        }
    }

    private final List<Event> events = new ArrayList<>();

    /** Logs the ad-reporting feedback recorded for the ad of placementId. */
    public void k(String placementId, Map<String, String> feedback) {
        events.add(new Event(placementId, feedback));
    }

    /** Video events handed by the video logger view.g.c_2, oldest first: a name and values, space-separated. */
    public final List<String> videoEvents = new ArrayList<>();

    public void videoEvent(String name, Object... values) {
        StringBuilder event = new StringBuilder(name);
        for (Object value : values) {
            event.append(' ').append(value);
        }
        videoEvents.add(event.toString());
    }

    /** The events kept so far, oldest first. */
    public List<Event> events() {
        return Collections.unmodifiableList(events);
    }
}
