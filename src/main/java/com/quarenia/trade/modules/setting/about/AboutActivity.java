/*
 * Screen opened through start that gives BaseActivity its layout and title resources, then fills
 * the version text view.
 */
package com.quarenia.trade.modules.setting.about;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity;
import com.quarenia.trade.utils.AppInfo;

/**
 * About the app: its name and the installed version.
 */
public class AboutActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, AboutActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected int getTitleResId() {
        return R.string.about_title;
    }

    @Override
    protected void initViews() {
        super.initViews();
        TextView tvVersion = findViewById(R.id.tv_about_version);
        // The version name from AppInfo fills the format argument of the about_version string.
        tvVersion.setText(getString(R.string.about_version, AppInfo.getVersionName(this)));
    }
}
