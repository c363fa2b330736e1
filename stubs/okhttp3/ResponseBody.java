// Stand-in for OkHttp 3's ResponseBody (obfuscated names as the library calls them): the bytes of
// a response body, read in full when the response arrived; d() gives them as a stream.
package okhttp3;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public final class ResponseBody {
    private final byte[] bytes;

    ResponseBody(byte[] bytes) {
        this.bytes = bytes;
    }

    /** byteStream: a fresh stream over the body's bytes. */
    public InputStream d() {
        return new ByteArrayInputStream(bytes);
    }
}
