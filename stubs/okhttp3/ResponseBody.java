// Stand-in for OkHttp 3's ResponseBody (obfuscated names as the library calls them): the bytes of
// a response body, read in full when the response arrived; d() gives them as a stream. Closeable
// as OkHttp's is; the connection is already released, so close() has nothing left to free.
package okhttp3;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.InputStream;

public final class ResponseBody implements Closeable {
    private final byte[] bytes;

    ResponseBody(byte[] bytes) {
        this.bytes = bytes;
    }

    /** byteStream: a fresh stream over the body's bytes. */
    public InputStream d() {
        // Rereadable here; OkHttp's reads only once.
        return new ByteArrayInputStream(bytes);
    }

    @Override
    public void close() {
    }
}
