// Stand-in for the Geetest captcha SDK's GT3ConfigBean (com.geetest.sdk, not served here): the
// settings of one challenge round and the listener that hears its outcome.
package unnamed;

import org.json.JSONObject;

public class GeetestConfig {
    private int pattern = 1;
    private boolean canceledOnTouchOutside = true;
    private String lang;
    private int timeout;
    private int webviewTimeout;
    private JSONObject api1Json;
    private GeetestListener listener;

    public void setPattern(int pattern) {
        this.pattern = pattern;
    }

    public int getPattern() {
        return pattern;
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getLang() {
        return lang;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setWebviewTimeout(int webviewTimeout) {
        this.webviewTimeout = webviewTimeout;
    }

    /** The server's first-step answer (challenge, gt, success, new_captcha). */
    public void setApi1Json(JSONObject api1Json) {
        this.api1Json = api1Json;
    }

    public JSONObject getApi1Json() {
        return api1Json;
    }

    public void setListener(GeetestListener listener) {
        this.listener = listener;
    }

    public GeetestListener getListener() {
        return listener;
    }
}
