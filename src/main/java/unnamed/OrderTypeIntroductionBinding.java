/*
 * Binds the perpetual order type introduction layout to typed fields, looked up once when the
 * binding is built. The four sections pair up by suffix: tvTitleN, ivArrowN and tvContentN belong
 * to section N, for N from 0 to 3. inflate inflates without attaching, optionally adds the root to
 * parent, and passes it to bind. bind passes it to the constructor, which resolves every id
 * through find.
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
 * The view binding of the perpetual order type introduction: four sections, each a title, its
 * arrow and a content text.
 */
public final class OrderTypeIntroductionBinding {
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
    public final LinearLayout root;

    /**
     * Each lookup searches the whole tree under root, so a view can sit at any depth.
     */
    private OrderTypeIntroductionBinding(LinearLayout root) {
        this.root = root;
        this.ivBack = find(root, R.id.iv_order_type_back);
        this.llContainer = find(root, R.id.ll_order_type_container);
        this.tvTitle0 = find(root, R.id.tv_order_type_title_0);
        this.tvTitle1 = find(root, R.id.tv_order_type_title_1);
        this.tvTitle2 = find(root, R.id.tv_order_type_title_2);
        this.tvTitle3 = find(root, R.id.tv_order_type_title_3);
        this.ivArrow0 = find(root, R.id.iv_order_type_arrow_0);
        this.ivArrow1 = find(root, R.id.iv_order_type_arrow_1);
        this.ivArrow2 = find(root, R.id.iv_order_type_arrow_2);
        this.ivArrow3 = find(root, R.id.iv_order_type_arrow_3);
        this.tvContent0 = find(root, R.id.tv_order_type_content_0);
        this.tvContent1 = find(root, R.id.tv_order_type_content_1);
        this.tvContent2 = find(root, R.id.tv_order_type_content_2);
        this.tvContent3 = find(root, R.id.tv_order_type_content_3);
    }

    /**
     * Every view is required, otherwise bind throws naming its id.
     */
    private static <T extends View> T find(View root, int id) {
        // T is inferred from the assigned field, so an id whose view has another type throws
        // ClassCastException here.
        T view = root.findViewById(id);
        if (view == null) {
            // The resource name in the message identifies which view the layout lacks.
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        return view;
    }

    public static OrderTypeIntroductionBinding bind(View view) {
        // The layout's root must be a LinearLayout, otherwise this cast throws ClassCastException.
        return new OrderTypeIntroductionBinding((LinearLayout) view);
    }

    public static OrderTypeIntroductionBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static OrderTypeIntroductionBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with false returns the introduction's own root, while parent still supplies
        // its layout params.
        View inflate = layoutInflater.inflate(R.layout.activity_perpetual_order_type_introduction, parent, false);
        if (attachToParent) {
            parent.addView(inflate);
        }
        return bind(inflate);
    }

    public LinearLayout getRoot() {
        return this.root;
    }
}
