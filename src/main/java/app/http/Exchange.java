package app.http;

import ea.w_2;
import ea.y_2;

import s9.f0_2;
import s9.h0_2;

import v9.e_2;

/**
 * A single request and its response on one connection. Headers and body are written first, then
 * the response is read.
 */
public interface Exchange {
    /** Returns the connection that carries this exchange. */
    e_2 connection();

    /** Returns the request body that the application should write data to. */
    w_2 createRequestBody(f0_2 o_request, long n_content_length);

    void flushRequest();

    void finishRequest();

    /** Read the response headers. */
    h0_2.a_2 readResponseHeaders(boolean i_expect_continue);

    /**
     * Returns a stream that reads the response.
     **/
    y_2 openResponseBody(h0_2 o_response);

    void writeRequestHeaders(f0_2 o_request);

    long openResponseBodyLength(h0_2 o_response);

    /** Cancel the exchange. */
    void cancel();
}
