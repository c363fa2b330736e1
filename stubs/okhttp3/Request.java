// Stand-in for OkHttp 3's Request (obfuscated names as the library calls them): an immutable GET
// request for one http or https URL, made with Request.Builder: a(url) sets the URL, a() builds.
package okhttp3;

public final class Request {
    private final String url;

    private Request(String url) {
        this.url = url;
    }

    /** The request's URL (used by the client and by interceptors). */
    public String url() {
        return url;
    }

    public static final class Builder {
        private String url;

        public Builder() {
        }

        /** Sets the URL; like OkHttp, rejects null and anything that is not an http(s) URL. */
        public Builder a(String url) {
            if (url == null) throw new NullPointerException("url == null");
            String lower = url.trim().toLowerCase(java.util.Locale.ROOT);
            // Only the scheme is checked; OkHttp also rejects unparseable URLs.
            if (!lower.startsWith("http://") && !lower.startsWith("https://")) {
                throw new IllegalArgumentException("unexpected url: " + url);
            }
            this.url = url.trim();
            return this;
        }

        /** Builds the request. */
        public Request a() {
            if (url == null) throw new IllegalStateException("url == null");
            return new Request(url);
        }
    }
}
