package com.quarenia.trade.modules;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import unnamed.tg;

/**
 * Typed entry points that cast to AppRequestManager. The casts rely on the library being set up to
 * create that subclass.
 */
public final class GlideApp {
    public static AppRequestManager with(Context context) {
        return (AppRequestManager) tg.t(context);
    }

    public static AppRequestManager with(FragmentActivity activity) {
        return (AppRequestManager) tg.w(activity);
    }

    public static AppRequestManager with(Fragment fragment) {
        return (AppRequestManager) tg.v(fragment);
    }

    public static AppRequestManager with(View view) {
        return (AppRequestManager) tg.u(view);
    }
}
