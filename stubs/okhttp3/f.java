// Stand-in for OkHttp 3's Callback (okhttp3.f, obfuscated): the outcome of a call run in the
// background, either the failure or the response (the library names the response type y; here
// it is Response).
package okhttp3;

import java.io.IOException;

public interface f {
    /** The call failed: no response (connection, timeout, I/O error). */
    void a(IOException e);

    /** A response arrived, whatever its status code. */
    void a(Response response) throws IOException;
}
