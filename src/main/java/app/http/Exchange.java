package app.http;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.connection.RealConnection;
import okio.Sink;
import okio.Source;

/**
 * A single request and its response on one connection. Headers and body are written first, then
 * the response is read.
 */
public interface Exchange {
    /** Returns the connection that carries this exchange. */
    RealConnection connection();

    /** Returns the request body that the application should write data to. */
    Sink createRequestBody(Request o_request, long n_content_length);

    void flushRequest();

    void finishRequest();

    /** Read the response headers. */
    Response.Builder readResponseHeaders(boolean i_expect_continue);

    /**
     * Returns a stream that reads the response.
     **/
    Source openResponseBody(Response o_response);

    void writeRequestHeaders(Request o_request);

    long openResponseBodyLength(Response o_response);

    /** Cancel the exchange. */
    void cancel();
}
