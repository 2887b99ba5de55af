/*
 * Drives copy A's RequestClient against a MockWebServer that the rule starts and shuts down for
 * each test, then reads back what the server recorded. The async path goes through the shared
 * getInstance() client and is polled while the main looper is idled, because results are delivered
 * there. The sync path uses execute on clients built from a Builder, covering default query
 * params, raw responses, file uploads and a refused connection.
 */
package app.net.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.example.sdk.error.BaseException;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Copy A: RequestClient's async and sync calls against a local server. */
@RunWith(RobolectricTestRunner.class)
public class RequestClientTest {

    @Rule public MockWebServer server = new MockWebServer();

    /**
     * Wraps a reflected Type as the TypeReference the requests hand to the parser.
     */
    static <T> TypeReference<T> type(Type type) {
        return new TypeReference<T>() {
            @Override public Type getType() {
                return type;
            }
        };
    }

    /** A form POST, as billing's server checks send it. */
    static class FormRequest extends PostRequest<Map<String, Integer>> {
        FormRequest(String url, Result.Callback<Map<String, Integer>> callback) {
            super(url, callback);
        }

        @Override public FileRequestBody getBody() {
            return new FormBody.Builder().addEncoded("name", "a b&c").addEncoded("n", "1").build();
        }

        @Override public TypeReference<Map<String, Integer>> getTypeReference() {
            return type(new TypeToken<Map<String, Integer>>() {}.getType());
        }
    }

    /** Runs the request through getInstance().enqueue; returns [value or error, callback thread's looper]. */
    private Object[] enqueue(String path) throws Exception {
        // got[0] stays null until a callback runs, which is what the polling loop below waits on.
        final Object[] got = new Object[2];
        RequestClient.getInstance().enqueue(new FormRequest(server.url(path).toString(), new Result.Callback<Map<String, Integer>>() {
            @Override public void onResponse(Map<String, Integer> response) {
                got[0] = response;
                got[1] = Looper.myLooper();
            }

            @Override public void onFailure(BaseException error) {
                got[0] = error;
                got[1] = Looper.myLooper();
            }
        }));
        // Polls up to 500 rounds of 10 ms, about 5 s. The main looper is idled each round because
        // the callback is posted there and Robolectric does not run it until idled.
        for (int i = 0; i < 500 && got[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return got;
    }

    @Test
    public void enqueuePostsTheFormAndDeliversOnTheMainThread() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"errmsg\":\"Success\",\"data\":{\"id\":7}}"));
        Object[] got = enqueue("/verify");
        assertEquals(Collections.singletonMap("id", 7), got[0]);
        // The callback ran on the main looper, not on the thread that made the call.
        assertSame(Looper.getMainLooper(), got[1]);
        RecordedRequest sent = server.takeRequest();
        assertEquals("POST", sent.getMethod());
        // Encoded once by the form builder.
        assertEquals("name=a+b%26c&n=1", sent.getBody().readUtf8());
        assertTrue(sent.getHeader("Content-Type").startsWith("application/x-www-form-urlencoded"));
    }

    @Test
    public void enqueueReportsHttpAndEnvelopeFailuresWithTheirCodes() throws Exception {
        // The server answers in queue order: /a gets the 500 and /b gets the envelope with errno
        // 42.
        server.enqueue(new MockResponse().setResponseCode(500).setBody("down"));
        server.enqueue(new MockResponse().setBody("{\"errno\":42,\"errmsg\":\"no such order\"}"));
        BaseException http = (BaseException) enqueue("/a")[0];
        // For an HTTP failure the code is the status and the message is the raw body.
        assertEquals(500, http.getCode());
        assertEquals("down", http.getMessage());
        BaseException envelope = (BaseException) enqueue("/b")[0];
        assertEquals(42, envelope.getCode());
        assertEquals("no such order", envelope.getMessage());
    }

    @Test
    public void executeSendsQueryParamsAndFileBodies() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"errmsg\":\"ok\",\"data\":\"first\"}"));
        server.enqueue(new MockResponse().setBody("stored"));
        RequestClient.Builder builder = new RequestClient.Builder();
        // Builder default params are merged into the request's query string next to the request's
        // own params.
        builder.defaultParams.put("app", "sleep");
        RequestClient client = new RequestClient(builder);

        DefaultRequest<String> get = new DefaultRequest<String>() {
            @Override public Map<String, String> getParams() {
                return Collections.singletonMap("q", "x y");
            }

            @Override public TypeReference<String> getTypeReference() {
                return type(String.class);
            }
        };
        get.url = server.url("/search").toString();
        assertEquals("first", client.execute(get).getValue());
        RecordedRequest sentGet = server.takeRequest();
        assertEquals("GET", sentGet.getMethod());
        // queryParameter decodes, so getting "x y" back shows the space was encoded once on the
        // way out.
        assertEquals("x y", sentGet.getRequestUrl().queryParameter("q"));
        assertEquals("sleep", sentGet.getRequestUrl().queryParameter("app"));

        File file = File.createTempFile("upload", ".log");
        Files.write(file.toPath(), "line 1\nline 2\n".getBytes("UTF-8"));
        // A null callback is accepted here because execute returns the Result instead of calling
        // back.
        PostRequest<String> upload = new PostRequest<String>(server.url("/upload").toString(), null) {
            @Override public FileRequestBody getBody() {
                return FileRequestBody.create("text/plain", file);
            }

            // A raw response returns the plain body "stored" as it is instead of parsing it as an
            // envelope.
            @Override public boolean isRawResponse() {
                return true;
            }

            @Override public TypeReference<String> getTypeReference() {
                return type(String.class);
            }
        };
        Result<String> result = client.execute(upload);
        assertNull(result.getError());
        assertEquals("stored", result.getValue());
        RecordedRequest sentFile = server.takeRequest();
        assertEquals("line 1\nline 2\n", sentFile.getBody().readUtf8());
        assertEquals("14", sentFile.getHeader("Content-Length"));
        assertTrue(sentFile.getHeader("Content-Type").startsWith("text/plain"));
    }

    @Test
    public void executeMapsAConnectFailure() throws Exception {
        int port;
        // Port 0 picks a free port, and closing the socket at the end of the try leaves nothing
        // listening there, so the connect is refused.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        BaseRequest<String> request = new BaseRequest<String>() {};
        request.url = "http://127.0.0.1:" + port + "/";
        // A refused connect maps to 10001, as ConnectException does in the mapper test.
        assertEquals(10001, RequestClient.getInstance().execute(request).getError().getCode());
    }
}
