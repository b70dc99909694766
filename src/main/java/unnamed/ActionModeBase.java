package unnamed;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

/**
 * Abstract action mode. Subclasses supply the menu, titles and lifecycle, and this base class only
 * stores a tag and a title hint flag.
 */
public abstract class ActionModeBase {

	public abstract boolean isUiFocusable();

	/**
	 * Each callback receives this type in place of the platform ActionMode.
	 */
	public interface ActionModeCallback {

		void onDestroyActionMode(ActionModeBase am);

		boolean onCreateActionMode(ActionModeBase am, Menu menu);

		boolean onPrepareActionMode(ActionModeBase am, Menu menu);

		boolean onActionItemClicked(ActionModeBase am, MenuItem mi);
	}

	/**
	 * Returns the menu of this action mode.
	 */
	public abstract Menu getMenu();

	public abstract MenuInflater getMenuInflater();

	/**
	 * Set the action mode's title string.
	 */
	public abstract void setTitle(CharSequence text);

	/**
	 * Retrieve the current title.
	 */
	public abstract CharSequence getTitle();

	/**
	 * Set the mode's subtitle string.
	 */
	public abstract void setSubtitle(CharSequence subtitle);

	/**
	 * @return the current mode subtitle string
	 */
	public abstract CharSequence getSubtitle();

	/**
	 * Set a custom view for this action mode.
	 */
	public abstract void setCustomView(View view);

	/**
	 * Resource id forms of the title and subtitle setters.
	 */
	public abstract void setTitleRes(int resId);

	public abstract void setSubtitleRes(int resId);

	/**
	 * @return the custom view for this action mode
	 */
	public abstract View getCustomView();

	/**
	 * Perform a refresh of the action mode and menu.
	 */
	public abstract void invalidate();

	/**
	 * Finishes the action mode.
	 */
	public abstract void finish();

	/**
	 * Holds arbitrary caller data. This class never reads it.
	 */
	private Object tag;

	public Object getTag() {
		return tag;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	/**
	 * Only stored here. Its meaning is left to subclasses and callers.
	 */
	private boolean titleOptionalHint;

	public boolean isTitleOptionalHint() {
		return titleOptionalHint;
	}

	public void setTitleOptionalHint(boolean value) {
		titleOptionalHint = value;
	}
}
