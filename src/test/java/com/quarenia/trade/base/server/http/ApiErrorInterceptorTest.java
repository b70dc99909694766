/*
 * Puts ApiErrorInterceptor into an OkHttp client that calls a MockWebServer, and queues raw JSON
 * replies. Each call runs through the interceptor. A 200 reply with a non-zero or missing code
 * throws ApiException carrying the code, the message and the data object. Other replies come back
 * with their body still readable. A new server is started before each test and shut down after it,
 * so queued replies never leak between tests.
 */
package com.quarenia.trade.base.server.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The interceptor turns an HTTP 200 envelope whose code is not 0 into the ApiException that
 * HttpCallback maps; a code 0 reply, and a non-200 reply, pass through unread.
 */
public class ApiErrorInterceptorTest {

    private MockWebServer server;
    private OkHttpClient client;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        // The interceptor is added as an application interceptor, so its exception reaches
        // execute() directly.
        client = new OkHttpClient.Builder().addInterceptor(new ApiErrorInterceptor()).build();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private Response call() throws Exception {
        return client.newCall(new Request.Builder().url(server.url("/res/x")).build()).execute();
    }

    @Test
    public void nonZeroCodeBecomesApiExceptionWithItsData() throws Exception {
        server.enqueue(new MockResponse().setBody(
                "{\"code\":5000,\"message\":\"maintenance\",\"data\":{\"end_time\":1700000000}}"));
        try {
            call();
            fail("expected an ApiException");
        } catch (ApiException e) {
            assertEquals(5000, e.getCode());
            assertEquals("maintenance", e.getMessage());
            // data is given to ApiException as a JSON object; end_time is read back as a long.
            assertEquals(1700000000L, e.getData().getLong("end_time"));
        }
    }

    @Test
    public void missingCodeCountsAsAnError() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"message\":\"no code\"}"));
        try {
            call();
            fail("expected an ApiException");
        } catch (ApiException e) {
            // With no code field the exception carries -1 and an empty data object, so the data is
            // never null.
            assertEquals(-1, e.getCode());
            assertEquals(0, e.getData().length());
        }
    }

    @Test
    public void successAndHttpErrorsPassThroughWithTheirBody() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"v\":1}}"));
        server.enqueue(new MockResponse().setResponseCode(401).setBody("{\"code\":401}"));

        // A code 0 reply is not consumed: its body still reads in full after the interceptor has
        // looked at it.
        assertEquals("{\"code\":0,\"data\":{\"v\":1}}", call().body().string());
        Response unauthorized = call();
        assertEquals(401, unauthorized.code());
        // A 401 is left alone even though its body holds a non-zero code, because only 200 replies
        // are checked.
        assertEquals("{\"code\":401}", unauthorized.body().string());
    }
}
