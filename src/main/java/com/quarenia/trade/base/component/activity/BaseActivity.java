/*
 * Every screen goes through onCreate in a fixed order: the theme, a login check that may end the
 * screen at once, the intent, the base layout with the screen's layout inside, the removal of the
 * title bar when it is gone, the binding, then the title bar, the refresh layout and the screen's
 * hooks. Whether data is requested once in onCreate or on every onResume is chosen by
 * needsDataPreload, and requestData falls back to onRefresh for screens without their own. onStop
 * and onResume work together for the gesture lock: the last stop records when the app left, and a
 * later resume may ask for the pattern. onDestroy undoes the dialog, the event bus registration
 * and the binding.
 */
package com.quarenia.trade.base.component.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quarenia.trade.R;
import com.quarenia.trade.event.account.NeedLoginEvent;
import com.quarenia.trade.modules.QuareNiaApplication;
import com.quarenia.trade.utils.AppContextHolder;
import com.quarenia.trade.utils.GesturePwdPrefs;
import com.quarenia.trade.utils.KeyboardUtils;
import com.quarenia.trade.utils.LanguageUtils;
import com.quarenia.trade.utils.StatusBarUtils;
import com.quarenia.trade.utils.MmkvUtils;
import com.quarenia.trade.utils.ToastUtils;
import com.quarenia.trade.widget.ProgressLayout;
import com.quarenia.trade.widget.SimpleTextWatcher;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import unnamed.LoadingDialog;

/**
 * The screens' base. onCreate runs the hooks in this order: handleIntent, the layout (the title
 * bar of base_activity with getLayoutId() inside it), the ButterKnife binding of this class's
 * _ViewBinding, the title bar, registerEventBus, initViews, bindListeners, initData, requestData
 * and onInitComplete. Being an RxLifecycle activity, requests compose bindUntilEvent(DESTROY).
 * The screen's layout sits in base_content, a ProgressLayout: showContent, showError, showEmpty
 * and their kin switch it between the screen's views and the error or empty panels (only the part
 * inside the layout's own progress_layout, where it has one).
 */
public abstract class BaseActivity extends RxAppCompatActivity implements View.OnClickListener {

    /**
     * Set by the binding; null when the bar left the tree in onCreate.
     */
    protected Toolbar mToolbar;
    protected ImageView mIvClose;
    protected TextView mTvTitle;
    protected ImageView mIvRightOne;
    protected TextView mTvRightTitle;
    protected View mTitleDivider;
    /**
     * Set by initRefreshLayout when the layout has a SwipeRefreshLayout with the id
     * refresh_layout.
     */
    protected SwipeRefreshLayout mRefreshLayout;
    /**
     * The outer base_content, or the layout's own progress_layout when it has one; null when
     * neither is a ProgressLayout.
     */
    protected ProgressLayout mProgressLayout;

    /**
     * Whether this screen asks for the gesture password when it comes back to the front (see
     * checkGestureLock); set before super.onResume, where it is read.
     */
    protected boolean needGestureLock = false;

    /**
     * A layout that draws its own header (its back or close, its title) tags that view
     * "title_bar"; a full-screen page tags its root. Such a screen has no title bar unless its
     * hasToolbar/getToolbarMode says so; then the header gives way to the bar (giveWayToTitleBar),
     * whose back clicks the header's view tagged "title_bar_back" and whose title reads the one
     * tagged "title_bar_title".
     */
    private static final String TAG_OWN_TITLE_BAR = "title_bar";
    private static final String TAG_OWN_BACK = "title_bar_back";
    private static final String TAG_OWN_TITLE = "title_bar_title";

    /**
     * The content's view tagged "title_bar", found once in onCreate; it decides hasToolbar.
     */
    private View mOwnTitleBar;
    private Unbinder unbinder;
    /**
     * The dialog on screen, or null; showProgressDialog makes a new one each time.
     */
    private LoadingDialog progressDialog;

    /**
     * The screen's own layout, put under the title bar; 0 or less for a screen without one.
     */
    protected abstract int getLayoutId();

