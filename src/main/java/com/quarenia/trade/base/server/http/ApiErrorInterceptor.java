/*
 * Turns a successful HTTP reply whose JSON body carries a nonzero code into a thrown ApiException,
 * so the call fails instead of returning data. The body is buffered whole and read only through
 * clones, which leaves the ResponseBody unconsumed for the converter further up. Any other reply
 * passes through untouched.
 */
package com.quarenia.trade.base.server.http;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.GzipSource;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiErrorInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String url_path_request = request.url().toString();

        //=================== response data ===================
        Response response = chain.proceed(request);
        ResponseBody responseBody = response.body();
        if (responseBody == null) {
            return response;
        }
        // Read before buffering. It is -1 for an unknown length, such as a chunked body, and such
        // a body is still checked; only an explicit 0 skips parsing.
        long contentLength = responseBody.contentLength();
        BufferedSource source = responseBody.source();
        source.request(Long.MAX_VALUE);
        Buffer buffer = source.buffer();

        //=================== gzip uncompress ===================
        if ("gzip".equals(response.headers().get("Content-Encoding"))) {
            // Inflates a clone into a new buffer, so the source's own buffer keeps the compressed
            // bytes for downstream readers.
            GzipSource gzippedResponseBody = new GzipSource(buffer.clone());
            buffer = new Buffer();
            buffer.writeAll(gzippedResponseBody);
        }

        //=================== encode ===================
        MediaType contentType = responseBody.contentType();
        Charset charset = null;
        if (contentType == null || contentType.charset(StandardCharsets.UTF_8) == null) {
            charset = StandardCharsets.UTF_8;
        } else {
            charset = contentType.charset(StandardCharsets.UTF_8);
        }
        if (response.code() != 200 || charset == null) {
            return response;
        }
        if (contentLength == 0) {
            return response;
        }

        //=================== response body ===================
        String responseStr = buffer.clone().readString(charset);
        //error code
        JSONObject jo = null;
        try {
            jo = new JSONObject(responseStr);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        if (jo != null) {
            // A body without a code yields -1 and throws too. For example, {"code":0} passes,
            // {"code":1001,"message":"x"} throws ApiException(1001, "x"), and a JSON array or
            // non-JSON text fails to parse and passes through.
            int code = jo.optInt("code", -1);
            if (code != 0) {
                ApiException apiException = new ApiException(jo.optInt("code", -1), jo.optString("message"));
                if (jo.optJSONObject("data") != null) {
                    apiException.setData(jo.optJSONObject("data"));
                }
                throw apiException;
            }
        }
        return response;
    }
}
