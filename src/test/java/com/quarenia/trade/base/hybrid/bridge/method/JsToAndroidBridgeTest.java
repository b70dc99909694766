/*
 * Wraps a small Page object, which implements JsBridge, in JsToAndroidBridge, and calls invoke the
 * way page script does. invoke takes a method name, a JSON object of named arguments and the name
 * of a callback. Methods marked @JsExposed are found by name. Their @JsParam parameters are filled
 * from the JSON keys, and a JsResult comes back as a JSON string. A method that takes a
 * JsCallBuilder answers later through the callback instead, and invoke returns null for it.
 */
package com.quarenia.trade.base.hybrid.bridge.method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.quarenia.trade.base.hybrid.bridge.JsCallBuilder;
import com.quarenia.trade.base.hybrid.bridge.JsResult;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsToAndroidBridgeTest {

    /** A page-facing object like NativeInterface. */
    public static class Page implements JsBridge {
        /**
         * Holds the builder that the callback method last received, so the test can read the call
         * it would make.
         */
        JsCallBuilder lastCall;

        @JsExposed
        public JsResult greet(@JsParam("name") String name, @JsParam("times") int times) {
            return JsResult.code(JsResult.CODE_SUCCESS).addData("text", name + "x" + times);
        }

        @JsExposed
        public void later(JsCallBuilder jsCall) {
            lastCall = jsCall.addArgument("1");
        }

        public JsResult hidden() {
            return new JsResult();
        }
    }

    @Test
    public void exposedMethodGetsItsNamedParameters() throws Exception {
        JsToAndroidBridge bridge = new JsToAndroidBridge(new Page());
        // "times" arrives as the JSON number 3 and is bound to an int parameter, so the text is
        // "ann" + "x" + 3.
        JSONObject reply = new JSONObject(bridge.invoke("greet", "{\"name\":\"ann\",\"times\":3}", "undefined"));
        assertEquals(JsResult.CODE_SUCCESS, reply.getInt("code"));
        assertEquals("annx3", reply.getJSONObject("data").getString("text"));
    }

    @Test
    public void callbackMethodAnswersThroughTheNamedFunction() {
        Page page = new Page();
        // The builder already names onToken; adding the argument "1" makes its string form the
        // JavaScript call.
        assertNull(new JsToAndroidBridge(page).invoke("later", "{}", "onToken"));
        assertEquals("javascript:onToken(1)", page.lastCall.toString());
    }

    @Test
    public void unexposedOrUnknownMethodIs404() throws Exception {
        JsToAndroidBridge bridge = new JsToAndroidBridge(new Page());
        assertEquals(404, new JSONObject(bridge.invoke("hidden", "{}", null)).getInt("code"));
        // An unknown name, given through the one-argument invoke, gets the same 404 answer as an
        // unexposed method.
        assertEquals(404, new JSONObject(bridge.invoke("nothing")).getInt("code"));
    }
}
