/*
 * Binds the trade order type glossary layout and gives typed access to the back button, the
 * content column and four groups of header, arrow and content views. bind casts the root, and the
 * constructor finds each id under it in field order, so a returned instance holds all fourteen
 * views. The first absent id aborts binding with its resource name. Only the root-level inflate
 * exists here; there is no overload that takes a parent.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarenia.trade.R;

/**
 * The view binding of activity_trade_order_type_glossary (TradeOrderTypeGlossaryActivity): the
 * back button, the content column and the four entries' headers, arrows and content texts.
 */
public final class ActivityTradeOrderTypeGlossaryBinding {
    private final LinearLayout rootView;
    public final ImageView backButton;
    public final LinearLayout contentLayout;
    public final LinearLayout firstHeader;
    public final LinearLayout secondHeader;
    public final LinearLayout thirdHeader;
    public final LinearLayout fourthHeader;
    public final ImageView ivFirstArrow;
    public final ImageView ivSecondArrow;
    public final ImageView ivThirdArrow;
    public final ImageView ivFourthArrow;
    public final TextView tvFirstContent;
    public final TextView tvSecondContent;
    public final TextView tvThirdContent;
    public final TextView tvFourthContent;

    /**
     * rootView and view are the same object when reached through bind. The headers are
     * LinearLayouts, so a header id placed on another view type fails with ClassCastException at
     * its assignment.
     */
    private ActivityTradeOrderTypeGlossaryBinding(LinearLayout rootView, View view) {
        this.rootView = rootView;
        backButton = find(view, R.id.back_button);
        contentLayout = find(view, R.id.content_layout);
        firstHeader = find(view, R.id.first_header);
        secondHeader = find(view, R.id.second_header);
        thirdHeader = find(view, R.id.third_header);
        fourthHeader = find(view, R.id.fourth_header);
        ivFirstArrow = find(view, R.id.iv_first_arrow);
        ivSecondArrow = find(view, R.id.iv_second_arrow);
        ivThirdArrow = find(view, R.id.iv_third_arrow);
        ivFourthArrow = find(view, R.id.iv_fourth_arrow);
        tvFirstContent = find(view, R.id.tv_first_content);
        tvSecondContent = find(view, R.id.tv_second_content);
        tvThirdContent = find(view, R.id.tv_third_content);
        tvFourthContent = find(view, R.id.tv_fourth_content);
    }

    /**
     * Every view is required, otherwise bind throws naming the missing id.
     */
    private static <T extends View> T find(View view, int id) {
        T found = view.findViewById(id);
        if (found == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        return found;
    }

    public static ActivityTradeOrderTypeGlossaryBinding bind(View view) {
        // The cast to LinearLayout happens before any lookup.
        return new ActivityTradeOrderTypeGlossaryBinding((LinearLayout) view, view);
    }

    public static ActivityTradeOrderTypeGlossaryBinding inflate(LayoutInflater inflater) {
        // Inflates with a null parent and attachToRoot false, so no layout params are generated
        // for the root and it is not attached to anything.
        return bind(inflater.inflate(R.layout.activity_trade_order_type_glossary, null, false));
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}
