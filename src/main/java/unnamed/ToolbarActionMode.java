/*
 * Runs an action mode on an ActionBarContextView. Title, subtitle and custom view calls are
 * forwarded to that view. The menu is a MenuBuilder whose callback is this object, so item
 * selections and menu mode changes come back here and pass on to the ActionModeCallback. The
 * callback is asked to prepare the menu on invalidateMenu, and is told in finish, at most once,
 * that the mode was destroyed.
 */
package unnamed;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.ActionBarContextView;

import java.lang.ref.WeakReference;

public class ToolbarActionMode extends ActionModeBase implements MenuBuilder.Callback {
    private Context context;
    private ActionBarContextView actionBarView;
    private ActionModeCallback callback;
    private boolean finished;
    private WeakReference<View> customViewRef;

    private MenuBuilder menu;

    public ToolbarActionMode(Context context, ActionBarContextView actionBarView, ActionModeCallback callback, boolean isFinishOnExit) {
        this.context = context;
        this.actionBarView = actionBarView;
        this.callback = callback;
        // The menu uses the context bar's own context, and its items default to showing as actions
        // when there is room.
        this.menu = new MenuBuilder(actionBarView.getContext())
                .setDefaultShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        this.menu.setCallback(this);
    }

    @Override
    public void finish() {
        // finished makes finish idempotent, since repeated calls return early, so
        // onDestroyActionMode runs at most once.
        if (finished) {
            return;
        }
        finished = true;
        this.actionBarView.sendAccessibilityEvent(32);
        this.callback.onDestroyActionMode(this);
    }

    @Override
    public View getCustomView() {
        // Only a weak reference is kept, so this returns null if no custom view was set or if it
        // has been garbage collected.
        return customViewRef != null ? customViewRef.get() : null;
    }

    @Override
    public Menu getMenu() {
        return menu;
    }

    @Override
    public MenuInflater getMenuInflater() {
        // Each call creates a new inflater bound to the context bar's context.
        return new ActionMenuInflater(actionBarView.getContext());
    }

    @Override
    public CharSequence getSubtitle() {
        return this.actionBarView.getSubtitle();
    }

    @Override
    public CharSequence getTitle() {
        return this.actionBarView.getTitle();
    }

    @Override
    public void invalidateMenu() {
        this.callback.onPrepareActionMode(this, menu);
    }

    @Override
    public boolean isTitleOptional() {
        return this.actionBarView.j();
    }

    @Override
    public void setCustomView(View view) {
        this.actionBarView.setCustomView(view);
        // Clearing the reference on null keeps getCustomView in step with the view passed last.
        this.customViewRef = view != null ? new WeakReference<>(view) : null;
    }

    @Override
    public void setSubtitle(int resId) {
        setSubtitle(context.getString(resId));
    }

    @Override
    public void setSubtitle(CharSequence subtitle) {
        this.actionBarView.setSubtitle(subtitle);
    }

    @Override
    public void setTitle(int resId) {
        setTitle(context.getString(resId));
    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder menuBuilder, MenuItem menuItem) {
        return callback.onActionItemClicked(this, menuItem);
    }

    @Override
    public void onMenuModeChange(MenuBuilder menu) {
        this.invalidateMenu();
        actionBarView.l();
    }

    @Override
    public void setTitle(CharSequence title) {
        this.actionBarView.setTitle(title);
    }

    @Override
    public void setTitleOptional(boolean optional) {
        // The flag is stored in the base class and also pushed to the context bar so both agree.
        super.setTitleOptional(optional);
        this.actionBarView.setTitleOptional(optional);
    }
}
