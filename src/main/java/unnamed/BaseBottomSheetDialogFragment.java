/*
 * Swaps the fragment's dialog for a ViewPagerBottomSheetDialog built with the fragment's theme.
 * initBottomSheet runs after the base onStart has applied its window layout, so sizing done there
 * wins.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;

import com.quarenia.trade.base.component.dialog.ViewPagerBottomSheetDialog;

/**
 * A BaseDialogFragment shown as a bottom sheet (a ViewPagerBottomSheetDialog); initBottomSheet
 * sizes the sheet each time the dialog starts, once its sheet view exists.
 */
public abstract class BaseBottomSheetDialogFragment extends BaseDialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new ViewPagerBottomSheetDialog(requireContext(), getTheme());
    }

    @Override
    public void onStart() {
        super.onStart();
        initBottomSheet();
    }

    protected void initBottomSheet() {
    }
}
