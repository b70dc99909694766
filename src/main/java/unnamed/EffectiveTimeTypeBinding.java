/*
 * Binds the effective time type introduction screen. inflate builds its layout and passes the root
 * to bind, whose constructor looks up fourteen required views through find. Each section's title,
 * arrow and content share the same index, 0 to 3, in their field names and ids. The binding only
 * holds these views and sets no state on them.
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
 * The view binding of the perpetual effective time type introduction: four sections, each a
 * title, its arrow and a content text.
 */
public final class EffectiveTimeTypeBinding {
    public final ImageView ivBack;
    public final LinearLayout llContainer;
    public final TextView tvTitle0;
    public final TextView tvTitle1;
    public final TextView tvTitle2;
    public final TextView tvTitle3;
    public final ImageView ivArrow0;
    public final ImageView ivArrow1;
    public final ImageView ivArrow2;
    public final ImageView ivArrow3;
    public final TextView tvContent0;
    public final TextView tvContent1;
    public final TextView tvContent2;
    public final TextView tvContent3;
    /**
     * Public as well as returned by getRoot; both give the same LinearLayout.
     */
    public final LinearLayout root;

    /**
     * Lookups run back arrow, container, the four titles, the four arrows, then the four contents,
     * so with tv_effective_time_title_2 and iv_effective_time_arrow_0 both missing, the error
     * names the title.
     */
    private EffectiveTimeTypeBinding(LinearLayout root) {
        this.root = root;
        this.ivBack = find(root, R.id.iv_effective_time_back);
        this.llContainer = find(root, R.id.ll_effective_time_container);
        this.tvTitle0 = find(root, R.id.tv_effective_time_title_0);
        this.tvTitle1 = find(root, R.id.tv_effective_time_title_1);
        this.tvTitle2 = find(root, R.id.tv_effective_time_title_2);
        this.tvTitle3 = find(root, R.id.tv_effective_time_title_3);
        this.ivArrow0 = find(root, R.id.iv_effective_time_arrow_0);
        this.ivArrow1 = find(root, R.id.iv_effective_time_arrow_1);
        this.ivArrow2 = find(root, R.id.iv_effective_time_arrow_2);
        this.ivArrow3 = find(root, R.id.iv_effective_time_arrow_3);
        this.tvContent0 = find(root, R.id.tv_effective_time_content_0);
        this.tvContent1 = find(root, R.id.tv_effective_time_content_1);
        this.tvContent2 = find(root, R.id.tv_effective_time_content_2);
        this.tvContent3 = find(root, R.id.tv_effective_time_content_3);
    }

    /**
     * Every view is required, otherwise bind throws naming its id.
     */
    private static <T extends View> T find(View root, int id) {
        // The assigned field fixes T, so a view of the wrong class under the id passes the null
        // check here and then throws ClassCastException in the constructor.
        T view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        return view;
    }

    public static EffectiveTimeTypeBinding bind(View view) {
        // The cast runs before the constructor, so a non-LinearLayout root throws
        // ClassCastException before any lookup.
        return new EffectiveTimeTypeBinding((LinearLayout) view);
    }

    public static EffectiveTimeTypeBinding inflate(LayoutInflater layoutInflater) {
        // With a null parent the inflater generates no layout params for the root, so its layout_
        // attributes are not kept.
        return inflate(layoutInflater, null, false);
    }

    /**
     * The root is attached to parent only when attachToParent is true, after inflation.
     */
    public static EffectiveTimeTypeBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        // false keeps the return value the new root rather than parent, so bind searches that
        // root.
        View inflate = layoutInflater.inflate(R.layout.activity_perpetual_effective_time_type_introduction, parent, false);
        if (attachToParent) {
            parent.addView(inflate);
        }
        return bind(inflate);
    }

    public LinearLayout getRoot() {
        return this.root;
    }
}
