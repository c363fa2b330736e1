// Stand-in for OkHttp 3's logging interceptor (okhttp3.logging.HttpLoggingInterceptor, obfuscated
// setter a(Level)): at BODY it writes each request line, response line and text body to
// android.util.Log (tag "OkHttp"); at NONE it writes nothing.
package okhttp3.logging;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class HttpLoggingInterceptor implements Interceptor {
    private static final String TAG = "OkHttp";

    /**
     * Only NONE and BODY; OkHttp also has BASIC and HEADERS.
     */
    public enum Level { NONE, BODY }

    private volatile Level level = Level.NONE;

    public HttpLoggingInterceptor() {
    }

    /** setLevel. */
    public HttpLoggingInterceptor a(Level level) {
        if (level == null) throw new NullPointerException("level == null. Use Level.NONE instead.");
        this.level = level;
        return this;
    }

    @Override public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (level == Level.NONE) return chain.proceed(request);

        // No headers are logged, though OkHttp's BODY level logs them.
        Log.d(TAG, "--> GET " + request.url());
        Log.d(TAG, "--> END GET");
        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            Log.d(TAG, "<-- HTTP FAILED: " + e);
            throw e;
        }
        long tookMs = (System.nanoTime() - start) / 1_000_000L;
        Log.d(TAG, "<-- " + response.b() + " " + request.url() + " (" + tookMs + "ms)");
        byte[] body = response.g().d().readAllBytes();
        if (body.length == 0) {
            Log.d(TAG, "<-- END HTTP (0-byte body)");
        } else if (isText(body)) {
            Log.d(TAG, new String(body, StandardCharsets.UTF_8));
            Log.d(TAG, "<-- END HTTP (" + body.length + "-byte body)");
        } else {
            Log.d(TAG, "<-- END HTTP (binary " + body.length + "-byte body omitted)");
        }
        return response;
    }

    /** Plain text if the first bytes hold no control characters other than white space. */
    private static boolean isText(byte[] body) {
        int n = Math.min(body.length, 64);
        for (int i = 0; i < n; i++) {
            int b = body[i] & 0xff;
            if (b < 0x20 && b != '\n' && b != '\r' && b != '\t') return false;
        }
        return true;
    }
}
