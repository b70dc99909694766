/*
 * Shows one operator notice at the top of a page and keeps it current. The host wires the bar up
 * with two calls. setLifeCycle attaches an observer that registers the bar on EventBus and
 * refreshes it on start, and unregisters it on stop. setFragmentManager is needed before a tap can
 * open NoticeDialogFragment. refresh is the single path that reads AdminNotificationManager's list
 * for triggerPage and triggerPageParam, keeps the first entry in shownNotification and sets the
 * bar's visibility; update events, the parameter setter and the close button all go through it.
 */
package com.quarenia.trade.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.quarenia.trade.R;
import com.quarenia.trade.event.AdminNotificationUpdateEvent;
import com.quarenia.trade.model.notification.AdminNotification;
import com.quarenia.trade.utils.AdminNotificationManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * The operator's notice bar at the top of a page: shows the first notice that
 * AdminNotificationManager has for the bar's page (app:triggerPage, one of
 * AdminNotification.TRIGGER_PAGE_*) and, where the page has one, its parameter (a market or a
 * coin). A tap opens the notice's text in a dialog; the close button hides this page's notices
 * for good. While the host is started it follows AdminNotificationUpdateEvent; with no notice
 * the bar is gone.
 */
public class AdminNotificationBar extends FrameLayout {

    private final TextView titleView;
    private final String triggerPage;
    private String triggerPageParam;
    /**
     * The notice behind the title now on screen; showContent opens this one, and refresh sets it
     * to null whenever the bar hides.
     */
    private AdminNotification shownNotification;
    private FragmentManager fragmentManager;
    private Lifecycle lifecycle;

    /**
     * EventBus rejects a subscriber that is already registered, so the isRegistered check guards a
     * repeated start. The refresh on start picks up changes made while the host was stopped.
     * ON_DESTROY removes the observer from the owner that sent the event.
     */
    private final LifecycleEventObserver lifecycleObserver = (LifecycleOwner source, Lifecycle.Event event) -> {
        if (event == Lifecycle.Event.ON_START) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            refresh();
        } else if (event == Lifecycle.Event.ON_STOP) {
            EventBus.getDefault().unregister(this);
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            source.getLifecycle().removeObserver(getLifecycleObserver());
        }
    };

    public AdminNotificationBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AdminNotificationBar);
        // This is null when the layout sets no triggerPage; refresh then always hides the bar, and
        // the close button only refreshes.
        triggerPage = a.getString(R.styleable.AdminNotificationBar_triggerPage);
        a.recycle();

        LayoutInflater.from(context).inflate(R.layout.layout_admin_notification_bar, this, true);
        titleView = findViewById(R.id.tv_notification_title);
        ImageView closeView = findViewById(R.id.iv_notification_close);
        // A TextView scrolls a marquee only while it is selected, so this starts the scrolling
        // when the layout asks for a marquee.
        titleView.setSelected(true);
        setOnClickListener(v -> showContent());
        closeView.setOnClickListener(v -> {
            if (triggerPage != null) {
                AdminNotificationManager.INSTANCE.dismissNotifications(triggerPage);
            }
            refresh();
        });
        // The bar stays hidden until refresh finds a notice, which first happens on ON_START or in
        // setCurrentTriggerPageParam.
        setVisibility(GONE);
    }

    private LifecycleEventObserver getLifecycleObserver() {
        return lifecycleObserver;
    }

    /**
     * Follows the host's lifecycle: listens for updates while it is started.
     */
    public void setLifeCycle(Lifecycle lifecycle) {
        // The observer leaves the old lifecycle first, so switching hosts doesn't leave it
        // attached to two of them; passing null only detaches it.
        if (this.lifecycle != null) {
            this.lifecycle.removeObserver(lifecycleObserver);
        }
        this.lifecycle = lifecycle;
        if (lifecycle != null) {
            lifecycle.addObserver(lifecycleObserver);
        }
    }

    /**
     * Where the notice's dialog is shown; without one a tap does nothing.
     */
    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * The page's parameter (the market of a trade page, the coin of a coin page): notices aimed
     * at other parameters of the same page are left out.
     */
    public void setCurrentTriggerPageParam(String param) {
        this.triggerPageParam = param;
        // Refreshes at once, since a new parameter can change which notices match.
        refresh();
    }

    /**
     * Delivery runs on the main thread because refresh changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdminNotificationUpdate(AdminNotificationUpdateEvent event) {
        refresh();
    }

    public void refresh() {
        // Only the first notice, in the manager's order, is shown; a null or empty list hides the
        // bar.
        List<AdminNotification> notifications = triggerPage == null ? null
                : AdminNotificationManager.INSTANCE.getNotificationsToShow(triggerPage, triggerPageParam);
        if (notifications == null || notifications.isEmpty()) {
            shownNotification = null;
            setVisibility(GONE);
            return;
        }
        shownNotification = notifications.get(0);
        titleView.setText(shownNotification.getTitle());
        setVisibility(VISIBLE);
    }

    private void showContent() {
        // FragmentManager throws when a dialog is shown after the host has saved its state, so the
        // tap is ignored in that case.
        if (shownNotification == null || fragmentManager == null || fragmentManager.isStateSaved()) {
            return;
        }
        NoticeDialogFragment.newInstance(shownNotification.getTitle(), shownNotification.getContent())
                .show(fragmentManager, "admin_notification");
    }

    /**
     * A notice's title and text, with one button that closes it.
     */
    public static class NoticeDialogFragment extends DialogFragment {

        /**
         * The title and text go into the arguments, so the dialog can be rebuilt from them when
         * the fragment is recreated.
         */
        static NoticeDialogFragment newInstance(String title, String content) {
            NoticeDialogFragment fragment = new NoticeDialogFragment();
            Bundle args = new Bundle();
            args.putString("title", title);
            args.putString("content", content);
            fragment.setArguments(args);
            return fragment;
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
            Bundle args = requireArguments();
            // A null content is turned into an empty message.
            String content = args.getString("content");
            return new AlertDialog.Builder(requireContext())
                    .setTitle(args.getString("title"))
                    .setMessage(TextUtils.isEmpty(content) ? "" : content)
                    .setPositiveButton(android.R.string.ok, null)
                    .create();
        }
    }
}
