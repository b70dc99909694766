/*
 * Binds the account centre page. inflate inflates the layout without a parent and then calls bind.
 * bind finds thirteen views by ID in a fixed order, throws on the first missing one, and finally
 * requires the root to be a FrameLayout. The header's views are not looked up here;
 * AccountHeaderBinding.bind can be given getRoot(), because findViewById searches the descendants.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.kyleduo.switchbutton.SwitchButton;
import com.quarenia.trade.R;
import com.quarenia.trade.base.component.widget.SettingItemView;

/**
 * Binding for the activity_account_center layout: the scrolling page (header, setting rows,
 * version and share) under a pull-to-refresh, and the action bar laid over its top. The header's
 * own views are bound by AccountHeaderBinding.
 */
public final class ActivityAccountCenterBinding {
    /**
     * Typed as FrameLayout, so getRoot needs no cast; bind casts once when it builds the binding.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ConstraintLayout clActionBar;

    @NonNull
    public final ImageView ivBack;

    /**
     * A third-party SwitchButton view; the lookup only checks that one exists under this ID and is
     * of this type.
     */
    @NonNull
    public final SwitchButton switchNightMode;

    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;

    @NonNull
    public final NestedScrollView nestedScrollView;

    @NonNull
    public final SettingItemView sivPreferenceSettings;

    @NonNull
    public final SettingItemView sivSafetySettings;

    @NonNull
    public final SettingItemView sivCustomerService;

    @NonNull
    public final SettingItemView sivHelpCenter;

    @NonNull
    public final SettingItemView sivBlog;

    @NonNull
    public final SettingItemView sivAbout;

    @NonNull
    public final TextView tvVersion;

    @NonNull
    public final TextView tvShareApp;

    /**
     * Private, so bind is the only way to build a binding and every field has already been checked
     * to be non-null.
     */
    private ActivityAccountCenterBinding(@NonNull FrameLayout rootView, @NonNull ConstraintLayout clActionBar,
                                         @NonNull ImageView ivBack, @NonNull SwitchButton switchNightMode,
                                         @NonNull SwipeRefreshLayout swipeRefreshLayout,
                                         @NonNull NestedScrollView nestedScrollView,
                                         @NonNull SettingItemView sivPreferenceSettings,
                                         @NonNull SettingItemView sivSafetySettings,
                                         @NonNull SettingItemView sivCustomerService,
                                         @NonNull SettingItemView sivHelpCenter, @NonNull SettingItemView sivBlog,
                                         @NonNull SettingItemView sivAbout, @NonNull TextView tvVersion,
                                         @NonNull TextView tvShareApp) {
        // No checks here; bind has already rejected every null.
        this.rootView = rootView;
        this.clActionBar = clActionBar;
        this.ivBack = ivBack;
        this.switchNightMode = switchNightMode;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.nestedScrollView = nestedScrollView;
        this.sivPreferenceSettings = sivPreferenceSettings;
        this.sivSafetySettings = sivSafetySettings;
        this.sivCustomerService = sivCustomerService;
        this.sivHelpCenter = sivHelpCenter;
        this.sivBlog = sivBlog;
        this.sivAbout = sivAbout;
        this.tvVersion = tvVersion;
        this.tvShareApp = tvShareApp;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAccountCenterBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's own layout_ attributes are not turned into LayoutParams until
        // the caller attaches the view, for example with setContentView.
        return bind(inflater.inflate(R.layout.activity_account_center, null, false));
    }

    @NonNull
    public static ActivityAccountCenterBinding bind(@NonNull View rootView) {
        // Declared outside the labelled block so the ID of the failed lookup can still be read
        // after a break.
        int id;
        // Each lookup assigns id first, so after a break id names the first missing view.
        missingId: {
            // cl_action_bar is checked first, so a layout missing several views reports this ID.
            id = R.id.cl_action_bar;
            ConstraintLayout clActionBar = rootView.findViewById(id);
            if (clActionBar == null) {
                break missingId;
            }

            id = R.id.iv_back;
            ImageView ivBack = rootView.findViewById(id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.switch_night_mode;
            // A view found under this ID but of another class fails with ClassCastException, not
            // with the missing-view error.
            SwitchButton switchNightMode = rootView.findViewById(id);
            if (switchNightMode == null) {
                break missingId;
            }

            id = R.id.swipe_refresh_layout;
            SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(id);
            if (swipeRefreshLayout == null) {
                break missingId;
            }

            id = R.id.nested_scroll_view;
            NestedScrollView nestedScrollView = rootView.findViewById(id);
            if (nestedScrollView == null) {
                break missingId;
            }

            id = R.id.siv_preference_settings;
            SettingItemView sivPreferenceSettings = rootView.findViewById(id);
            if (sivPreferenceSettings == null) {
                break missingId;
            }

            id = R.id.siv_safety_settings;
            SettingItemView sivSafetySettings = rootView.findViewById(id);
            if (sivSafetySettings == null) {
                break missingId;
            }

            id = R.id.siv_customer_service;
            SettingItemView sivCustomerService = rootView.findViewById(id);
            if (sivCustomerService == null) {
                break missingId;
            }

            id = R.id.siv_help_center;
            SettingItemView sivHelpCenter = rootView.findViewById(id);
            if (sivHelpCenter == null) {
                break missingId;
            }

            id = R.id.siv_blog;
            SettingItemView sivBlog = rootView.findViewById(id);
            if (sivBlog == null) {
                break missingId;
            }

            id = R.id.siv_about;
            SettingItemView sivAbout = rootView.findViewById(id);
            if (sivAbout == null) {
                break missingId;
            }

            id = R.id.tv_version;
            TextView tvVersion = rootView.findViewById(id);
            if (tvVersion == null) {
                break missingId;
            }

            id = R.id.tv_share_app;
            // This is the last lookup. The root's type is only checked after it, so a missing view
            // is reported before a wrong root type is detected.
            TextView tvShareApp = rootView.findViewById(id);
            if (tvShareApp == null) {
                break missingId;
            }

            // The root must be a FrameLayout or the cast throws ClassCastException.
            return new ActivityAccountCenterBinding((FrameLayout) rootView, clActionBar, ivBack, switchNightMode,
                    swipeRefreshLayout, nestedScrollView, sivPreferenceSettings, sivSafetySettings,
                    sivCustomerService, sivHelpCenter, sivBlog, sivAbout, tvVersion, tvShareApp);
        }

        // Reached only through a break, never after a successful return.
        String missingId = rootView.getResources().getResourceName(id);
        // The message carries the full resource name, for example package:id/tv_share_app, rather
        // than the numeric ID.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
