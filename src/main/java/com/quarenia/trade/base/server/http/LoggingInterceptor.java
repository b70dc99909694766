/*
 * Logs each request and its response through LogUtils under one shared id. A request is written as
 * its method, URL, body type and length, and headers with Authorization redacted, plus the body
 * when its first bytes look like text. The call then proceeds and is timed; a failure is logged
 * and rethrown. The response body is buffered in full and logged from a clone, split into
 * 3000-character pieces when long. Binary or undecodable bodies are summarized by size, and
 * replies from the market price endpoint are not logged at all.
 */
package com.quarenia.trade.base.server.http;

import com.quarenia.trade.utils.LogUtils;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.charset.UnsupportedCharsetException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Connection;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;

import okio.Buffer;
import okio.BufferedSource;

public class LoggingInterceptor implements Interceptor {

    private static final Charset UTF8 = StandardCharsets.UTF_8;

    /**
     * Identity and gzip count as readable; any other Content-Encoding, such as br, causes the
     * request body to be left out of the log.
     */
    private boolean isEncoded(Headers headers) {
        String contentEncoding = headers.get("Content-Encoding");
        return contentEncoding != null && !contentEncoding.equalsIgnoreCase("identity") && !contentEncoding.equalsIgnoreCase("gzip");
    }

    /**
     * Samples at most 64 bytes and checks at most 16 code points from them; a control character
     * other than whitespace marks the buffer as binary. A gzip body begins with byte 0x1f and so
     * fails this check. An incomplete multi-byte character at the end of the sample raises
     * EOFException and also counts as binary. An empty buffer counts as text.
     */
    static boolean isPlaintext(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException ignored) {
            return false;
        }
    }

    /**
     * The Id incremented for each request sent.
     */
    private static final AtomicInteger requestIdCounter = new AtomicInteger(1);

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Taken before any logging, so the request and response entries share an id even when
        // calls interleave across threads.
        final int id = requestIdCounter.getAndIncrement();
        RequestBody requestBody = request.body();
        boolean hasRequestBody = requestBody != null;

        //request log
        StringBuilder requestLogSB = new StringBuilder();
        // Null for an application interceptor added through addInterceptor, in which case the
        // protocol is left out.
        Connection connection = chain.connection();
        requestLogSB.append("--> REQUEST, id=").append(id).append("\n")
                .append(request.method())
                .append(' ')
                .append(request.url())
                .append(connection != null ? ' ' + connection.protocol().toString() : "").append("\n");
        if (hasRequestBody) {
            // contentLength() is -1 when the length is unknown, so this line can read (-1-byte
            // body), and the Content-Length line below is skipped in that case.
            requestLogSB.append(" (").append(requestBody.contentLength()).append("-byte body)\n");
        }
        if (hasRequestBody) {
            if (requestBody.contentType() != null) {
                requestLogSB.append("Content-Type: ").append(requestBody.contentType()).append("\n");
            }
            if (requestBody.contentLength() != -1) {
                requestLogSB.append("Content-Length: ").append(requestBody.contentLength()).append("\n");
            }
        }
        Headers headers = request.headers();
        for (int i = 0, count = headers.size(); i < count; i++) {
            String name = headers.name(i);
            // Skip headers from the request body as they are explicitly logged above.
            if (!"Content-Type".equalsIgnoreCase(name) && !"Content-Length".equalsIgnoreCase(name)) {
                // Keep the auth token out of the log
                String value = "Authorization".equalsIgnoreCase(name) ? "<redacted>" : headers.value(i);
                requestLogSB.append(name).append(": ").append(value).append("\n");
            }
        }

        if (!hasRequestBody) {
            requestLogSB.append("--> END ").append(request.method()).append("\n");
        } else if (isEncoded(request.headers())) {
            requestLogSB.append("--> END ").append(request.method()).append(" (encoded body omitted)\n");
        } else {
            Buffer buffer = new Buffer();
            // Writes the body into a separate buffer used only for the log; sending the request
            // writes the body again.
            requestBody.writeTo(buffer);
            Charset charset = UTF8;
            MediaType contentType = requestBody.contentType();
            if (contentType != null) {
                // Uses the media type's charset, or UTF-8 when the media type names none.
                charset = contentType.charset(UTF8);
            }
            requestLogSB.append("\n");
            if (isPlaintext(buffer)) {
                requestLogSB.append(buffer.readString(charset)).append("\n");
                requestLogSB.append("--> END ").append(request.method())
                        .append(" (").append(requestBody.contentLength()).append("-byte body)");
            } else {
                requestLogSB.append("--> END ").append(request.method()).append(" (binary ")
                        .append(requestBody.contentLength()).append("-byte body omitted)");
            }
        }
        LogUtils.debug("HttpMethod", requestLogSB.toString());

        // The timing covers the later interceptors and the network exchange, not the logging
        // above.
        long startNs = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (Exception e) {
            LogUtils.debug("HttpMethod", "<-- HTTP FAILED: requestId="+id+"\n" + request.url()+"\n" + e);
            throw e;
        }
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);
        if(request.url().toString().endsWith("res/market/price")){    // the response of this endpoint is not logged
            return response;
        }

        ResponseBody responseBody = response.body();
        StringBuilder responseLogSB = new StringBuilder();
        // Read before buffering. An unknown length of -1 still lets the text be logged; only an
        // explicit 0 skips it.
        long contentLength = responseBody.contentLength();

        //response log
        responseLogSB.append("<-- RESPONSE, id=").append(id).append("\n")
                .append(response.code())
                .append(response.message().isEmpty() ? "" : ' ' + response.message())
                .append(' ')
                .append(response.request().url())
                .append(" (").append(tookMs).append("ms")
                .append(')');
        // False for replies that carry no body because of their status or method, such as a HEAD
        // reply or a 204 without Content-Length.
        if (HttpHeaders.hasBody(response)) {
            BufferedSource source = responseBody.source();
            source.request(Long.MAX_VALUE); // Buffer the entire body.
            Buffer buffer = source.buffer();
            Charset charset = UTF8;
            MediaType contentType = responseBody.contentType();
            if (contentType != null) {
                // An unknown charset name throws UnsupportedCharsetException; in that case the
                // reply is returned with only its status line logged.
                try {
                    charset = contentType.charset(UTF8);
                } catch (UnsupportedCharsetException e) {
                    responseLogSB.append("Couldn't decode the response body; charset is likely malformed.\n");
                    responseLogSB.append("<-- END HTTP");
                    LogUtils.debug("HttpMethod", responseLogSB.toString());
                    return response;
                }
            }
            if (!isPlaintext(buffer)) {
                responseLogSB.append("<-- END HTTP (binary ").append(buffer.size()).append("-byte body omitted)");
                LogUtils.debug("HttpMethod", responseLogSB.toString());
                return response;
            }
            if (contentLength != 0) {
                // Reads a clone so the body buffer stays intact for the caller's own read.
                String responseStr = buffer.clone().readString(charset);
                responseLogSB.append("\n");
                int max_length = 3000;
                // A 7500-character body gives num = 2. The first entry holds the header lines plus
                // characters 0 to 2999, the second holds 3000 to 5999, and the final entry holds
                // the remaining 1500 with the END line. A body of exactly 6000 characters logs two
                // pieces and then an END line with an empty remainder.
                if (responseStr.length() > max_length){    // long bodies are logged in chunks of max_length
                    int num = responseStr.length() / max_length;
                    for (int i = 0; i < num; i++) {
                        LogUtils.debug("HttpMethod", responseLogSB.append(responseStr.substring(i * max_length, (i + 1) * max_length)).append("\n").toString());
                        responseLogSB = new StringBuilder();
                    }
                    responseStr = responseStr.substring(num * max_length);  //剩余的字符串(不足max_length)
                }
                responseLogSB.append(responseStr);
            }
            // buffer.size() is the body's full byte count, which can differ from the number of
            // characters logged for multi-byte text.
            responseLogSB.append("<-- END HTTP (").append(buffer.size()).append("-byte body)");
            LogUtils.debug("HttpMethod", responseLogSB.toString());
            return response;
        } else {
            responseLogSB.append("<-- END HTTP");
            LogUtils.debug("HttpMethod", responseLogSB.toString());
            return response;
        }
    }
}
