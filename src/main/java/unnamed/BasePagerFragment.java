/*
 * Runs the older pager pages. All view setup happens inside onCreateView, and the first load waits
 * until the page is both visible in its pager and its activity has been created. Three flags carry
 * that state: isUserVisible from setUserVisibleHint, isActivityCreated from onActivityCreated, and
 * isDataLoaded after the first load. Whichever of the two events comes last triggers
 * loadDataIfNeeded. setUserVisibleHint also reports a page being hidden and scrolls a reshown page
 * back to its top.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarenia.trade.base.component.activity.BaseActivity;

/**
 * The older pages' base: inflates getLayoutId() into rootView, binds it, then runs initViews,
 * initData, updateView and initListeners (registerEventBus before them); readArguments gets the arguments in onCreate. loadData and then
 * onVisible run the first time the page is visible (every time when isLazyLoad()).
 */
public abstract class BasePagerFragment extends BaseLayoutFragment {
    protected boolean isActivityCreated;
    protected boolean isDataLoaded;
    /**
     * Taken from getUserVisibleHint() in onActivityCreated. A fragment's hint is true unless a
     * pager sets it, so a page outside a pager loads as soon as its activity is created.
     */
    protected boolean isUserVisible;
    protected View rootView;

    /**
     * Runs onVisible only once the fragment is both visible and attached to a created activity;
     * passing true forces a reload even after data was loaded.
     */
    private void loadDataIfNeeded(boolean z) {
        // For example, a page that is visible, has its activity created, is already loaded and
        // gets z false: nothing runs. With isLazyLoad() true, z is true, so the page reloads every
        // time it is shown.
        if (this.isUserVisible && this.isActivityCreated && (!this.isDataLoaded || z)) {
            loadData();
            onVisible();
            // Set right after loadData and onVisible return, even if those only started
            // asynchronous work.
            this.isDataLoaded = true;
            onLoadComplete();
        }
    }

    /**
     * Runs after each load that loadDataIfNeeded started (loadData and onVisible have run).
     */
    protected void onLoadComplete() {
    }

    /**
     * The page's first load when it shows; a page without one of its own (onVisible or loadData)
     * loads as its pull to refresh does.
     */
    protected void onVisible() {
        if (!BaseActivity.declaresOwn(this, BasePagerFragment.class, "loadData")) {
            onRefresh();
        }
    }

    protected void loadData() {
    }

    /**
     * Reloads what the fragment shows once the market connection is back; subclasses call it from
     * their connection events and skip the reload while hidden.
     */
    protected void refresh() {
    }

    /**
     * Registers the page's @Subscribe methods, before its views are set up; BaseLayoutFragment
     * unregisters it when the page is destroyed.
     */
    protected void registerEventBus() {
    }

    protected void initViews() {
    }

    /**
     * Shows what initData has read (the arguments), before initListeners runs.
     */
    protected void updateView() {
    }

    protected void initListeners() {
    }

    /**
     * Runs once the views are bound, for arguments that go straight into views.
     */
    protected void readArguments() {
    }

    protected void readArguments(Bundle bundle) {
    }

    /**
     * True for a page that takes EventBus events: it is registered when created, and BaseLayoutFragment
     * unregisters it when destroyed.
     */
    protected boolean isEventBusEnabled() {
        return false;
    }

    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        this.isActivityCreated = true;
        // A pager may set the hint before the activity exists. Reading it here picks up that
        // value, so an already selected page loads now.
        this.isUserVisible = getUserVisibleHint();
        loadDataIfNeeded(false);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The check prevents a second registration if the registerEventBus hook has registered the
        // page as well.
        if (isEventBusEnabled() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Bundle arguments = getArguments();
        if (arguments != null) {
            readArguments(arguments);
        }
    }

    /**
     * Views must exist before initData and initListener run, so rootView is inflated first.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.rootView = layoutInflater.inflate(getLayoutId(), viewGroup, false);
        // bindViews in BaseLayoutFragment binds against contentView, so it must be set before that
        // call.
        this.contentView = this.rootView;
        bindViews();
        initRefreshListeners();
        registerEventBus();
        // Runs after bindViews, so readArguments() can write straight into bound views.
        // readArguments(Bundle) has already run in onCreate.
        readArguments();
        initViews();
        initData();
        updateView();
        initListeners();
        return this.rootView;
    }

    /**
     * With lazy loading enabled, every visibility change to visible reloads; otherwise data loads
     * only the first time.
     */
    @Override
    public void setUserVisibleHint(boolean z) {
        super.setUserVisibleHint(z);
        this.isUserVisible = z;
        // Both callbacks wait until the activity is created, so they never run before the page's
        // views exist.
        if (!z && this.isActivityCreated) {
            onPageHidden();
        }
        // Only a page that has already loaded scrolls to its top; a first showing loads instead.
        if (z && this.isActivityCreated && this.isDataLoaded) {
            scrollToTop();
        }
        loadDataIfNeeded(isLazyLoad());
    }

    /**
     * A page shown again in its pager starts from its top.
     */
    protected void scrollToTop() {
    }

    /**
     * The page was swiped away in its pager.
     */
    protected void onPageHidden() {
    }
}