    /**
     * The screen's resources take the language chosen in the settings (LanguageUtils), so a
     * screen created after the choice shows it.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageUtils.applyLocale(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int themeId = getThemeId();
        // Set before super.onCreate so the window and the views it makes take this theme.
        if (themeId != 0) {
            setTheme(themeId);
        }
        super.onCreate(savedInstanceState);
        // A screen that needs a session asks for a login instead of opening without one. The
        // stored token (UserSession keeps it encrypted under "token") tells whether there is one.
        if (isLoginRequired() && TextUtils.isEmpty(MmkvUtils.getString("token", null))) {
            EventBus.getDefault().post(new NeedLoginEvent());
            // Returning here leaves the views unmade and the hooks unrun; onDestroy still runs,
            // and its own steps each check for a missing dialog, binding or registration.
            finish();
            return;
        }
        if (isFullScreen()) {
            // Added before setContentView, so the first layout already has the status bar hidden.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        initExtras();
        handleIntent(getIntent());
        setContentView(R.layout.base_activity);
        ViewGroup content = findViewById(R.id.base_content);
        if (content instanceof ProgressLayout) {
            mProgressLayout = (ProgressLayout) content;
            mProgressLayout.setRetryLoadDataCallback(this::onRetry);
        }
        View contentView = content != null ? createContentView() : null;
        if (contentView != null && contentView.getLayoutParams() != null) {
            // Inflated against base_content, the view keeps the sizes from its XML root; a view
            // made in code without any fills the content.
            content.addView(contentView);
        } else if (contentView != null) {
            content.addView(contentView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // A layout with its own progress_layout (as the fragments' have) keeps the views outside it,
        // such as a filter row, shown in every page state: the states switch that part only.
        View ownStates = contentView != null ? contentView.findViewById(R.id.progress_layout) : null;
        if (ownStates instanceof ProgressLayout) {
            // Replacing the outer layout means showError and the other states switch only this
            // inner part.
            mProgressLayout = (ProgressLayout) ownStates;
            mProgressLayout.setRetryLoadDataCallback(this::onRetry);
        }
        // findViewWithTag checks the content's root too, so a tagged root counts as a header.
        mOwnTitleBar = contentView != null ? contentView.findViewWithTag(TAG_OWN_TITLE_BAR) : null;
        // getToolbarMode depends on mOwnTitleBar, so the lookup above must come first.
        if (getToolbarMode() == View.GONE) {
            // A screen without the title bar may have its own views under the bar's ids (login's
            // iv_close): the bar and its divider leave the tree, so that the binding finds those.
            ViewGroup frame = (ViewGroup) findViewById(R.id.base_toolbar).getParent();
            // Done before ButterKnife.bind, which then finds the layout's own view with the bar's
            // id rather than the bar's.
            frame.removeView(findViewById(R.id.base_toolbar));
            frame.removeView(findViewById(R.id.view_title_divider));
        }
        // Binding comes before initTitleBar and the hooks, which read the bound fields.
        unbinder = ButterKnife.bind(this);
        initStatusBar();
        initTitleBar();
        initRefreshLayout();
        registerEventBus();
        initViews();
        bindListeners();
        initData();
        if (needsDataPreload()) {
            // With needsDataPreload false, onResume requests instead, so the data never loads
            // twice on opening.
            requestData();
        }
        onInitComplete();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Kept so a later getIntent returns this intent, not the one the screen was opened with.
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needGestureLock) {
            checkGestureLock();
        }
        if (!needsDataPreload()) {
            requestData();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The application counts this stop in super.onStop; none left means the app went to the
        // background, which is when the gesture lock's away time starts.
        QuareNiaApplication application = AppContextHolder.getQuareNiaApplication();
        if (application != null && application.getActivityCount() == 0) {
            GesturePwdPrefs.saveLeaveTime(this);
        }
    }

    /**
     * Opens the gesture unlock screen when a gesture password is set and on, and the app was in
     * the background longer than the lock's timeout; not while the unlock screen shows or once
     * this session is unlocked. The away time restarts here, so the lock asks once per absence.
     */
    protected void checkGestureLock() {
        QuareNiaApplication application = AppContextHolder.getQuareNiaApplication();
        // No check while the unlock screen is already up, which keeps it from opening twice, or
        // after this session was unlocked.
        if (application != null && (application.isGestureActivityShowing() || application.isUnlockSuccess())) {
            return;
        }
        if (GesturePwdPrefs.isGestureEnabled(this)) {
            GesturePwdPrefs.checkLockOnResume(this);
            GesturePwdPrefs.saveLeaveTime(this);
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog goes before super.onDestroy takes the window away; releaseResources runs
        // while the views are still bound, then the event bus and the binding are let go.
        dismissProgressDialog();
        releaseResources();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Runs on every finish, including the one the login check makes in onCreate.
        hideKeyboard();
        super.finish();
    }

    // ---- hooks --------------------------------------------------------------------------------

    /**
     * The screen's own views, inflated from getLayoutId(); null when it has none.
     */
    protected View createContentView() {
        if (getLayoutId() <= 0) {
            return null;
        }
        // base_content is passed only for the layout params; attachToRoot false leaves the adding
        // to onCreate.
        return LayoutInflater.from(this).inflate(getLayoutId(), (ViewGroup) findViewById(R.id.base_content), false);
    }

    /**
     * A theme to apply before the views are made; 0 keeps the manifest's.
     */
    protected int getThemeId() {
        return R.style.AppTheme_Base;
    }

    protected boolean isLoginRequired() {
        // True makes onCreate check for a stored token and, with none, post NeedLoginEvent and
        // finish.
        return false;
    }

    protected boolean isFullScreen() {
        return false;
    }

    protected void initExtras() {
    }

    /**
     * Reads the intent's extras; runs before the views exist, and again with a new intent.
     */
    protected void handleIntent(Intent intent) {
    }

    protected void initStatusBar() {
        if (!isFullScreen()) {
            // A full-screen screen keeps the status bar as its window flags left it.
            StatusBarUtils.setStatusBar(this);
        }
    }

    protected boolean needRegisterEventBus() {
        return false;
    }

    /**
     * Registers this screen's @Subscribe methods when needRegisterEventBus() says so.
     */
    protected void registerEventBus() {
        // The isRegistered check avoids a second registration, which EventBus refuses with an
        // exception.
        if (needRegisterEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    protected void initViews() {
    }

    protected void bindListeners() {
    }

    /**
     * Sets up what the screen shows from local state.
     */
    protected void initData() {
    }

    /**
     * Fetches the screen's data from the server when it opens (and on a retry); a screen without
     * one of its own loads as its pull to refresh does.
     */
    protected void requestData() {
        // A screen whose class declares requestData runs only its own; calling super.requestData
        // from it then does nothing, since this check still finds the override.
        if (!declaresOwn(this, BaseActivity.class, "requestData")) {
            onRefresh();
        }
    }

    /** Whether the object's class, below base, declares the method (without parameters) itself. */
    public static boolean declaresOwn(Object object, Class<?> base, String method) {
        // Walks from the runtime class up to, but not including, base: if A declares requestData
        // and B extends A without one, B still gives true. getDeclaredMethod finds any visibility,
        // but only a method with no parameters.
        for (Class<?> type = object.getClass(); type != null && type != base; type = type.getSuperclass()) {
            try {
                type.getDeclaredMethod(method);
                return true;
            } catch (NoSuchMethodException e) {
                // not here: look further up
            }
        }
        return false;
    }

    /**
     * Whether onCreate already requests the data; false requests it each time the screen is
     * resumed instead (a screen whose subscriptions follow it being shown).
     */
    protected boolean needsDataPreload() {
        return true;
    }

    protected void onInitComplete() {
    }

    protected void releaseResources() {
    }

    protected void hideKeyboard() {
        KeyboardUtils.hideKeyboard(this);
    }

    // ---- title bar ----------------------------------------------------------------------------

    /**
     * True unless the screen's layout draws its own header (a view tagged "title_bar").
     */
    protected boolean hasToolbar() {
        // Before onCreate's lookup, mOwnTitleBar is null and this gives true.
        return mOwnTitleBar == null;
    }

    /**
     * The title bar's visibility (View.VISIBLE, INVISIBLE or GONE).
     */
    protected int getToolbarMode() {
        return hasToolbar() ? View.VISIBLE : View.GONE;
    }

    protected int getTitleResId() {
        return 0;
    }

    /**
     * A title worked out at run time; wins over getTitleResId() when not null.
     */
    protected CharSequence getTitleText() {
        return null;
    }

    protected boolean isBackEnabled() {
        return true;
    }

    protected int getNavIconRes() {
        return 0;
    }

    protected int getRightIconResId() {
        return 0;
    }

    protected int getRightTitleRes() {
        return 0;
    }

    protected CharSequence getRightTitleText() {
        return null;
    }

    protected int getMenuResId() {
        return 0;
    }

    protected boolean showTitleBarDivider() {
        return true;
    }

    /**
     * For the views a screen hands `this` as their click listener; the title bar has its own.
     */
    @Override
    public void onClick(View view) {
    }

    protected void onIvCloseClick() {
        onBackPressed();
    }

    protected void onIvRightOneClick() {
    }

    protected void onTvTitleRightClick() {
    }

    /**
     * Fills the title bar that the binding found (BaseActivity_ViewBinding).
     */
    private void initTitleBar() {
        if (mToolbar == null) {
            // A screen without the title bar has no bar to fill; a close of its own (iv_close) that
            // its binding leaves unwired goes to onIvCloseClick, as the bar's would.
            if (mIvClose != null && !mIvClose.hasOnClickListeners()) {
                // Only when the binding left it without a listener, so a screen's own handler is
                // kept.
                mIvClose.setOnClickListener(v -> onIvCloseClick());
            }
            return;
        }
        int mode = getToolbarMode();
        mToolbar.setVisibility(mode);
        // The divider shows only with a visible bar and showTitleBarDivider true.
        mTitleDivider.setVisibility(mode == View.VISIBLE && showTitleBarDivider() ? View.VISIBLE : View.GONE);

        refreshTitle();

        // The back button shows with the word over its placeholder image (their frame).
        ((View) mIvClose.getParent()).setVisibility(isBackEnabled() ? View.VISIBLE : View.GONE);
        if (getNavIconRes() != 0) {
            mIvClose.setImageResource(getNavIconRes());
        }
        // Set every time; giveWayToTitleBar may replace it below.
        mIvClose.setOnClickListener(v -> onIvCloseClick());

        if (getRightIconResId() != 0) {
            mIvRightOne.setImageResource(getRightIconResId());
            mIvRightOne.setVisibility(View.VISIBLE);
            mIvRightOne.setOnClickListener(v -> onIvRightOneClick());
        }
        CharSequence rightTitle = getRightTitleText();
        // Text wins over a resource, as with the title.
        if (rightTitle == null && getRightTitleRes() != 0) {
            rightTitle = getText(getRightTitleRes());
        }
        if (rightTitle != null) {
            mTvRightTitle.setText(rightTitle);
            mTvRightTitle.setVisibility(View.VISIBLE);
            mTvRightTitle.setOnClickListener(v -> onTvTitleRightClick());
        }
        if (getMenuResId() != 0) {
            mToolbar.inflateMenu(getMenuResId());
            // Menu clicks take the same path as options menu items.
            mToolbar.setOnMenuItemClickListener(this::onOptionsItemSelected);
        }
        // A full-screen page's root (the content's own root, in base_content) stays.
        if (mode == View.VISIBLE && mOwnTitleBar != null
                && mOwnTitleBar.getParent() != findViewById(R.id.base_content)) {
            giveWayToTitleBar();
        }
    }

    /**
     * The screen keeps the title bar over a layout that draws its own header: the header goes
     * (its views stay, gone, for the code that binds them), the bar's back does what the header's
     * back did, and the bar's title reads the header's title, as the screen sets it.
     */
    private void giveWayToTitleBar() {
        mOwnTitleBar.setVisibility(View.GONE);
        View ownBack = mOwnTitleBar.findViewWithTag(TAG_OWN_BACK);
        if (ownBack != null) {
            mIvClose.setOnClickListener(v -> {
                // performClick gives false when the header's back has no listener; then the bar's
                // default back runs.
                if (!ownBack.performClick()) {
                    onIvCloseClick();
                }
            });
        }
        View ownTitle = mOwnTitleBar.findViewWithTag(TAG_OWN_TITLE);
        // The header's text is mirrored only when the screen sets no title of its own, and the
        // watcher carries its later changes over.
        if (ownTitle instanceof TextView && getTitleText() == null && getTitleResId() == 0) {
            mTvTitle.setText(((TextView) ownTitle).getText());
            ((TextView) ownTitle).addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    // mTvTitle is null once the binding is undone in onDestroy.
                    if (mTvTitle != null) {
                        mTvTitle.setText(s);
                    }
                }
            });
        }
    }

