// Stand-in for OkHttp 3's Call (okhttp3.e, obfuscated): one request on a u client. a() runs it on
// the calling thread; a(callback) runs it on a background thread and reports a(IOException) or
// a(response). Either way the client's interceptors run first, in the order they were added, and
// the last step fetches over java.net.HttpURLConnection, reading the whole body.
package okhttp3;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public final class e {
    private final u client;
    private final Request request;

    e(u client, Request request) {
        this.client = client;
        this.request = request;
    }

    /** execute. */
    public Response a() throws IOException {
        // Repeat runs are allowed; OkHttp throws IllegalStateException on a second execute or
        // enqueue.
        return new Step(0, request).proceed(request);
    }

    /** enqueue. */
    public void a(f callback) {
        // Unlike OkHttp's dispatcher (64 calls, 5 per host), nothing limits running calls.
        client.dispatcher.execute(() -> {
            Response response;
            try {
                response = a();
            } catch (IOException ex) {
                callback.a(ex);
                return;
            }
            try {
                callback.a(response);
            } catch (IOException ex) {
                // As in OkHttp, a failure inside the response callback is not reported again as
                // a call failure.
                ex.printStackTrace();
            }
        });
    }

    /** The chain handed to interceptor number index; past the last one it goes to the network. */
    private final class Step implements Interceptor.Chain {
        private final int index;
        private final Request current;

        Step(int index, Request current) {
            this.index = index;
            this.current = current;
        }

        @Override public Request request() {
            return current;
        }

        @Override public Response proceed(Request next) throws IOException {
            List<Interceptor> interceptors = client.interceptors;
            if (index < interceptors.size()) {
                Response r = interceptors.get(index).intercept(new Step(index + 1, next));
                if (r == null) throw new NullPointerException("interceptor returned null");
                return r;
            }
            return fetch(next);
        }
    }

    private Response fetch(Request req) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(req.url()).openConnection();
        try {
            conn.setConnectTimeout(client.connectTimeoutMillis);
            conn.setReadTimeout(client.readTimeoutMillis);
            conn.setUseCaches(false);
            conn.setRequestMethod("GET");
            int code = conn.getResponseCode();
            if (code < 0) throw new IOException("invalid HTTP response from " + req.url());
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            byte[] bytes = new byte[0];
            if (in != null) {
                try (InputStream s = in) {
                    bytes = s.readAllBytes();
                }
            }
            return new Response(code, new ResponseBody(bytes));
        } finally {
            conn.disconnect();
        }
    }
}
