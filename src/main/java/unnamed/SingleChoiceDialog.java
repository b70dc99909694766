/*
 * A dialog anchored to the bottom of the screen that shows a list of strings as tappable rows and
 * reports which row was chosen. Callers set the items, the selected value and the listener. These
 * are read only when initData builds the rows, so they must be set before it runs. initData clears
 * the container and calls addItemView once per item; each row gets a centred label, a highlight
 * when it matches the selected value, and a divider unless it is the last row. Tapping a row
 * dismisses the dialog and then calls the listener with that row's index and string.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarenia.trade.R;
import com.quarenia.trade.utils.DensityUtils;
import com.quarenia.trade.utils.StringUtils;
import com.quarenia.trade.widget.TextWithDrawableView;

import java.util.List;

public class SingleChoiceDialog extends BaseDialog {
    private TextView titleView;
    private LinearLayout listContainer;
    private LinearLayout cancelView;

    private String selectedValue;
    private List<String> items;
    private OnItemClickListener listener;

    public SingleChoiceDialog(Context context) {
        this(context, 0);
    }

    public SingleChoiceDialog(Context context, int themeResId) {
        super(context, R.style.AppUpdateDialogStyle);
    }

    public void setSelectedValue(String selectedValue) {
        this.selectedValue = selectedValue;
    }

    /**
     * Only the reference is stored; changes to the list appear the next time initData rebuilds the
     * rows.
     */
    public void setItems(List<String> items) {
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_single_choice;
    }

    @Override
    protected int getAnimationStyle() {
        return R.style.ImageBannerDialogStyle;
    }

    @Override
    protected void initViews() {
        super.initViews();
        listContainer = (LinearLayout) findViewById(R.id.ll_list_container);
        cancelView = (LinearLayout) findViewById(R.id.view_cancel_background);
        titleView = findViewById(R.id.tv_title);
    }

    @Override
    protected boolean isCanceledOnTouchOutside() {
        // Touches outside the dialog do not close it. Only the title, the cancel area or an item
        // does.
        return false;
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        titleView.setOnClickListener(view -> dismiss());
        cancelView.setOnClickListener(view -> dismiss());
    }

    @Override
    protected void initData() {
        // Clearing first stops repeated calls from duplicating rows. A null or empty list leaves
        // the container empty.
        listContainer.removeAllViews();
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                String item = items.get(i);
                // The isLast flag leaves out the divider under the final row. For example, three
                // items get dividers under indexes 0 and 1 only.
                addItemView(item, i, i == items.size() - 1);
            }
        }
    }

    @Override
    protected void initWindow() {
        initWindowBackground();
        setWindowAnimations(getAnimationStyle());
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Full screen width combined with bottom gravity makes the dialog span the bottom edge.
        lp.width = DensityUtils.getScreenWidth(getContext());
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setAttributes(lp);
    }

    private void addItemView(String value, int index, boolean isLast) {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The click handler reads this row tag back as the value it reports.
        linearLayout.setTag(value);

        TextView textView = new TextWithDrawableView(getContext());
        textView.setTag(value);
        textView.setTextSize(15);
        textView.setTextColor(getContext().getResources().getColor(R.color.quick_letter_index_bar_text_color));
        textView.setText(value);
        textView.setGravity(Gravity.CENTER);
        textView.setCompoundDrawablePadding(DensityUtils.dp2px(getContext(), 5f));

        // The match ignores case, so a selected value of "usd" highlights the item "USD". Every
        // matching item is highlighted, and values that StringUtils.isNullString rejects are never
        // highlighted.
        if (!StringUtils.isNullString(value) && value.equalsIgnoreCase(selectedValue)) {
            textView.setTextColor(getContext().getResources().getColor(R.color.rise_color));
        }

        linearLayout.setOnClickListener(view -> {
            // The dialog is dismissed before the callback runs. The index is captured per row from
            // the loop counter.
            dismiss();
            String tag = (String) view.getTag();
            if (listener != null) {
                listener.onItemClick(index, tag);
            }
        });
        linearLayout.setLayoutParams(linearLayoutParams);
        linearLayout.addView(textView);

        // getLayoutParams is non-null here only because addView gave the child default
        // LinearLayout params, and the cast relies on that.
        LinearLayout.LayoutParams textParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
        textParams.gravity = Gravity.CENTER;
        textParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        textParams.height = DensityUtils.dp2px(getContext(), 50f);
        textView.setLayoutParams(textParams);
        if (!isLast) {
            View view = new View(getContext());
            view.setBackgroundColor(getContext().getResources().getColor(R.color.long_short_ratio_chart_bg_color));
            // A divider 0.5dp high across the full width, placed under the label inside the same
            // row.
            LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getContext(), 0.5f));
            view.setLayoutParams(viewParams);
            linearLayout.addView(view);
        }
        listContainer.addView(linearLayout);
    }

    public interface OnItemClickListener {
        void onItemClick(int index, String value);
    }
}
