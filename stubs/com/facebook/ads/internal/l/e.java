// Stand-in for the Facebook ads SDK's event subscriber (internal.l.e): a() names the event class it
// takes; a(event) is handed each published event of that class.
package com.facebook.ads.internal.l;

public abstract class e<T extends d> {
    public abstract Class<T> a();

    public abstract void a(d event);
}
