// Stand-in for the Geetest captcha SDK's GT3Listener / GT3BaseListener (com.geetest.sdk, not
// served here): the callbacks of one challenge round; each caller overrides those it needs.
package unnamed;

public abstract class GeetestListener {

    /** The code the challenge reports as it goes (1 once passed). */
    public void onReceiveCaptchaCode(int code) {
    }

    public void onDialogReady(String duration) {
    }

    /** The solved challenge as JSON: geetest_challenge, geetest_validate, geetest_seccode. */
    public void onDialogResult(String result) {
    }

    public void onStatistics(String result) {
    }

    /** The user closed the challenge without solving it. */
    public void onClosed(int status) {
    }

    public void onSuccess() {
    }

    public void onFailed(CaptchaErrorBean error) {
    }

    public void onButtonClick() {
    }
}
