/*
 * Shows a bottom-anchored, full-width dialog with a horizontally paged carousel of remote images.
 * setImages, setSelectedId and setListener configure it beforehand. When its views are set up, one
 * page is built per image URL and the pager gets a scale-and-fade transformer. Tapping the title
 * reports the currently shown image URL and the stored selected id to the listener, then closes
 * the dialog, while the close view only dismisses it.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.quarenia.trade.R;
import com.quarenia.trade.modules.GlideApp;
import com.quarenia.trade.utils.DensityUtils;
import com.quarenia.trade.widget.banner.ScaleAlphaPageTransformer;
import com.quarenia.trade.widget.banner.BannerPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ImageBannerDialog extends BaseDialog {
    /**
     * Must be set before initViews runs, because building the pages iterates it; a null list fails
     * there.
     */
    private List<String> images;
    private String selectedId;

    private ViewPager viewPager;
    private TextView titleText;
    private View closeView;

    private OnSelectListener listener;

    public ImageBannerDialog(Context context) {
        super(context, R.style.AppUpdateDialogStyle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_image_banner;
    }

    @Override
    protected int getAnimationStyle() {
        return R.style.ImageBannerDialogStyle;
    }

    @Override
    protected void initViews() {
        super.initViews();
        titleText = findViewById(R.id.image_banner_dialog_title_text);
        closeView = findViewById(R.id.image_banner_dialog_close_view);

        viewPager = findViewById(R.id.id_7f090a40);
        viewPager.setAdapter(new BannerPagerAdapter(createBannerViews()));
        // Keeps up to three pages on each side of the current one alive, so neighbours stay
        // rendered for the transformer.
        viewPager.setOffscreenPageLimit(3);
        ScaleAlphaPageTransformer transformer = new ScaleAlphaPageTransformer(viewPager, 0.8f);
        // This tag is the one set on each page's mask view in createBannerViews, which links the
        // transformer's 0.5 alpha to those masks.
        transformer.setTagAlpha("mask_view", 0.5f);
        viewPager.setPageTransformer(true, transformer);
        viewPager.setPageMargin(DensityUtils.dp2px(20.0f));
    }

    @Override
    protected boolean hasTitle() {
        return false;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        titleText.setOnClickListener(v -> {
            // The current page index picks the URL, so images must still hold the same list the
            // pages were built from.
            notifySelected(images.get(viewPager.getCurrentItem()), selectedId);
            dismiss();
        });
        closeView.setOnClickListener(v -> {
            dismiss();
        });
    }

    @Override
    protected void initWindow() {
        initWindowBackground();
        setWindowAnimations(getAnimationStyle());
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Stretches the window to the full screen width and docks it at the bottom.
        params.width = DensityUtils.getScreenWidth(getContext());
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(params);
    }

    private List<View> createBannerViews() {
        List<View> views = new ArrayList<>();
        for (String image : images) {
            // Each page is a 194 by 313 dp frame centred horizontally; the image and the mask both
            // fill it, with the mask drawn on top.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtils.dp2px(194.0f), DensityUtils.dp2px(313.0f));
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            FrameLayout container = new FrameLayout(getContext());
            container.setLayoutParams(layoutParams);

            ImageView imageView = new ImageView(getContext());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
            imageView.setLayoutParams(params);
            GlideApp.with(getContext()).load(image).into(imageView);
            container.addView(imageView);

            View maskView = new View(getContext());
            maskView.setLayoutParams(params);
            maskView.setTag("mask_view");
            // The mask starts fully transparent.
            maskView.setAlpha(0.f);
            maskView.setBackgroundColor(getContext().getResources().getColor(R.color.image_banner_dialog_bg_color));
            container.addView(maskView);
            views.add(container);
        }
        return views;
    }

    /**
     * Does nothing when no listener has been set.
     */
    private void notifySelected(String imageUrl, String campaignId) {
        if (listener != null) {
            listener.onSelect(imageUrl, campaignId);
        }
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }

    public void setListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public interface OnSelectListener {
        void onSelect(String selectedImage, String selectedId);
    }
}
