package app.http;

import ea.o_2;

import java.net.ProtocolException;

import s9.f0_2;
import s9.g0_2;
import s9.h0_2;
import s9.z_2;

import v9.c_2;
import v9.e_2;

import app.http.g_2;

/**
 * Writes the request through the exchange and reads the server's response.
 */
public final class RequestResponseInterceptor implements z_2 {
    /**
     * Only changes how a 101 response is handled.
     */
    private final boolean forWebSocket;

    public RequestResponseInterceptor(boolean i_for_web_socket) {
        this.forWebSocket = i_for_web_socket;
    }

    @Override
    public h0_2 a(z_2.a_2 chain) {
        try {
            h0_2 o_final_response;
            g_2 o_real_chain = (g_2) chain;

            c_2 o_exchange = o_real_chain.g();
            f0_2 o_request = o_real_chain.a();
            g0_2 o_request_body = o_request.a();
            // Taken before anything is written, so it records when sending began.
            long n_sent_request_millis = System.currentTimeMillis();

            o_exchange.p(o_request);



            // Only methods other than GET and HEAD with a non-null body take this branch.
            boolean b_has_request_body = HttpMethod.permitsRequestBody(o_request.g()) && o_request_body != null;

            boolean b_expect_continue = false;

            h0_2.a_2 o_response_builder = null;

            if (b_has_request_body) {

                if (l9.f_2.j("100-continue", o_request.d("Expect"), true)) {

                    /** HTTP request with header 'Expect: 100-continue' set. */


                    o_exchange.g();
                    o_exchange.n();

                    o_response_builder = o_exchange.l(true);

                    b_expect_continue = true;
                }


                // No early response builder means the body is sent. A duplex body is written
                // without closing here; other bodies are closed right after writing.
                if (o_response_builder == null) {
                    if (o_request_body.isDuplex()) {

                        o_exchange.g();
                        o_request_body.writeTo(o_2.a(o_exchange.d(o_request, true)));

                    } else {

                        ea.f_2 o_buffered_sink = o_2.a(o_exchange.d(o_request, false));

                        o_request_body.writeTo(o_buffered_sink);

                        o_buffered_sink.close();
                    }
                } else {


                    // An early response arrived, so the body is never written.
                    o_exchange.j();


                    e_2 o_conn = o_exchange.c();

                    if (!o_conn.u()) {
                        o_exchange.i();
                    }

                }

            } else {
                o_exchange.j();
            }

            // Duplex bodies skip this call, since they may still be writing.
            if (o_request_body == null || !o_request_body.isDuplex()) {
                o_exchange.f();
            }

            if (!b_expect_continue) {
                o_exchange.n();
            }

            if (o_response_builder == null) {
                o_response_builder = o_exchange.l(false);
            }

            h0_2 o_response = o_response_builder
                    .r(o_request)
                    .i(o_exchange.c().r())
                    .s(n_sent_request_millis)
                    .q(System.currentTimeMillis())
                    .c();
            int n_code = o_response.w();

            // An interim 100 is discarded and the following response replaces it. The original
            // send time is kept.
            if (n_code == 100) {
                /** A 100 response arrived; read the actual response that follows it. */

                h0_2.a_2 o_next_builder = o_exchange.l(false);

                o_response = o_next_builder.r(o_request)
                        .i(o_exchange.c().r())
                        .s(n_sent_request_millis)
                        .q(System.currentTimeMillis())
                        .c();

                n_code = o_response.w();
            }

            o_exchange.m(o_response);

            // A 101 upgrade on a web socket gets a fixed body instead of one read from the
            // exchange.
            if (forWebSocket && n_code == 101) {
                /**
                 * Connection is upgrading, but we need to ensure interceptors see a non-null response body.
                 **/
                o_final_response = o_response.i0().b(t9.b_2.c).c();
            } else {
                o_final_response = o_response.i0().b(o_exchange.k(o_response)).c();
            }

            if (l9.f_2.j("close", o_final_response.o0().d("Connection"), true)
                    || l9.f_2.j("close", h0_2.R(o_final_response, "Connection", null, 2, null), true)) {
                o_exchange.i();
            }


            // 204 and 205 may not carry content. A positive length throws, while -1 (no body)
            // passes.
            if ((n_code == 204 || n_code == 205)) {
                long n_content_length = o_final_response.a() != null ? o_final_response.a().s() : -1L;
                if (n_content_length > 0L) {
                    throw new ProtocolException(
                            "HTTP " + n_code + " had non-zero Content-Length: "
                                    + (o_final_response.a() != null ? o_final_response.a().s() : null));
                }
            }

            return o_final_response;
        } catch (Throwable throwable) {
            // Rethrows checked exceptions such as ProtocolException unchanged, even though this
            // method declares none.
            throw sneakyThrow(throwable);
        }
    }

    /** Rethrows any throwable, checked or not, without declaring it. */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
