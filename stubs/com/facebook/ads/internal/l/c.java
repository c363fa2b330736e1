// Stand-in for the Facebook ads SDK's event bus (internal.l.c): subscribers are kept by the event class
// their a() names; publishing hands the event, on the calling thread, to each subscriber of its class
// in the order they were registered; unregistering removes them.
package com.facebook.ads.internal.l;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class c<T extends e, E extends d> {
    private final Map<Class<?>, List<T>> subscribers = new HashMap<>();

    @SafeVarargs
    public final synchronized void a(T... list) {
        for (T subscriber : list) {
            Class<?> type = subscriber.a();
            if (!subscribers.containsKey(type)) {
                subscribers.put(type, new ArrayList<T>());
            }
            subscribers.get(type).add(subscriber);
        }
    }

    @SafeVarargs
    public final synchronized void b(T... list) {
        for (T subscriber : list) {
            List<T> ofType = subscribers.get(subscriber.a());
            if (ofType != null) {
                ofType.remove(subscriber);
            }
        }
    }

    public void a(E event) {
        List<T> targets;
        synchronized (this) {
            List<T> ofType = subscribers.get(event.getClass());
            if (ofType == null) {
                return;
            }
            // A copy, so a subscriber may register or unregister while the event is handed out.
            targets = new ArrayList<>(ofType);
        }
        for (T subscriber : targets) {
            subscriber.a(event);
        }
    }
}
