/*
 * Sends three requests to a MockWebServer through an OkHttpClient that has XCSRFTokenInterceptor,
 * then reads the XCSRFTokenInterceptor.HEADER value the server received on each. The first two
 * requests carry no token and must each get a different one. The third sets the header itself and
 * must keep its own value.
 */
package com.quarenia.trade.model.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class XCSRFTokenInterceptorTest {
    private MockWebServer server;
    private OkHttpClient client;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        client = new OkHttpClient.Builder().addInterceptor(new XCSRFTokenInterceptor()).build();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void eachRequestGetsAFreshTokenUnlessItHasOne() throws Exception {
        // One queued response per call, because MockWebServer answers requests in the order they
        // were queued.
        for (int i = 0; i < 3; i++) {
            server.enqueue(new MockResponse().setBody("{}"));
        }
        // close() releases the response, which frees the connection for the next call.
        client.newCall(new Request.Builder().url(server.url("/a")).build()).execute().close();
        client.newCall(new Request.Builder().url(server.url("/b")).build()).execute().close();
        client.newCall(new Request.Builder().url(server.url("/c"))
                .header(XCSRFTokenInterceptor.HEADER, "given").build()).execute().close();

        // takeRequest returns the recorded requests in arrival order, so first and second belong
        // to /a and /b.
        String first = server.takeRequest().getHeader(XCSRFTokenInterceptor.HEADER);
        String second = server.takeRequest().getHeader(XCSRFTokenInterceptor.HEADER);
        assertNotNull(first);
        assertNotEquals(first, second);
        assertEquals("given", server.takeRequest().getHeader(XCSRFTokenInterceptor.HEADER));
    }
}
