/*
 * Tests two parallel HTTP stacks, copy A in app.net.http and copy B in app.network.http, by
 * feeding canned bytes straight into each request's parseNetworkResponse without a network. It
 * also checks that both error mappers turn wrapped exceptions into the same numeric codes. The
 * rest covers the URL encoder, the Content-Type charset helper and NetworkUtil's connectivity
 * check under Robolectric's shadow ConnectivityManager.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.net.http.BaseRequest;
import app.net.http.Result;
import app.net.http.TypeReference;
import app.net.utils.HeaderUtils;
import app.net.utils.UrlEncoder;
import app.network.NetworkUtil;
import app.network.http.EmptyRequest;
import app.network.http.NetworkResult;
import app.network.http.TypeToken;

import com.example.sdk.error.ErrorMapper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertPathValidatorException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.util.Collections;
import java.util.Map;

import javax.net.ssl.SSLHandshakeException;

import net.jalrinor.ExceptionMapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The response envelope of both copies, error classification and the small utilities. */
@RunWith(RobolectricTestRunner.class)
public class ResponseAndUtilsTest {

    /**
     * Gson type for Map<String, Integer>, the data shape both envelope tests ask for.
     */
    static final Type MAP = new com.google.gson.reflect.TypeToken<Map<String, Integer>>() {}.getType();

    /**
     * Wraps the body in copy A's HttpResponse and pairs it with a request whose type reference
     * returns the given type. With no Content-Type the body is UTF-8 and no headers are sent.
     */
    static <T> Result<T> parseA(Type type, int code, String body, String contentType) {
        BaseRequest<T> request = new BaseRequest<T>() {
            @Override public TypeReference<T> getTypeReference() {
                return new TypeReference<T>() {
                    @Override public Type getType() {
                        return type;
                    }
                };
            }
        };
        // With a Content-Type the body is encoded in ISO-8859-1, where é is the single byte 0xE9.
        // That byte is not valid UTF-8, so "café" only comes back if the parser takes its charset
        // from the header.
        byte[] bytes = body.getBytes(contentType == null ? StandardCharsets.UTF_8 : StandardCharsets.ISO_8859_1);
        Map<String, String> headers = contentType == null ? Collections.emptyMap() : Collections.singletonMap("Content-Type", contentType);
        return request.parseNetworkResponse(new app.net.http.HttpResponse(code, new ByteArrayInputStream(bytes), headers));
    }

    /**
     * Copy B's counterpart, always UTF-8, with no headers and fixed to the map type.
     */
    static NetworkResult<Map<String, Integer>> parseB(int code, String body) {
        EmptyRequest<Map<String, Integer>> request = new EmptyRequest<Map<String, Integer>>() {
            @Override public TypeToken<Map<String, Integer>> getTypeToken() {
                return new TypeToken<Map<String, Integer>>() {
                    @Override public Type getType() {
                        return MAP;
                    }
                };
            }
        };
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        return request.parseNetworkResponse(new app.network.http.HttpResponse(code, new ByteArrayInputStream(bytes), Collections.emptyMap()));
    }

    @Test
    public void envelopeOfCopyAParsesDataOrGivesTheServerError() {
        assertEquals(Collections.singletonMap("n", 1), parseA(MAP, 200, "{\"errno\":0,\"errmsg\":\"OK\",\"data\":{\"n\":1}}", null).getValue());
        // A String type gets the data as text, decoded with the Content-Type's charset.
        assertEquals("café", parseA(String.class, 200, "{\"errno\":0,\"errmsg\":\"success\",\"data\":\"café\"}",
                "application/json; charset=ISO-8859-1").getValue());
        // errno 0 with no data field still fails: the error carries code 0 and has errmsg as its
        // message.
        Result<Object> refused = parseA(MAP, 200, "{\"errno\":0,\"errmsg\":\"later\"}", null);
        assertEquals(0, refused.getError().getCode());
        assertEquals("later", refused.getError().getMessage());
        // Data of the wrong shape, an array where a map is asked for, gives 10003; a body that is
        // not JSON at all gives 10000.
        assertEquals(10003, parseA(MAP, 200, "{\"errno\":0,\"errmsg\":\"ok\",\"data\":[1]}", null).getError().getCode());
        assertEquals(10000, parseA(MAP, 200, "not json", null).getError().getCode());
    }

