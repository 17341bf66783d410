/*
 * Static and instance predicates that classify an HTTP method string by whether it may or must
 * carry a request body, or is PROPFIND.
 */
package app.http;

public final class HttpMethod {
    private HttpMethod() {
    }

    public static final HttpMethod INSTANCE = new HttpMethod();

    /**
     * Any method but GET or HEAD, including unknown ones, may carry a body; a null method throws
     * NullPointerException.
     */
    public static final boolean permitsRequestBody(String method) {
        return !method.equals("GET") && !method.equals("HEAD");
    }

    public static final boolean requiresRequestBody(String method) {
        return method.equals("POST")
                || method.equals("PUT")
                || method.equals("PATCH")
                || method.equals("PROPPATCH")
                || method.equals("REPORT");
    }

    public final boolean allowsRedirectBody(String method) {
        return !method.equals("PROPFIND");
    }

    public final boolean isPropfind(String method) {
        return method.equals("PROPFIND");
    }
}