    /**
     * Shows getTitleText() (or getTitleResId()) in the title bar again, for a title that depends
     * on state the screen changed; does nothing before the title bar is bound.
     */
    protected void refreshTitle() {
        if (mTvTitle == null) {
            return;
        }
        CharSequence title = getTitleText();
        if (title != null) {
            mTvTitle.setText(title);
        } else if (getTitleResId() != 0) {
            mTvTitle.setText(getTitleResId());
        }
    }

    // ---- refresh and loading ------------------------------------------------------------------

    protected boolean isRefreshEnabled() {
        return false;
    }

    /**
     * Whether the swipe-back gesture closes the screen; a screen may set it from its intent (the
     * hybrid pages' "gesture" option) or override isSwipeBackEnabled.
     */
    protected boolean gestureEnabled = false;

    protected boolean isSwipeBackEnabled() {
        return gestureEnabled;
    }

    /**
     * A pull on the layout's refresh_layout; also the first load of a screen that has no
     * requestData of its own.
     */
    protected void onRefresh() {
    }

    protected void onRetry() {
        // The error panel's retry button lands here, so a retry repeats the screen's first load,
        // or onRefresh through requestData.
        requestData();
    }

    public void stopRefreshing() {
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    private void initRefreshLayout() {
        View view = findViewById(R.id.refresh_layout);
        if (view instanceof SwipeRefreshLayout) {
            mRefreshLayout = (SwipeRefreshLayout) view;
            // The pull gesture follows isRefreshEnabled; with it off no listener is set.
            mRefreshLayout.setEnabled(isRefreshEnabled());
            if (isRefreshEnabled()) {
                mRefreshLayout.setOnRefreshListener(this::onRefresh);
            }
        }
    }

    public void showProgressDialog() {
        showProgressDialog(true);
    }

    /**
     * Only one dialog shows at a time; a call while one shows is ignored.
     */
    public void showProgressDialog(boolean cancelable) {
        // A finishing screen gets no dialog, since its window is going away.
        if (isFinishing() || (progressDialog != null && progressDialog.isShowing())) {
            return;
        }
        progressDialog = new LoadingDialog(this);
        progressDialog.setDialogCancelable(cancelable);
        progressDialog.show();
    }

    public boolean isProgressDialogShowing() {
        return progressDialog != null && progressDialog.isShowing();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared even when not showing, so the next show builds a new dialog.
        progressDialog = null;
    }

    public void showLoading() {
        // Not cancelable, unlike showProgressDialog().
        showProgressDialog(false);
    }

    public void hideLoading() {
        dismissProgressDialog();
        // Ends both ways a load is shown: the dialog and the pull-to-refresh spinner.
        stopRefreshing();
    }

    // ---- page states (the ProgressLayout around the screen's layout) --------------------------

    public void showContent() {
        // Like the page states below, does nothing on a screen without a ProgressLayout.
        if (mProgressLayout != null) {
            mProgressLayout.showContent();
        }
    }

    /**
     * The page's spinner in place of its views, until another state replaces it.
     */
    public void showProgress() {
        if (mProgressLayout != null) {
            mProgressLayout.showProgress();
        }
    }

    /**
     * The error panel with its retry button (which runs onRetry); content already shown stays.
     */
    public void showError() {
        if (mProgressLayout != null) {
            mProgressLayout.showError();
        }
    }

    /**
     * A request that failed for want of a network: the error panel, and the network hint.
     */
    public void showNetError() {
        showError();
        ToastUtils.show(R.string.network_error);
    }

    public void showEmpty() {
        if (mProgressLayout != null) {
            mProgressLayout.showEmpty();
        }
    }

    public void showEmptyWithText(String text) {
        if (mProgressLayout != null) {
            mProgressLayout.showEmptyMessage(text);
        }
    }
}
