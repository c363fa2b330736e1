// Stand-in for the Facebook ads SDK's video start reason (internal.view.g.a.a): the callers only hand it
// on and read it back, so it is a type only.
package com.facebook.ads.internal.view.g.a;

public class a {
}
