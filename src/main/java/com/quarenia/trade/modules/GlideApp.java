/*
 * Static entry points that fetch Glide's request manager for a Context, activity, fragment or view
 * and cast it to AppRequestManager; the cast throws ClassCastException unless Glide is set up to
 * create that subclass.
 */
package com.quarenia.trade.modules;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

public final class GlideApp {
    public static AppRequestManager with(Context context) {
        return (AppRequestManager) Glide.with(context);
    }

    public static AppRequestManager with(FragmentActivity activity) {
        return (AppRequestManager) Glide.with(activity);
    }

    public static AppRequestManager with(Fragment fragment) {
        return (AppRequestManager) Glide.with(fragment);
    }

    public static AppRequestManager with(View view) {
        return (AppRequestManager) Glide.with(view);
    }
}
