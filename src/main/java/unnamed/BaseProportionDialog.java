/*
 * Shows one tip dialog that places the given proportion text into a string resource and closes on
 * its confirm button.
 */
package unnamed;

import android.content.Context;
import android.widget.TextView;

import com.quarenia.trade.R;

/**
 * The refer overview's tip on the base proportion: the share of the invited friends' fees that
 * the user's recommend codes split between the user and the friend.
 */
public class BaseProportionDialog extends BaseDialog {
    /**
     * Kept as the caller's text and inserted into the tip unchanged; nothing here parses it.
     */
    private final String baseProportion;

    public BaseProportionDialog(Context context, String baseProportion) {
        super(context, R.style.CommonDialogStyle);
        this.baseProportion = baseProportion;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_base_proportion;
    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.tv_base_proportion)).setText(
                getContext().getString(R.string.refer_base_proportion_tip, baseProportion));
        // The confirm button only dismisses. Back and an outside tap also close the dialog,
        // through BaseDialog's defaults.
        findViewById(R.id.tv_base_proportion_confirm).setOnClickListener(v -> dismiss());
    }
}
