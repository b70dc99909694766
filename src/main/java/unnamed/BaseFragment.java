/*
 * Fixes the setup order for fragments built on BaseLayoutFragment, and adds a visible-again
 * callback and pull-to-refresh that runs requestData. onCreateView only inflates and stores the
 * view; all setup happens afterwards in onViewCreated, where each hook can rely on the ones before
 * it. onUserVisible covers both ways a fragment comes back into view: a resume while not hidden,
 * and an unhide while resumed.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.greenrobot.eventbus.EventBus;

/**
 * The tab and page fragments' base. Once its view exists it runs, in order: the ButterKnife
 * binding and the refresh/progress layouts (BaseLayoutFragment), readArguments, registerEventBus,
 * initViews, initListeners, initData and requestData; onUserVisible runs each time the fragment
 * comes back into view (resumed and not hidden).
 */
public abstract class BaseFragment extends BaseLayoutFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored in contentView because the parent's bindViews reads it there.
        contentView = inflater.inflate(getLayoutId(), container, false);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // bindViews must run first, because initRefreshListeners uses the refresh and progress
        // layouts it finds.
        bindViews();
        setupBanner();
        initRefreshListeners();
        readArguments();
        registerEventBus();
        initViews();
        initListeners();
        initData();
        requestData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment still resumes along with its activity; this check limits onUserVisible
        // to fragments that are on screen.
        if (!isHidden()) {
            onUserVisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // An unhide while paused waits for onResume to report it, so onUserVisible runs once, not
        // twice.
        if (!hidden && isResumed()) {
            onUserVisible();
        }
    }

    /**
     * Sets up a banner pager once the views are bound, before initViews.
     */
    protected void setupBanner() {
    }

    /**
     * Reads getArguments(); the views are bound by then. By default hands non-null arguments to
     * readArguments(Bundle).
     */
    protected void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            readArguments(args);
        }
    }

    protected void readArguments(Bundle args) {
    }

    protected boolean needRegisterEventBus() {
        return false;
    }

    /**
     * Registers this fragment's @Subscribe methods when needRegisterEventBus() says so;
     * BaseLayoutFragment unregisters in onDestroy.
     */
    protected void registerEventBus() {
        // The isRegistered check stops a recreated view, for example after a return from the back
        // stack, from registering the same fragment again, which EventBus rejects with an
        // exception.
        if (needRegisterEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    protected void initViews() {
    }

    protected void initListeners() {
    }

    /**
     * Fetches the page's data from the server; also run on a pull to refresh.
     */
    protected void requestData() {
    }

    @Override
    protected void onRefresh() {
        // A pull runs the same request as the first load.
        requestData();
    }

    protected void onUserVisible() {
    }
}
