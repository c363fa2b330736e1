// Stand-in for OkHttp 3's OkHttpClient (okhttp3.u, obfuscated) with its Builder u.a: a small HTTP
// client over java.net.HttpURLConnection that runs its interceptors around each call. a(request)
// gives a call (okhttp3.e). The cache given to the builder is kept but not used.
package okhttp3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class u {
    final List<Interceptor> interceptors;
    final int connectTimeoutMillis;
    final int readTimeoutMillis = 10_000;
    final c cache;
    /** Runs calls made with e.a(callback); daemon threads so the client never holds a JVM open. */
    final ExecutorService dispatcher = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "okhttp3-stand-in");
        t.setDaemon(true);
        return t;
    });

    u(a builder) {
        this.interceptors = Collections.unmodifiableList(new ArrayList<>(builder.interceptors));
        this.connectTimeoutMillis = builder.connectTimeoutMillis;
        this.cache = builder.cache;
    }

    /** newCall: a call for the request, run later with e.a() or e.a(callback). */
    public e a(Request request) {
        if (request == null) throw new NullPointerException("request == null");
        return new e(this, request);
    }

    public static final class a {
        final List<Interceptor> interceptors = new ArrayList<>();
        int connectTimeoutMillis = 10_000;
        c cache;

        public a() {
        }

        /** addInterceptor. */
        public a a(Interceptor interceptor) {
            if (interceptor == null) throw new IllegalArgumentException("interceptor == null");
            interceptors.add(interceptor);
            return this;
        }

        /** connectTimeout. */
        public a a(long timeout, TimeUnit unit) {
            if (timeout < 0) throw new IllegalArgumentException("timeout < 0");
            long millis = unit.toMillis(timeout);
            if (millis > Integer.MAX_VALUE) throw new IllegalArgumentException("timeout too large");
            // A nonzero timeout below 1 ms becomes 0, meaning no limit; OkHttp rejects it.
            connectTimeoutMillis = (int) millis;
            return this;
        }

        /** cache. */
        public a a(c cache) {
            this.cache = cache;
            return this;
        }

        /** build. */
        public u a() {
            return new u(this);
        }
    }
}
