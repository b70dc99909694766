/*
 * Binds the trigger price introduction layout, whose root is a LinearLayout, and resolves the back
 * icon, the container and the three title, arrow and content views by id. bind casts the given
 * view, and the constructor looks up each id under that same root, throwing on the first one
 * missing. Every public field is therefore non-null once an instance exists.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarenia.trade.R;

/**
 * The view binding of the perpetual trigger price type introduction: three sections, each a
 * title, its arrow and a content text.
 */
public final class ActivityIntroductionBinding {
    public final ImageView back;
    public final LinearLayout container;
    public final TextView firstTitle;
    public final TextView secondTitle;
    public final TextView thirdTitle;
    public final ImageView firstArrow;
    public final ImageView secondArrow;
    public final ImageView thirdArrow;
    public final TextView firstContent;
    public final TextView secondContent;
    public final TextView thirdContent;
    public final LinearLayout root;

    /**
     * root serves both as the stored root and as the search root, so every lookup covers the whole
     * inflated tree. The lookups run in field order, starting with the back icon.
     */
    private ActivityIntroductionBinding(LinearLayout root) {
        this.root = root;
        this.back = find(root, R.id.iv_trigger_price_back);
        this.container = find(root, R.id.ll_trigger_price_container);
        this.firstTitle = find(root, R.id.tv_trigger_price_title_0);
        this.secondTitle = find(root, R.id.tv_trigger_price_title_1);
        this.thirdTitle = find(root, R.id.tv_trigger_price_title_2);
        this.firstArrow = find(root, R.id.iv_trigger_price_arrow_0);
        this.secondArrow = find(root, R.id.iv_trigger_price_arrow_1);
        this.thirdArrow = find(root, R.id.iv_trigger_price_arrow_2);
        this.firstContent = find(root, R.id.tv_trigger_price_content_0);
        this.secondContent = find(root, R.id.tv_trigger_price_content_1);
        this.thirdContent = find(root, R.id.tv_trigger_price_content_2);
    }

    /**
     * Every view is required, otherwise bind throws naming its id.
     */
    private static <T extends View> T find(View root, int id) {
        T view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        return view;
    }

    public static ActivityIntroductionBinding bind(View view) {
        // A view that is not a LinearLayout throws ClassCastException here, before any id is
        // looked up.
        return new ActivityIntroductionBinding((LinearLayout) view);
    }

    public static ActivityIntroductionBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ActivityIntroductionBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        // The layout is inflated with attachToRoot false, so the parent only provides layout
        // params. attachToParent true requires a non-null parent, because parent.addView is then
        // called on it directly.
        View inflate = layoutInflater.inflate(R.layout.activity_introduction, parent, false);
        if (attachToParent) {
            parent.addView(inflate);
        }
        return bind(inflate);
    }

    public LinearLayout getRoot() {
        return this.root;
    }
}
