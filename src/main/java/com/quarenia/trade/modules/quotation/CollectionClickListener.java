package com.quarenia.trade.modules.quotation;

import android.view.View;

import com.quarenia.trade.event.account.NeedLoginEvent;
import com.quarenia.trade.model.quotation.HotSearchCoinItem;
import com.quarenia.trade.modules.quotation.search.QuotationHotSearchCoinAdapter;
import com.quarenia.trade.utils.AppContextHolder;
import com.quarenia.trade.utils.UserSession;

import org.greenrobot.eventbus.EventBus;

import unnamed.LoginCheckAspect;
import unnamed.br0;
import unnamed.dr0;
import unnamed.vq0;
import unnamed.xq0;

/**
 * Handles the star on a hot-coin row: a tap adds the coin to the collection or removes it, and
 * only for a signed-in user.
 */
class CollectionClickListener implements QuotationHotSearchCoinAdapter.OnCollectionClickListener {

    private final QuotationSearchActivity activity;

    CollectionClickListener(QuotationSearchActivity activity) {
        this.activity = activity;
    }

    private static vq0.a joinPoint = null;

    // Static join point describing onCollectionClick for the login-check aspect
    private static void createJoinPoint() {
        dr0 factory = new dr0("QuotationSearchActivity.java", CollectionClickListener.class);
        joinPoint = factory.h("method-execution",
          factory.g("1", "onCollectionClick", "com.quarenia.trade.modules.quotation.QuotationSearchActivity$4",
            "android.view.View:int", "v:position", "", "void"),
          184);
    }

    static {
        createJoinPoint();
    }

    @Override
    public void onCollectionClick(View v, int position) {
        // The position is boxed into the join point together with the view, then passed to the
        // login check.
        vq0 point = dr0.d(joinPoint, this, this, v, br0.b(position));
        checkLoginAndClick(this, v, position, point, LoginCheckAspect.aspectOf(),
          (xq0) point);
    }

    private static final void performCollectionClick(CollectionClickListener collectionListener, View v, int position, vq0 point) {
        // A null item means the position no longer maps to a row, so the tap is dropped.
        HotSearchCoinItem item = collectionListener.activity.mCoinAdapter.getItem(position);
        if (item == null) {
            return;
        }
        String coinType = item.getAsset();
        // The current state decides the action, so each tap toggles the coin in or out of the
        // collection.
        boolean isCollected = collectionListener.activity.mCoinAdapter.getCollectedAssets().contains(coinType);
        if (isCollected) {
            collectionListener.activity.removeFromCollection(coinType, position);
        } else {
            collectionListener.activity.addToCollection(coinType, position);
        }
    }

    // Posts a login request instead of handling the click when there is no session
    private static final void checkLoginAndClick(CollectionClickListener collectionListener, View v, int position, vq0 point, LoginCheckAspect aspect, xq0 proceedingPoint) {
        if (!UserSession.hasToken(AppContextHolder.getContext())) {
            EventBus.getDefault().post(new NeedLoginEvent());
            return;
        }

        // Any exception from the click is printed and swallowed, so a failure never crashes the
        // listener.
        try {
            performCollectionClick(collectionListener, v, position, proceedingPoint);
            return;
        } catch (Throwable th) {
            th.printStackTrace();
            return;
        }
    }
}
