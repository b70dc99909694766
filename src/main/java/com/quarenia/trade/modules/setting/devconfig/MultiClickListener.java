/*
 * Calls onMultiClick after a run of clicks each under 500 ms apart, skipping the callback under
 * monkey tests.
 */
package com.quarenia.trade.modules.setting.devconfig;

import android.app.ActivityManager;
import android.view.View;

public abstract class MultiClickListener implements View.OnClickListener {
    private final int targetClickCount;
    private int clickCount;
    private long lastClickTime = 0;

    public MultiClickListener(int clickCount) {
        this.targetClickCount = clickCount;
    }

    public abstract void onMultiClick(View v);

    @Override
    public void onClick(View v) {
        if (clickCount == targetClickCount) {
            if (!ActivityManager.isUserAMonkey()) {
                onMultiClick(v);
            }
            // 不论是否是 monkey 测试，都需要将clickCount归零，避免clickCount一直连续自增
            clickCount = 0;
        }
        long time = System.currentTimeMillis();
        // Gaps under 500 ms count up and a longer gap resets to 0; the check above runs first, so
        // a target of 3 fires on the fifth quick click.
        if (time - lastClickTime < 500) {
            clickCount++;
        } else {
            clickCount = 0;
        }
        lastClickTime = time;
    }
}
