// Stand-in for OkHttp 3's Cache (okhttp3.c, obfuscated): holds the cache folder and its maximum
// size as given; the stand-in client keeps no HTTP cache, so nothing is written there.
package okhttp3;

import java.io.File;

public final class c {
    final File directory;
    final long maxSize;

    public c(File directory, long maxSize) {
        this.directory = directory;
        this.maxSize = maxSize;
    }
}
