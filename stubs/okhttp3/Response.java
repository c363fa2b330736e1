// Stand-in for OkHttp 3's Response (okhttp3.y in the obfuscated library; here one class, Response):
// the status code, 2xx success, the fully read body, and the network response (the stand-in keeps
// no HTTP cache, so every response came from the network and i() is the response itself).
package okhttp3;

public final class Response {
    private final int code;
    private final ResponseBody body;

    Response(int code, ResponseBody body) {
        this.code = code;
        this.body = body;
    }

    /** Network response: never null here, since nothing is served from a cache. */
    public Response i() {
        // Unlike OkHttp's, this network response keeps its body.
        return this;
    }

    /** Whether the code is in 200..299. */
    public boolean c() {
        return code >= 200 && code < 300;
    }

    /** HTTP status code. */
    public int b() {
        return code;
    }

    /** The body (never null for a response from the network). */
    public ResponseBody g() {
        return body;
    }
}
