/*
 * Drives HttpCallback.onError(Throwable) directly with built exceptions and records what reaches
 * the subclass. ResponseErrors go into errors, and LogoutEvent and MaintainModeEvent posts reach
 * events through the Events subscriber on the default EventBus. The finished and completed
 * counters count onFinish and onComplete. setUp hands HttpCallback the Robolectric application's
 * resources, from which the local messages are compared, and registers the subscriber. tearDown
 * undoes both, because the default EventBus and HttpCallback's resources are static and outlive a
 * single test.
 */
package com.quarenia.trade.base.server.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonParseException;
import com.quarenia.trade.R;
import com.quarenia.trade.event.MaintainModeEvent;
import com.quarenia.trade.event.account.LogoutEvent;
import com.tencent.mmkv.MMKV;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import retrofit2.HttpException;
import retrofit2.Response;

/**
 * HttpCallback.onError(Throwable) as its comments give it: every failure becomes a ResponseError
 * with a local code and text, except code 5000 (a maintenance event) and HTTP 401 (a logout),
 * which never reach onError(ResponseError); onComplete (and with it onFinish) runs on every path,
 * as the screens that end their loading dialog there expect.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpCallbackTest {

    /**
     * JUnit builds a new instance of this class for each test, so these lists and counters start
     * empty every time; indexes such as errors.get(1) follow the order of the onError calls.
     */
    private final List<ResponseError> errors = new ArrayList<>();
    private final List<Object> events = new ArrayList<>();
    private int finished;
    private int completed;
    private Application app;

    public class Events {
        @Subscribe
        public void onLogout(LogoutEvent event) {
            events.add(event);
        }

        @Subscribe
        public void onMaintain(MaintainModeEvent event) {
            events.add(event);
        }
    }

    private final Events subscriber = new Events();

    private final HttpCallback<String> callback = new HttpCallback<String>() {
        @Override
        public void onSuccess(String data) {
        }

        @Override
        public void onError(ResponseError error) {
            errors.add(error);
        }

        @Override
        public void onFinish() {
            finished++;
        }

        @Override
        public void onComplete() {
            completed++;
            // Keeps the superclass behaviour, which the class comment gives as running onFinish,
            // so counting here doesn't change what finished records.
            super.onComplete();
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        MMKV.initialize(app);
        // The local texts asserted below are read with app.getString on the same resource IDs, so
        // HttpCallback must resolve them against these same resources.
        HttpCallback.setResources(app.getResources());
        EventBus.getDefault().register(subscriber);
    }

    @After
    public void tearDown() {
        // Without this, a subscriber from an earlier test would stay registered on the default
        // EventBus and collect a later test's posts into its own list.
        EventBus.getDefault().unregister(subscriber);
        HttpCallback.clearResources();
    }

    @Test
    public void http401LogsOutWithoutAnError() {
        // Response.error builds a retrofit error response with status 401 and an empty JSON body,
        // wrapped in HttpException the way a failed retrofit call reports it.
        callback.onError(new HttpException(Response.error(401,
                ResponseBody.create(MediaType.parse("application/json"), "{}"))));

        assertTrue(errors.isEmpty());
        // Exactly one event arrives: the logout, with no maintenance event alongside it.
        assertEquals(1, events.size());
        assertTrue(events.get(0) instanceof LogoutEvent);
        assertEquals(1, finished);
    }

    @Test
    public void code5000PostsTheMaintenanceEndInsteadOfAnError() throws Exception {
        ApiException maintenance = new ApiException(5000, "maintenance");
        // The maintenance end travels in the exception's data under end_time and must come out on
        // the event unchanged.
        maintenance.setData(new JSONObject().put("end_time", 1700000000L));

        callback.onError(maintenance);

        assertTrue(errors.isEmpty());
        assertEquals(1700000000L, ((MaintainModeEvent) events.get(0)).getEnd_time());
        assertEquals(1, finished);
    }

    @Test
    public void otherApiCodesKeepTheServerCodeMessageAndData() throws Exception {
        ApiException apiException = new ApiException(3132, "too many requests");
        apiException.setData(new JSONObject().put("retry", 3));

        callback.onError(apiException);

        assertEquals(3132, errors.get(0).getCode());
        assertEquals("too many requests", errors.get(0).getMessage());
        // The data object is passed through as it was, so retry still reads back as 3.
        assertEquals(3, errors.get(0).getData().getInt("retry"));
    }

    @Test
    public void parseFailureAndTimeoutGetLocalCodes() {
        callback.onError(new JsonParseException("bad json"));
        callback.onError(new SocketTimeoutException("timeout"));

        assertEquals(1001, errors.get(0).getCode());
        assertEquals(app.getString(R.string.parse_error), errors.get(0).getMessage());
        assertEquals(1006, errors.get(1).getCode());
        assertEquals(app.getString(R.string.http_failed), errors.get(1).getMessage());
        // Two onError calls produce two onFinish calls, so each failure ends its call exactly
        // once.
        assertEquals(2, finished);
    }

    @Test
    public void anErrorEndsInOnCompleteAsTheScreensThatHideTheirLoadingThereExpect() {
        callback.onError(new ApiException(3, "wrong code"));

        assertEquals(3, errors.get(0).getCode());
        assertEquals(1, completed);
        assertEquals(1, finished);
    }

    @Test
    public void serverErrorsBecomeTheMaintenanceText() {
        callback.onError(new HttpException(Response.error(502,
                ResponseBody.create(MediaType.parse("text/plain"), "bad gateway"))));

        assertEquals(1003, errors.get(0).getCode());
        assertEquals(app.getString(R.string.all_server_maintenance), errors.get(0).getMessage());
        // The plain-text body of the 502 is not turned into data.
        assertNull(errors.get(0).getData());
    }
}
