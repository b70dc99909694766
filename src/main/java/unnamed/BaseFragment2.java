package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment2 extends BaseFragment4 {
    protected boolean isActivityCreated;
    protected boolean isDataLoaded;
    protected boolean isUserVisible;

    /**
     * Runs onVisible only once the fragment is both visible and attached to a created activity;
     * passing true forces a reload even after data was loaded.
     */
    private void loadDataIfNeeded(boolean z) {
        if (this.isUserVisible && this.isActivityCreated && (!this.isDataLoaded || z)) {
            onVisible();
            this.isDataLoaded = true;
        }
    }

    protected abstract void onVisible();

    protected void parseArguments(Bundle bundle) {
    }

    protected boolean isLazyLoadEnabled() {
        return false;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        this.isActivityCreated = true;
        loadDataIfNeeded(false);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        if (arguments != null) {
            parseArguments(arguments);
        }
    }

    /**
     * Views must exist before initData and initListener run, so rootView is inflated first.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.rootView = layoutInflater.inflate(getLayoutId(), viewGroup, false);
        initView();
        initData();
        initListener();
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
        loadDataIfNeeded(isLazyLoadEnabled());
    }
}
