/*
 * Gives every RecyclerView item fixed offsets on all four sides, each passed through
 * DensityUtils.dp2px with the stored context on every getItemOffsets call. With grid edges on and
 * a GridLayoutManager, first-column items lose one side's offset: the right side when
 * LanguageUtils.isRightToLeft() is true, otherwise the left.
 */
package com.quarenia.trade.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarenia.trade.utils.DensityUtils;
import com.quarenia.trade.utils.LanguageUtils;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int left;
    private int top;
    private int right;
    private int bottom;
    private final boolean useGridEdges;

    private final Context context;

    /**
     * Arguments come in top, bottom, left, right order, which differs from the field order;
     * grid-edge handling is off.
     */
    public SpaceItemDecoration(Context context, int top, int bottom, int left, int right) {
        this(context, top, bottom, left, right, false);
    }

    public SpaceItemDecoration(Context context, int top, int bottom, int left, int right, boolean useGridEdges) {
        this.context = context;
        this.top = top;
        this.bottom = bottom;
        this.left = left;
        this.right = right;
        this.useGridEdges = useGridEdges;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.left = DensityUtils.dp2px(context, left);
        outRect.right = DensityUtils.dp2px(context, right);
        outRect.top = DensityUtils.dp2px(context, top);
        outRect.bottom = DensityUtils.dp2px(context, bottom);
        // Positions that are multiples of the span count count as first-column items: with 3
        // spans, positions 0, 3 and 6 match. Other layout managers keep all four offsets.
        if (useGridEdges && parent.getLayoutManager() instanceof GridLayoutManager) {
            int column = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
            if (parent.getChildLayoutPosition(view) % column == 0) {
                if (LanguageUtils.isRightToLeft()) {
                    outRect.right = 0;
                } else {
                    outRect.left = 0;
                }
            }
        }
    }
}
