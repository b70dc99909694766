/*
 * View binding for the list_screen layout. It checks in order for a container, two images, a
 * recycler view, a swipe-refresh layout and an empty-state text, and throws a NullPointerException
 * naming the first id that is missing. Every view it finds is kept as a public field, with the
 * root available through getRoot.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.quarenia.trade.R;

public final class ListScreenBinding {
    public final ConstraintLayout container;
    public final TextView emptyText;
    public final ImageView firstImage;
    public final RecyclerView recyclerView;
    public final SwipeRefreshLayout refreshLayout;
    private final ConstraintLayout rootView;
    public final ImageView secondImage;

    /**
     * The argument order differs from the field order. The root comes first, then container, the
     * images, recycler, refresh layout and empty text.
     */
    private ListScreenBinding(ConstraintLayout constraintLayout, ConstraintLayout constraintLayout2, ImageView imageView, ImageView imageView2, RecyclerView recyclerView, SwipeRefreshLayout swipeRefreshLayout, TextView textView) {
        this.rootView = constraintLayout;
        this.container = constraintLayout2;
        this.firstImage = imageView;
        this.secondImage = imageView2;
        this.recyclerView = recyclerView;
        this.refreshLayout = swipeRefreshLayout;
        this.emptyText = textView;
    }

    public static ListScreenBinding bind(View view) {
        // i is updated before each lookup, so the exception message names the id whose lookup
        // returned null.
        int i = R.id.container;
        ConstraintLayout constraintLayout = (ConstraintLayout) view.findViewById(R.id.container);
        if (constraintLayout != null) {
            i = R.id.first_image;
            ImageView imageView = (ImageView) view.findViewById(R.id.first_image);
            if (imageView != null) {
                i = R.id.second_image;
                ImageView imageView2 = (ImageView) view.findViewById(R.id.second_image);
                if (imageView2 != null) {
                    i = R.id.recycler_view;
                    RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
                    if (recyclerView != null) {
                        i = R.id.refresh_layout;
                        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
                        if (swipeRefreshLayout != null) {
                            i = R.id.text_empty;
                            TextView textView = (TextView) view.findViewById(R.id.text_empty);
                            if (textView != null) {
                                // The bound view must be a ConstraintLayout, or the cast throws
                                // ClassCastException.
                                return new ListScreenBinding((ConstraintLayout) view, constraintLayout, imageView, imageView2, recyclerView, swipeRefreshLayout, textView);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * Inflating with a null parent means the root's layout_* attributes have no parent to resolve
     * against, so they are not applied.
     */
    public static ListScreenBinding inflate(LayoutInflater layoutInflater) {
        return inflateInto(layoutInflater, null, false);
    }

    /**
     * Uses the same manual attach as the other bindings: inflate detached, then add to viewGroup
     * only when z is true. viewGroup must be non-null in that case.
     */
    public static ListScreenBinding inflateInto(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.list_screen, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