    @Test
    public void envelopeOfCopyBParsesDataOrGivesTheServerError() {
        assertEquals(Collections.singletonMap("n", 2), parseB(200, "{\"errno\":0,\"errmsg\":\"success\",\"data\":{\"n\":2}}").getValue());
        // A non-zero errno becomes the error code even when errmsg reads "ok".
        assertEquals(9, parseB(200, "{\"errno\":9,\"errmsg\":\"ok\"}").getError().getErrorCode());
        // A 404 status gives the HTTP code itself, whatever the body says.
        assertEquals(404, parseB(404, "gone").getError().getErrorCode());
        assertEquals(10003, parseB(200, "{\"errno\":0,\"errmsg\":\"ok\",\"data\":\"x\"}").getError().getErrorCode());
    }

    @Test
    public void mappersClassifyByTheDeepestKnownCause() {
        // Each exception nests its telling cause below a wrapper, so the codes below show the
        // mappers look down the cause chain.
        Exception unknownHost = new IOException(new UnknownHostException("nowhere"));
        // A read timeout as OkHttp reports it when its watchdog closed the socket.
        Exception timeout = new SocketTimeoutException("timeout");
        // The inner "Socket closed" cause must not override the outer timeout, which still gives
        // 10002.
        timeout.initCause(new SocketException("Socket closed"));
        Exception expired = new SSLHandshakeException("expired");
        expired.initCause(new CertificateException(new CertPathValidatorException(new CertificateExpiredException())));
        Exception untrusted = new SSLHandshakeException("untrusted");
        // Same chain as expired, but without CertificateExpiredException at the bottom, so it maps
        // to 10010 instead of 10011.
        untrusted.initCause(new CertificateException(new CertPathValidatorException("no trust anchor")));
        assertEquals(10005, new ErrorMapper(unknownHost).toBaseException().getCode());
        assertEquals(10002, new ErrorMapper(timeout).toBaseException().getCode());
        assertEquals(10011, new ErrorMapper(expired).toBaseException().getCode());
        assertEquals(10010, new ErrorMapper(untrusted).toBaseException().getCode());
        // An IOException with no recognised cause falls back to 10000, the same code copy A gives
        // a body that is not JSON.
        assertEquals(10000, new ErrorMapper(new IOException("reset")).toBaseException().getCode());
        // Copy B's ExceptionMapper is held to the same codes, plus 10001 for a refused connection.
        assertEquals(10005, new ExceptionMapper(unknownHost).toNetworkException().getErrorCode());
        assertEquals(10002, new ExceptionMapper(timeout).toNetworkException().getErrorCode());
        assertEquals(10001, new ExceptionMapper(new ConnectException()).toNetworkException().getErrorCode());
        assertEquals(10011, new ExceptionMapper(expired).toNetworkException().getErrorCode());
        assertEquals(10010, new ExceptionMapper(untrusted).toNetworkException().getErrorCode());
    }

    @Test
    public void urlEncoderAndCharsetHeader() {
        // A null charset means UTF-8: space becomes +, / becomes %2F and ü its two bytes C3 BC. In
        // ISO-8859-1, ü is the single byte FC.
        assertEquals("a+b%2F%C3%BC", UrlEncoder.encode("a b/ü", null));
        assertEquals("%FC", UrlEncoder.encodeWithCharset("ü", StandardCharsets.ISO_8859_1));
        assertEquals("%C3%BC", UrlEncoder.encodeWithCharset("ü", null));
        // An unknown charset name returns null instead of throwing.
        assertNull(UrlEncoder.encode("x", "no-such-charset"));

        assertEquals("GBK", HeaderUtils.getCharset(Collections.singletonMap("Content-Type", "text/html; charset=GBK"), "UTF-8"));
        // Without a charset parameter in the header, the given default comes back.
        assertEquals("UTF-8", HeaderUtils.getCharset(Collections.singletonMap("Content-Type", "text/html"), "UTF-8"));
    }

    @Test
    public void networkIsAvailableOnlyWhenTheActiveOneIsConnected() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Robolectric's default active network counts as connected.
        assertTrue(NetworkUtil.INSTANCE.isNetworkAvailable(context));
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(NetworkUtil.INSTANCE.isNetworkAvailable(context));
        // With no active network at all the check returns false rather than throwing.
        shadowOf(manager).setActiveNetworkInfo(null);
        assertFalse(NetworkUtil.INSTANCE.isNetworkAvailable(context));
    }
}
