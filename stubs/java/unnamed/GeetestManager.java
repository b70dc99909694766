// Stand-in for the Geetest captcha SDK's GT3GeetestUtils (com.geetest.sdk, not served here). The
// SDK shows a web challenge and hands back its solution; this stand-in shows nothing and reports
// a passed check: geetest_challenge is the challenge the server handed out (setApi1Json),
// geetest_validate is derived from it and geetest_seccode is "<validate>|jordan", the form the
// server stand-in checks. A config without a challenge fails with error code "202".
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GeetestManager {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private GeetestConfig config;
    private boolean started;
    private Runnable pending;

    /**
     * The context is ignored; the SDK shows its dialog in it.
     */
    public GeetestManager(Context context) {
    }

    public void init(GeetestConfig config) {
        this.config = config;
    }

    public void startCustomFlow() {
        started = config != null;
    }

    /** Runs the challenge; its outcome reaches the listener on the main thread. */
    public void getGeetest() {
        if (!started || config.getListener() == null) {
            return;
        }
        final GeetestListener listener = config.getListener();
        cancelPending();
        pending = new Runnable() {
            @Override
            public void run() {
                pending = null;
                String challenge = config.getApi1Json() == null ? "" : config.getApi1Json().optString("challenge");
                if (challenge.isEmpty()) {
                    listener.onFailed(new CaptchaErrorBean("202", "no challenge", 0, challenge, "custom", "standin"));
                    return;
                }
                listener.onDialogReady("0");
                listener.onReceiveCaptchaCode(1);
                listener.onDialogResult(solve(challenge));
                listener.onSuccess();
            }
        };
        handler.post(pending);
    }

    /** The validate value the server stand-in expects for a challenge. */
    public static String validateFor(String challenge) {
        return Integer.toHexString(("geetest:" + challenge).hashCode());
    }

    private static String solve(String challenge) {
        String validate = validateFor(challenge);
        try {
            return new JSONObject()
                    .put("geetest_challenge", challenge)
                    .put("geetest_validate", validate)
                    .put("geetest_seccode", validate + "|jordan")
                    .toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Does nothing; in the SDK it shows the dialog's success state.
     */
    public void showSuccessDialog() {
    }

    public void dismissGeetestDialog() {
        cancelPending();
    }

    public void changeDialogLayout() {
    }

    public void destroy() {
        cancelPending();
        started = false;
        config = null;
    }

    private void cancelPending() {
        if (pending != null) {
            handler.removeCallbacks(pending);
            pending = null;
        }
    }
}
