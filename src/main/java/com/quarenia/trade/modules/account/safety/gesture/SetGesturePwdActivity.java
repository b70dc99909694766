/*
 * Acts as LockPatternView's listener and keeps a single piece of state, firstPattern, across two
 * drawings. Each finished drawing is first checked for length. It is then either stored as the
 * first drawing or compared with it; on a match, its GestureUtils string form is saved through
 * GesturePwdPrefs and the screen closes.
 */
package com.quarenia.trade.modules.account.safety.gesture;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity;
import com.quarenia.trade.event.account.GesturePwdCompleteEvent;
import com.quarenia.trade.utils.GesturePwdPrefs;
import com.quarenia.trade.utils.GestureUtils;
import com.quarenia.trade.widget.LockPatternView;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Creates the gesture password: the pattern is drawn twice, must join at least MIN_CELLS dots and
 * must match the second time. It is then saved and GesturePwdCompleteEvent tells the safety screen,
 * which turns the gesture lock on.
 */
public class SetGesturePwdActivity extends BaseActivity implements LockPatternView.OnPatternListener {

    /**
     * Fewest dots a pattern may join: a 3-dot pattern is rejected before it is stored or compared.
     */
    static final int MIN_CELLS = 4;

    private LockPatternView mLockPatternView;
    private TextView mTvHint;
    /** The first drawing, kept until the second one confirms or rejects it; null before it. */
    private String firstPattern;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SetGesturePwdActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_gesture_pwd;
    }

    @Override
    protected int getTitleResId() {
        return R.string.gesture_pwd_set_title;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mLockPatternView = findViewById(R.id.lock_pattern_view);
        mTvHint = findViewById(R.id.tv_gesture_hint);
        mTvHint.setText(R.string.gesture_pwd_draw);
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        mLockPatternView.setOnPatternListener(this);
    }

    @Override
    public void onPatternStart() {
        // Clears the wrong state as soon as a new drawing begins.
        mLockPatternView.setWrong(false);
    }

    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        // A null pattern counts as too short.
        if (pattern == null || pattern.size() < MIN_CELLS) {
            showWrong(getString(R.string.gesture_pwd_too_short, MIN_CELLS));
            return;
        }
        String drawn = GestureUtils.patternToString(pattern);
        if (firstPattern == null) {
            firstPattern = drawn;
            mTvHint.setText(R.string.gesture_pwd_draw_again);
            // The view is cleared after a first drawing; a wrong drawing stays marked until the
            // next onPatternStart.
            mLockPatternView.clearPattern();
            return;
        }
        if (!firstPattern.equals(drawn)) {
            // A mismatch starts over from the first drawing.
            firstPattern = null;
            // The next drawing after this becomes the new first pattern.
            showWrong(getString(R.string.gesture_pwd_not_match));
            return;
        }
        // Saved and announced only after two equal drawings; the event is posted before finish.
        GesturePwdPrefs.saveGesturePwd(this, drawn);
        EventBus.getDefault().post(new GesturePwdCompleteEvent());
        finish();
    }

    private void showWrong(String hint) {
        mTvHint.setText(hint);
        mLockPatternView.setWrong(true);
    }
}
