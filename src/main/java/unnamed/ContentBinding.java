/*
 * View binding for the guess_event_item layout. inflate builds the view and bind looks up each
 * required child, in a fixed order. It throws a NullPointerException naming the first id that is
 * missing. The check box, icon, two text views, web view and root are kept as fields. The
 * guideline and both value texts are required but not stored.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import com.quarenia.trade.R;

public final class ContentBinding {
    public final AppCompatCheckBox checkBox;
    public final ImageView icon;
    public final TextView subtitleText;
    public final TextView titleText;
    public final WebView webView;
    private final ConstraintLayout rootView;

    /**
     * guideline, textView3 and textView4 are passed in only because bind has already found them.
     * They are then dropped, so callers cannot reach value_text1 or value_text2 through this
     * binding.
     */
    private ContentBinding(ConstraintLayout constraintLayout, AppCompatCheckBox appCompatCheckBox, Guideline guideline, ImageView imageView, TextView textView, TextView textView2, TextView textView3, TextView textView4, WebView webView) {
        this.rootView = constraintLayout;
        this.checkBox = appCompatCheckBox;
        this.icon = imageView;
        this.titleText = textView;
        this.subtitleText = textView2;
        this.webView = webView;
    }

    public static ContentBinding bind(View view) {
        // i always holds the id currently being looked up, so the exception names the first absent
        // view. For example, if icon is missing, i is R.id.icon when the throw runs.
        int i = R.id.check_box;
        AppCompatCheckBox appCompatCheckBox = (AppCompatCheckBox) view.findViewById(R.id.check_box);
        if (appCompatCheckBox != null) {
            i = R.id.guide_line;
            Guideline guideline = (Guideline) view.findViewById(R.id.guide_line);
            if (guideline != null) {
                i = R.id.icon;
                ImageView imageView = (ImageView) view.findViewById(R.id.icon);
                if (imageView != null) {
                    i = R.id.title_text;
                    TextView textView = (TextView) view.findViewById(R.id.title_text);
                    if (textView != null) {
                        i = R.id.subtitle_text;
                        TextView textView2 = (TextView) view.findViewById(R.id.subtitle_text);
                        if (textView2 != null) {
                            i = R.id.value_text1;
                            TextView textView3 = (TextView) view.findViewById(R.id.value_text1);
                            if (textView3 != null) {
                                i = R.id.value_text2;
                                TextView textView4 = (TextView) view.findViewById(R.id.value_text2);
                                if (textView4 != null) {
                                    i = R.id.web_view;
                                    WebView webView = (WebView) view.findViewById(R.id.web_view);
                                    if (webView != null) {
                                        // The view passed in must itself be a ConstraintLayout, or
                                        // this cast throws ClassCastException.
                                        return new ContentBinding((ConstraintLayout) view, appCompatCheckBox, guideline, imageView, textView, textView2, textView3, textView4, webView);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static ContentBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // The view is inflated without attaching, then added by hand when z is true. A null
        // viewGroup works only when z is false.
        View inflate = layoutInflater.inflate(R.layout.guess_event_item, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
