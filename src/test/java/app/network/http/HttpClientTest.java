/*
 * Drives copy B's HttpClient against a per-test MockWebServer with two request shapes: a GET that
 * returns raw text, and a form POST whose envelope data is parsed into a map. The tests check the
 * Builder's timeout limits and how headers, extra headers and default params reach the wire. They
 * also check the traffic callback, which the client calls once per executed request with the URL,
 * timing and byte counts.
 */
package app.network.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Copy B: HttpClient's sync calls and traffic statistics against a local server. */
@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {

    @Rule public MockWebServer server = new MockWebServer();

    /**
     * Wraps a reflected Type as the TypeToken copy B's parser reads.
     */
    static <T> TypeToken<T> token(Type type) {
        return new TypeToken<T>() {
            @Override public Type getType() {
                return type;
            }
        };
    }

    /** A GET whose raw text comes back, as cloud config's request is. */
    TextRequest<String> configRequest(String path) {
        return new TextRequest<String>(server.url(path).toString(), null) {
            @Override public Map<String, List<String>> getHeaders() {
                Map<String, List<String>> headers = new HashMap<>();
                headers.put("Connection", Collections.singletonList("close"));
                headers.put("X-Product", Collections.singletonList("sleep"));
                return headers;
            }

            // These extra headers end up as query parameters: the test below finds "ver" in the
            // URL, not among the headers.
            @Override public Map<String, String> getExtraHeaders() {
                return Collections.singletonMap("ver", "1 2");
            }

            @Override public boolean isCacheable() {
                return true;
            }
        };
    }

    /** A form POST whose envelope data is parsed into a map. */
    BodyRequest<Map<String, Integer>> formRequest(String path) {
        BodyRequest<Map<String, Integer>> request = new BodyRequest<Map<String, Integer>>() {
            @Override public HttpRequestBody getRequestBody() {
                // Starts from an empty FormBody and adds through its builder; "v&w" has to come
                // out as v%26w.
                return new FormBody(new ArrayList<>(), new ArrayList<>()).newBuilder().add("k", "v&w").build();
            }

            @Override public TypeToken<Map<String, Integer>> getTypeToken() {
                return token(new com.google.gson.reflect.TypeToken<Map<String, Integer>>() {}.getType());
            }
        };
        request.url = server.url(path).toString();
        return request;
    }

    @Test
    public void timeoutsAreCheckedAndApplied() {
        HttpClient.Builder builder = new HttpClient.Builder();
        // Negative values and values past Integer.MAX_VALUE, here 2147483648 as a long, are
        // rejected when set.
        assertThrows(IllegalArgumentException.class, () -> builder.setConnectTimeout(-1));
        assertThrows(IllegalArgumentException.class, () -> builder.setWriteTimeout(Integer.MAX_VALUE + 1L));
        // NO_RESPONSE keeps the connection open without answering, so only the 300 ms read timeout
        // ends the call, mapped to 10002. The 5 s bound shows that timeout was really applied.
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE));
        long start = System.currentTimeMillis();
        NetworkResult<String> result = builder.setReadTimeout(300).build().execute(configRequest("/slow"));
        assertEquals(10002, result.getError().getErrorCode());
        assertTrue(System.currentTimeMillis() - start < 5000);
    }

    @Test
    public void executeSendsATextRequestsHeadersAndParamsAndReturnsTheRawText() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"raw\":true}"));
        NetworkResult<String> result = new HttpClient.Builder().build().execute(configRequest("/config"));
        assertEquals("{\"raw\":true}", result.getValue());
        RecordedRequest sent = server.takeRequest();
        assertEquals("GET", sent.getMethod());
        assertEquals("close", sent.getHeader("Connection"));
        assertEquals("sleep", sent.getHeader("X-Product"));
        assertEquals("1 2", sent.getRequestUrl().queryParameter("ver"));
    }

    @Test
    public void executePostsAFormWithTheClientParamsEncodedOnce() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"errmsg\":\"ok\",\"data\":{\"n\":3}}"));
        HttpClient.Builder builder = new HttpClient.Builder();
        // Default params go into the form body after the request's own fields, each encoded once,
        // so "zh cn" becomes zh+cn.
        builder.defaultParams.put("lang", "zh cn");
        NetworkResult<Map<String, Integer>> result = builder.build().execute(formRequest("/post"));
        assertEquals(Collections.singletonMap("n", 3), result.getValue());
        RecordedRequest sent = server.takeRequest();
        assertEquals("POST", sent.getMethod());
        assertEquals("k=v%26w&lang=zh+cn", sent.getBody().readUtf8());
    }

    @Test
    public void trafficStatsReportEachRequestAndCompleteUnknownLengths() {
        List<Object[]> stats = Collections.synchronizedList(new ArrayList<>());
        HttpClient client = new HttpClient.Builder()
                .setCacheController((url, start, end, sent, received, consumed) ->
                        stats.add(new Object[] {url, end - start, sent, received}))
                .build();
        String envelope = "{\"errno\":0,\"errmsg\":\"ok\",\"data\":{}}";
        server.enqueue(new MockResponse().setBody(envelope));
        server.enqueue(new MockResponse().setChunkedBody("chunked config text", 4));

        client.execute(formRequest("/post"));
        // There is one report per request, and it is already there when execute returns.
        assertEquals(1, stats.size());
        assertEquals(server.url("/post").toString(), stats.get(0)[0]);
        assertTrue((long) stats.get(0)[1] >= 0);
        // Sent counts the form body's bytes, 7 for "k=v%26w"; received counts the whole envelope.
        assertEquals((long) "k=v%26w".length(), stats.get(0)[2]);
        assertEquals((long) envelope.length(), stats.get(0)[3]);

        // The chunked body's length is unknown until the response is parsed.
        assertEquals("chunked config text", client.execute(configRequest("/config")).getValue());
        assertEquals(2, stats.size());
        // A GET sends no body, so sent is 0. Received is the full 19 bytes of text once all the
        // chunks, each at most 4 bytes, have been read.
        assertEquals(0L, stats.get(1)[2]);
        assertEquals((long) "chunked config text".length(), stats.get(1)[3]);
    }
}
