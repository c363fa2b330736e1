// Stand-in for the Facebook ads SDK's logging rule (internal.b.b): the callers only hand lists of it on,
// so it is a type only.
package com.facebook.ads.internal.b;

public class b {
}
