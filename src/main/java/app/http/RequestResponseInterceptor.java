/*
 * Ends an OkHttp interceptor chain without calling proceed: it writes the request headers and any
 * body to the chain's exchange, then reads the response headers and wraps the response body. The
 * exchange calls follow a fixed order: headers, body or noRequestBody, finishRequest,
 * responseHeadersStart, readResponseHeaders, responseHeadersEnd, then openResponseBody. A request
 * with 'Expect: 100-continue' reads headers before sending its body. An interim 100 response is
 * skipped by reading the next headers. Any failure leaves through sneakyThrow unchanged.
 */
package app.http;

import java.net.ProtocolException;

import kotlin.text.StringsKt;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.Util;
import okhttp3.internal.connection.Exchange;
import okhttp3.internal.connection.RealConnection;
import okhttp3.internal.http.RealInterceptorChain;
import okio.BufferedSink;
import okio.Okio;

/**
 * Writes the request through the exchange and reads the server's response.
 */
public final class RequestResponseInterceptor implements Interceptor {
    /**
     * When true, a 101 response gets an empty body instead of one opened from the exchange.
     */
    private final boolean forWebSocket;

    public RequestResponseInterceptor(boolean i_for_web_socket) {
        this.forWebSocket = i_for_web_socket;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) {
        try {
            Response o_final_response;
            // The cast requires a RealInterceptorChain; any other chain throws ClassCastException.
            RealInterceptorChain o_real_chain = (RealInterceptorChain) chain;

            Exchange o_exchange = o_real_chain.exchange();
            Request o_request = o_real_chain.request();
            RequestBody o_request_body = o_request.body();
            // Taken before the headers are written, so sentRequestAtMillis covers the whole send.
            long n_sent_request_millis = System.currentTimeMillis();

            o_exchange.writeRequestHeaders(o_request);



            boolean b_has_request_body = HttpMethod.permitsRequestBody(o_request.method()) && o_request_body != null;

            boolean b_expect_continue = false;

            Response.Builder o_response_builder = null;

            if (b_has_request_body) {

                // Headers are flushed and response headers read before any body; a null builder
                // means the body should be sent, a non-null one means the server already answered,
                // so the body is skipped.
                if (StringsKt.equals("100-continue", o_request.header("Expect"), true)) {

                    /** HTTP request with header 'Expect: 100-continue' set. */


                    o_exchange.flushRequest();
                    o_exchange.responseHeadersStart();

                    o_response_builder = o_exchange.readResponseHeaders(true);

                    b_expect_continue = true;
                }


                if (o_response_builder == null) {
                    // A duplex body is written after a flush and its sink is left open to keep
                    // streaming while the response is read; finishRequest is skipped for it below.
                    if (o_request_body.isDuplex()) {

                        o_exchange.flushRequest();
                        o_request_body.writeTo(Okio.buffer(o_exchange.createRequestBody(o_request, true)));

                    } else {

                        BufferedSink o_buffered_sink = Okio.buffer(o_exchange.createRequestBody(o_request, false));

                        o_request_body.writeTo(o_buffered_sink);

                        o_buffered_sink.close();
                    }
                } else {


                    o_exchange.noRequestBody();


                    RealConnection o_conn = o_exchange.connection();

                    // After a skipped body, a non-multiplexed connection is marked to take no new
                    // exchanges; multiplexed ones stay usable.
                    if (!o_conn.isMultiplexed()) {
                        o_exchange.noNewExchangesOnConnection();
                    }

                }

            } else {
                o_exchange.noRequestBody();
            }

            if (o_request_body == null || !o_request_body.isDuplex()) {
                o_exchange.finishRequest();
            }

            // The 100-continue path already called responseHeadersStart, so it is not repeated.
            if (!b_expect_continue) {
                o_exchange.responseHeadersStart();
            }

            if (o_response_builder == null) {
                o_response_builder = o_exchange.readResponseHeaders(false);
            }

            Response o_response = o_response_builder
                    .request(o_request)
                    .handshake(o_exchange.connection().handshake())
                    .sentRequestAtMillis(n_sent_request_millis)
                    .receivedResponseAtMillis(System.currentTimeMillis())
                    .build();
            int n_code = o_response.code();

            // Example: a server sends 100 then 200; the first build has code 100, and the second
            // read yields the 200 response that is returned.
            if (n_code == 100) {
                /** A 100 response arrived; read the actual response that follows it. */

                Response.Builder o_next_builder = o_exchange.readResponseHeaders(false);

                o_response = o_next_builder.request(o_request)
                        .handshake(o_exchange.connection().handshake())
                        .sentRequestAtMillis(n_sent_request_millis)
                        .receivedResponseAtMillis(System.currentTimeMillis())
                        .build();

                n_code = o_response.code();
            }

            o_exchange.responseHeadersEnd(o_response);

            if (forWebSocket && n_code == 101) {
                /**
                 * Connection is upgrading, but we need to ensure interceptors see a non-null response body.
                 **/
                o_final_response = o_response.newBuilder().body(Util.EMPTY_RESPONSE).build();
            } else {
                o_final_response = o_response.newBuilder().body(o_exchange.openResponseBody(o_response)).build();
            }

            // A 'Connection: close' on either request or response, compared ignoring case, stops
            // the connection from carrying further exchanges.
            if (StringsKt.equals("close", o_final_response.request().header("Connection"), true)
                    || StringsKt.equals("close", o_final_response.header("Connection"), true)) {
                o_exchange.noNewExchangesOnConnection();
            }


            // A 204 or 205 must have no body; a 204 with Content-Length 12 throws
            // ProtocolException, while an unknown length of -1 passes.
            if ((n_code == 204 || n_code == 205)) {
                long n_content_length = o_final_response.body() != null ? o_final_response.body().contentLength() : -1L;
                if (n_content_length > 0L) {
                    throw new ProtocolException(
                            "HTTP " + n_code + " had non-zero Content-Length: "
                                    + (o_final_response.body() != null ? o_final_response.body().contentLength() : null));
                }
            }

            return o_final_response;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /** Rethrows any throwable, checked or not, without declaring it. */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
