/*
 * Toggles a hot-search coin in or out of the user's collection, but only when a login token
 * exists. The static initializer builds one join-point description at class load, and each click
 * wraps its view and position in a join point from it. checkLoginAndClick then either posts
 * NeedLoginEvent or runs performCollectionClick. That method reads the row's asset from the
 * activity's mCoinAdapter and asks the activity to add or remove it, depending on whether the
 * adapter's collected set already holds it.
 */
package com.quarenia.trade.modules.quotation;

import android.view.View;

import com.quarenia.trade.event.account.NeedLoginEvent;
import com.quarenia.trade.model.quotation.HotSearchCoinItem;
import com.quarenia.trade.modules.quotation.search.QuotationHotSearchCoinAdapter;
import com.quarenia.trade.utils.AppContextHolder;
import com.quarenia.trade.utils.UserSession;

import org.greenrobot.eventbus.EventBus;

import unnamed.LoginCheckAspect;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;

class CollectionClickListener implements QuotationHotSearchCoinAdapter.OnCollectionClickListener {

    /**
     * Source of mCoinAdapter and of the add/remove calls. It is read through package-private
     * members, so this class must stay in the activity's package.
     */
    private final QuotationSearchActivity activity;

    CollectionClickListener(QuotationSearchActivity activity) {
        this.activity = activity;
    }

    /**
     * Set once at class load by createJoinPoint, before any click can reach onCollectionClick.
     */
    private static JoinPoint.StaticPart joinPoint = null;

    // Static join point describing onCollectionClick for the login-check aspect
    private static void createJoinPoint() {
        Factory factory = new Factory("QuotationSearchActivity.java", CollectionClickListener.class);
        joinPoint = factory.makeSJP("method-execution",
          factory.makeMethodSig("1", "onCollectionClick", "com.quarenia.trade.modules.quotation.QuotationSearchActivity$4",
            "android.view.View:int", "v:position", "", "void"),
          184);
    }

    static {
        createJoinPoint();
    }

    @Override
    public void onCollectionClick(View v, int position) {
        // The int position is boxed with Conversions.intObject because join-point arguments are
        // held as objects.
        JoinPoint point = Factory.makeJP(joinPoint, this, this, v, Conversions.intObject(position));
        checkLoginAndClick(this, v, position, point, LoginCheckAspect.aspectOf(),
          (ProceedingJoinPoint) point);
    }

    private static final void performCollectionClick(CollectionClickListener collectionListener, View v, int position, JoinPoint point) {
        // A null item for this position ends the click with no request sent.
        HotSearchCoinItem item = collectionListener.activity.mCoinAdapter.getItem(position);
        if (item == null) {
            return;
        }
        String coinType = item.getAsset();
        // Membership picks the direction: a collected asset gets a delete request, any other gets
        // an add request. The set itself changes only in the activity's success callbacks.
        boolean isCollected = collectionListener.activity.mCoinAdapter.getCollectedAssets().contains(coinType);
        if (isCollected) {
            collectionListener.activity.removeFromCollection(coinType, position);
        } else {
            collectionListener.activity.addToCollection(coinType, position);
        }
    }

    // Posts a login request instead of handling the click when there is no session
    private static final void checkLoginAndClick(CollectionClickListener collectionListener, View v, int position, JoinPoint point, LoginCheckAspect aspect, ProceedingJoinPoint proceedingPoint) {
        // With no token, nothing is sent; NeedLoginEvent is posted for whatever subscriber opens
        // login.
        if (!UserSession.hasToken(AppContextHolder.getContext())) {
            EventBus.getDefault().post(new NeedLoginEvent());
            return;
        }

        try {
            performCollectionClick(collectionListener, v, position, proceedingPoint);
            return;
        } catch (Throwable th) {
            th.printStackTrace();
            return;
        }
    }
}
