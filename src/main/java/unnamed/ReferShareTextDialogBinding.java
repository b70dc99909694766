/*
 * Binds the switch_setting_layout layout, rooted at a LinearLayout, to typed fields. inflate
 * builds the view tree and passes it to bind. bind looks up six required children in a fixed order
 * and throws on the first one missing. The private constructor then keeps three of those children
 * as fields, alongside the root.
 */
package unnamed;

import com.quarenia.trade.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.kyleduo.switchbutton.SwitchButton;

public final class ReferShareTextDialogBinding {
    /**
     * Holds the view with ID iv_close.
     */
    @NonNull
    public final ImageView icon;
    @NonNull
    private final LinearLayout rootView;
    /**
     * Holds switch_41_over_over.
     */
    @NonNull
    public final SwitchButton switchButton;
    /**
     * Holds tv_48_index.
     */
    @NonNull
    public final TextView title;

    /**
     * Parameters follow the lookup order in bind. Each field takes its argument by position, so
     * the two orders must change together.
     */
    private ReferShareTextDialogBinding(@NonNull LinearLayout linearLayout, @NonNull ConstraintLayout constraintLayout, @NonNull FrameLayout frameLayout, @NonNull ImageView imageView, @NonNull SwitchButton switchButton2, @NonNull TextView textView, @NonNull TextView textView2) {
        this.rootView = linearLayout;
        this.icon = imageView;
        this.switchButton = switchButton2;
        this.title = textView;
    }

    /**
     * The root must be a LinearLayout, and a child of the wrong type raises a ClassCastException.
     * A missing child raises a NullPointerException naming it. Children are checked in the order
     * bottom_bar, fl_content, iv_close, switch_41_over_over, tv_48_index, tv_share.
     */
    @NonNull
    public static ReferShareTextDialogBinding bind(@NonNull View view) {
        int id;
        ConstraintLayout constraintLayout = (ConstraintLayout) view.findViewById(R.id.bottom_bar);
        if (constraintLayout != null) {
            FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.fl_content);
            if (frameLayout != null) {
                ImageView imageView = (ImageView) view.findViewById(R.id.iv_close);
                if (imageView != null) {
                    SwitchButton switchButton2 = (SwitchButton) view.findViewById(R.id.switch_41_over_over);
                    if (switchButton2 != null) {
                        TextView textView = (TextView) view.findViewById(R.id.tv_48_index);
                        if (textView != null) {
                            TextView textView2 = (TextView) view.findViewById(R.id.tv_share);
                            if (textView2 != null) {
                                return new ReferShareTextDialogBinding((LinearLayout) view, constraintLayout, frameLayout, imageView, switchButton2, textView, textView2);
                            }
                            id = R.id.tv_share;
                        } else {
                            id = R.id.tv_48_index;
                        }
                    } else {
                        id = R.id.switch_41_over_over;
                    }
                } else {
                    id = R.id.iv_close;
                }
            } else {
                id = R.id.fl_content;
            }
        } else {
            // bottom_bar is checked first, so its absence is reported even if all other children
            // are missing too.
            id = R.id.bottom_bar;
        }
        // getResourceName turns the numeric ID into its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * With no parent, the root's layout attributes produce no layout parameters, and nothing is
     * attached.
     */
    @NonNull
    public static ReferShareTextDialogBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * When z is true, viewGroup must be non-null, because the view is added to it by hand after
     * inflating with attachToRoot false.
     */
    @NonNull
    public static ReferShareTextDialogBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.switch_setting_layout, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * Returns the LinearLayout that bind received.
     */
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
