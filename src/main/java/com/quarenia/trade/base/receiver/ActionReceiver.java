/*
 * Starts or stops the exchange and perpetual data services in response to screen unlock and
 * connectivity broadcasts. register builds a receiver, subscribes it to the user-present,
 * screen-off and connectivity-change actions on the given context, and returns it. On unlock, both
 * services are started. On a connectivity change, both are started if AppUtils reports a network
 * and stopped otherwise, and the current NetworkInfo is then passed to NetworkStateDispatcher.
 */
package com.quarenia.trade.base.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.quarenia.trade.datamanager.ExchangeDataService;
import com.quarenia.trade.datamanager.PerpetualDataService;
import com.quarenia.trade.utils.AppContextHolder;
import com.quarenia.trade.utils.AppUtils;
import com.quarenia.trade.utils.LogUtils;

import unnamed.DepthConfig;
import unnamed.NetworkStateDispatcher;
import unnamed.NetworkUtils;

public class ActionReceiver extends BroadcastReceiver {

    /**
     * The registration is dynamic and lasts only while this returned instance stays registered on
     * the context, so the instance must be kept in order to call unregisterReceiver later.
     */
    public static ActionReceiver register(Context context) {
        ActionReceiver actionReceiver = new ActionReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(actionReceiver, intentFilter);
        return actionReceiver;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
            LogUtils.debug("ExchangeDataService", "onReceive: ACTION_USER_PRESENT");
            ExchangeDataService.startService(AppContextHolder.getContext());
            PerpetualDataService.startServiceIfNeeded(AppContextHolder.getContext());
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            boolean networkAvailable = AppUtils.isNetworkAvailable();
            LogUtils.debug("ExchangeDataService", "onReceive: networkAvailable = " + networkAvailable + "  ,isOpen = " + DepthConfig.getInstance().isOpen());
            // Start the data services when the network is back, stop them when it is lost
            if (networkAvailable) {
                ExchangeDataService.startService(AppContextHolder.getContext());
                PerpetualDataService.startServiceIfNeeded(AppContextHolder.getContext());
            } else {
                ExchangeDataService.stopService(AppContextHolder.getContext());
                PerpetualDataService.stopService(AppContextHolder.getContext());
            }
            // Runs after the services change state and on both network outcomes, so dispatcher
            // listeners hear of every connectivity change.
            NetworkInfo networkInfo = NetworkUtils.getNetworkInfo(context);
            NetworkStateDispatcher.getInstance().dispatch(networkInfo);
        }
    }
}
