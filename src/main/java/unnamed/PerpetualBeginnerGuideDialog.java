/*
 * A dialog fragment that shows the perpetual beginner guide layout and dismisses itself when the
 * confirm text is tapped.
 */
package unnamed;

import android.view.View;

import com.quarenia.trade.R;

/**
 * The perpetual contract guide for beginners, opened from the perpetual function pop-up: a short
 * introduction to trading perpetual contracts, closed by its button.
 */
public final class PerpetualBeginnerGuideDialog extends BaseDialogFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_perpetual_beginner_guide;
    }

    @Override
    protected void initListeners() {
        // If there is no view yet, no listener is set and the confirm text does nothing.
        View view = getView();
        if (view != null) {
            view.findViewById(R.id.tv_guide_confirm).setOnClickListener(v -> dismiss());
        }
    }
}
