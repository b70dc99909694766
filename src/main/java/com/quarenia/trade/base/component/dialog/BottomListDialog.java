/*
 * Bottom-anchored choice dialog that builds one TextView row per item in onCreate and wires each
 * row to close the dialog and call the listener. The items and the selected text are fixed at
 * construction. The listener may be set or replaced at any time before a tap, since each row reads
 * the field only when clicked.
 */
package com.quarenia.trade.base.component.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.quarenia.trade.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of choices sliding up from the bottom, the current one highlighted. Tapping a row
 * closes the dialog and reports the row's position and text; cancel only closes it.
 */
public class BottomListDialog extends AppCompatDialog {

    public interface OnItemClickListener {
        void onItemClick(int position, String text);
    }

    private final List<String> items;
    private final String selected;
    private OnItemClickListener listener;

    /**
     * selected is the text of the current choice, or null for none.
     */
    public BottomListDialog(Context context, List<String> items, String selected) {
        super(context, R.style.BaseDialog);
        // A null list becomes empty, and then only the cancel button shows. A given list is kept
        // by reference, so changes made to it before onCreate still appear as rows.
        this.items = items == null ? new ArrayList<>() : items;
        this.selected = selected;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bottom_list);
        Window window = getWindow();
        if (window != null) {
            // Full width at the bottom with the height wrapping the rows.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setWindowAnimations(R.style.BottomDialogAnimationStyle);
        }
        LinearLayout rows = findViewById(R.id.ll_bottom_list_items);
        // 52 dp converted to pixels and rounded, e.g. 104 px at a density of 2.0.
        int rowHeight = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52,
                getContext().getResources().getDisplayMetrics()));
        for (int i = 0; i < items.size(); i++) {
            // Final copies let the click lambda keep this row's position and text.
            final int position = i;
            final String text = items.get(i);
            TextView row = new TextView(getContext());
            row.setText(text);
            row.setGravity(Gravity.CENTER);
            row.setTextSize(16);
            // Matching is by text, so every row whose text equals the selected one is highlighted;
            // a selected text not in the list highlights none.
            row.setTextColor(text.equals(selected) ? Color.parseColor("#1F6FEB") : Color.parseColor("#1A1A1A"));
            row.setOnClickListener(v -> {
                // The dialog is already dismissing when the listener runs.
                dismiss();
                if (listener != null) {
                    listener.onItemClick(position, text);
                }
            });
            rows.addView(row, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
        }
        // Cancel closes the dialog without calling the listener.
        findViewById(R.id.tv_bottom_list_cancel).setOnClickListener(v -> dismiss());
    }
}
