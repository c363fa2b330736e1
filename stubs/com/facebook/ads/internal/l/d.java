// Stand-in for the Facebook ads SDK's event base (internal.l.d): what the event bus l.c publishes.
package com.facebook.ads.internal.l;

public abstract class d {
}
