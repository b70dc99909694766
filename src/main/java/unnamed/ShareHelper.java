/*
 * Shares a perpetual position as a card. For a signed-in user the referral info is fetched with
 * RxJava on the io scheduler and delivered on the main thread. Every path (success, failure or no
 * session) ends in showCard, which builds the popup and shows it centred on the activity's decor
 * view. The activity is checked alive before the request and again when the answer arrives.
 */
package unnamed;

import android.app.Activity;
import android.view.Gravity;

import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpClient;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.model.account.refer.ReferInfo;
import com.quarenia.trade.model.perpetual.PerpetualPosition;
import com.quarenia.trade.utils.ActivityUtils;
import com.quarenia.trade.utils.UserSession;
import com.quarenia.trade.widget.popupwindow.PerpetualPopupWindow;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Shares a perpetual position as a card (PerpetualPopupWindow, which hands its picture to the
 * system share sheet), with the QR code of the user's referral link. A signed-out user, or a
 * failed referral lookup, shares with an empty referral code.
 */
public class ShareHelper {

    public static void share(Activity activity, PerpetualPosition position) {
        if (!ActivityUtils.isActivityAlive(activity) || position == null) {
            return;
        }
        // Without a token the referral request is skipped entirely, so nothing goes to the
        // network.
        if (!UserSession.hasToken(activity)) {
            showCard(activity, position, "");
            return;
        }
        HttpClient.getInstance()
                .getApi()
                .fetchReferInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpCallback<HttpResult<ReferInfo>>() {
                    @Override
                    public void onSuccess(HttpResult<ReferInfo> result) {
                        ReferInfo referInfo = result.getData();
                        // A response without data still opens the card, with an empty code.
                        showCard(activity, position, referInfo == null ? "" : referInfo.getReferralCode());
                    }

                    @Override
                    public void onError(ResponseError error) {
                        showCard(activity, position, "");
                    }
                });
    }

    private static void showCard(Activity activity, PerpetualPosition position, String referralCode) {
        // the screen may have closed while the referral code was fetched
        if (!ActivityUtils.isActivityAlive(activity)) {
            return;
        }
        PerpetualPopupWindow popupWindow = new PerpetualPopupWindow(activity);
        // A null code from the server is turned into "" here, so bind never receives null.
        popupWindow.bind(position, referralCode == null ? "" : referralCode);
        // The decor view serves as the anchor whose window the popup attaches to; Gravity.CENTER
        // with zero offsets places the card in the middle of the window.
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }
}
