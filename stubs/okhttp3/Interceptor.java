// Stand-in for OkHttp 3's Interceptor: code that the client runs around each call; it may look at
// the request and hands it on with chain.proceed(request), which gives the response.
package okhttp3;

import java.io.IOException;

public interface Interceptor {
    Response intercept(Chain chain) throws IOException;

    interface Chain {
        Request request();

        Response proceed(Request request) throws IOException;
    }
}
