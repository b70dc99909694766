/*
 * Gives access to the shared API instance and subscribes calls so the work runs on the IO
 * scheduler and results reach the Android main thread. The two subscribe helpers differ only in
 * the lifecycle event that disposes the subscription: activity DESTROY or fragment DESTROY_VIEW.
 */
package com.quarenia.trade.utils;

import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpClient;
import com.quarenia.trade.model.http.QuareNiaApi;

import com.trello.rxlifecycle2.android.FragmentEvent;
import io.reactivex.schedulers.Schedulers;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;

public class HttpUtils {

    public static QuareNiaApi getQuareNiaApi() {
        return HttpClient.getInstance().getApi();
    }

    public static <T> void subscribeUntilDestroy(LifecycleProvider<ActivityEvent> provider,
                                                 Observable<T> observable, HttpCallback<T> observer) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(provider.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(observer);
    }

    public static <T> void subscribeUntilDestroyView(LifecycleProvider<FragmentEvent> provider,
                                                     Observable<T> observable, HttpCallback<T> observer) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(provider.bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(observer);
    }
}
