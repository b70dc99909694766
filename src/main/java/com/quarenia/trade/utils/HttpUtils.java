package com.quarenia.trade.utils;

import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpClient;
import com.quarenia.trade.model.http.QuareNiaApi;

import unnamed.FragmentLifecycleEvent;
import unnamed.IoSchedulers;
import unnamed.LifecycleBinder;
import unnamed.LifecycleEvent;
import unnamed.MainThreadSchedulers;
import unnamed.RequestObservable;

public class HttpUtils {

    public static QuareNiaApi getQuareNiaApi() {
        return HttpClient.getInstance().getApi();
    }

    /**
     * Runs the request on the IO scheduler and delivers on the main thread. The subscription is
     * dropped at DESTROY, so the callback does not fire after the owner is gone.
     */
    public static <T> void subscribeUntilDestroy(LifecycleBinder<LifecycleEvent> provider,
                                                 RequestObservable<T> observable, HttpCallback<T> observer) {
        observable.subscribeOn(IoSchedulers.io())
                .observeOn(MainThreadSchedulers.mainThread())
                .compose(provider.bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribe(observer);
    }

    /**
     * Same as above, but bound to the fragment's DESTROY_VIEW, which ends earlier than DESTROY.
     */
    public static <T> void subscribeUntilDestroyView(LifecycleBinder<FragmentLifecycleEvent> provider,
                                                     RequestObservable<T> observable, HttpCallback<T> observer) {
        observable.subscribeOn(IoSchedulers.io())
                .observeOn(MainThreadSchedulers.mainThread())
                .compose(provider.bindUntilEvent(FragmentLifecycleEvent.DESTROY_VIEW))
                .subscribe(observer);
    }
}
