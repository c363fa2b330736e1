// Stand-in for the Facebook ads SDK's video player states (internal.view.g.d.d).
package com.facebook.ads.internal.view.g.d;

public enum d {
    IDLE,
    PREPARED,
    STARTED,
    PAUSED,
    PLAYBACK_COMPLETED,
    ERROR
}
