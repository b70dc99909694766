/*
 * Shrinks pages as they move away from the centre and fades in a tagged child on side pages. When
 * a pager is given, the pager's position argument is replaced by one computed from the page's left
 * edge, the pager's scroll and its padded content width.
 */
package com.quarenia.trade.widget.banner;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.quarenia.trade.utils.StringUtils;

public class ScaleAlphaPageTransformer implements ViewPager.PageTransformer {
    private final ViewPager viewPager;
    private final float minScale;

    private boolean hasTag = false;
    private String tag;
    private float tagAlpha;

    public ScaleAlphaPageTransformer() {
        this(null, 0.88F);
    }

    public ScaleAlphaPageTransformer(ViewPager viewPager, float minScale) {
        this.viewPager = viewPager;
        this.minScale = minScale;
    }

    /**
     * Example: with padding left 100, scroll 500, page left 1000 and an 800 px content width, the
     * result is (1000 - 100 - 500) / 800 = 0.5.
     */
    private float getRelativeOffset(View page) {
        return (float) (page.getLeft() -
                viewPager.getPaddingLeft() - viewPager.getScrollX())
                / (viewPager.getMeasuredWidth() -
                viewPager.getPaddingLeft() - viewPager.getPaddingRight());
    }

    @Override
    public void transformPage(View view, float position) {
        if (viewPager != null) {
            position = getRelativeOffset(view);
        }

        if (position < -1) {
            position = -1;
        } else if (position > 1) {
            position = 1;
        }

        // With minScale 0.88 and position 0.5, alpha is 0.5 and scale is 0.94. The tagged view
        // gets 0.5 times tagAlpha, so it is zero on the centred page.
        final float alpha = position < 0 ? position + 1f : 1f - position;
        final float scale = minScale + (1f - minScale) / 1f * alpha;

        view.setScaleX(scale);
        view.setScaleY(scale);

        if (hasTag) {
            View tagView = view.findViewWithTag(tag);
            if (tagView != null) {
                tagView.setAlpha((1f - alpha) * tagAlpha);
            }
        }
    }

    public void setTagAlpha(String tag, float alpha) {
        // A tag rejected by StringUtils.isNullString is ignored and leaves any earlier tag in
        // place.
        if (StringUtils.isNullString(tag)) {
            return;
        }
        hasTag = true;
        this.tag = tag;
        this.tagAlpha = alpha;
    }
}
