/*
 * Wraps its own children and switches between them and three built-in views: a spinner, an error
 * view with a retry button, and an empty-data message. The constructor adds the built-in views,
 * tagged and hidden. Every other child added later, such as those inflated from XML, is recorded
 * as content by the addView override. All show methods go through applyState, which sets each
 * view's visibility and ignores a request equal to the current state.
 */
package com.quarenia.trade.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarenia.trade.R;
import com.quarenia.trade.utils.DensityUtils;
import com.quarenia.trade.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ProgressLayout extends RelativeLayout {
    public enum ProgressState {
        CONTENT, PROGRESS, ERROR, EMPTY
    }
    /**
     * Every child without one of the three internal tags, in the order added; applyState shows or
     * hides them together.
     */
    private final List<View> contentViews = new ArrayList<>();
    private View progressView;
    private View errorView;
    private TextView emptyView;
    /**
     * Starts as CONTENT, so a first showContent call changes nothing.
     */
    private ProgressState state = ProgressState.CONTENT;
    /**
     * True after a switch to CONTENT and false after PROGRESS. It starts false even though the
     * initial state is CONTENT, and it decides whether ERROR hides the content.
     */
    private boolean contentShown;
    private TextView retryButton;
    private RetryCallback retryCallback;

    public ProgressLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ProgressLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initViews();
    }

    private void initErrorView() {
        errorView = LayoutInflater.from(getContext()).inflate(R.layout.layout_error_view, this, false);
        // The tag must be set before addView, or the override would record this view as content;
        // the empty and progress views follow the same rule.
        errorView.setTag("progressLayout.tag.error");
        retryButton = errorView.findViewById(R.id.refresh_button);
        retryButton.setOnClickListener(view -> {
            if (retryCallback != null) {
                retryCallback.onRetry();
            }
        });
        // The cast holds because inflating with this layout as parent, without attaching, gives
        // the view RelativeLayout parameters.
        LayoutParams layoutParams = (LayoutParams) errorView.getLayoutParams();
        layoutParams.addRule(CENTER_IN_PARENT);
        addView(errorView, layoutParams);
        errorView.setVisibility(GONE);
    }

    private void initEmptyView() {
        emptyView = new TextView(getContext());
        emptyView.setTag("progressLayout.tag.empty");
        emptyView.setCompoundDrawablePadding(DensityUtils.dp2px(getContext(), 20));
        emptyView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        emptyView.setTextColor(getResources().getColor(R.color.colorTextSecondary));
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_empty, 0, 0);
        emptyView.setText(getContext().getString(R.string.empty_view_data_hint));
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The empty message sits 140 dp from the top and is centered only horizontally, unlike the
        // centered spinner and error view.
        layoutParams.setMargins(0, DensityUtils.dp2px(140.0f), 0, 0);
        layoutParams.addRule(CENTER_HORIZONTAL);
        addView(emptyView, layoutParams);
        emptyView.setVisibility(GONE);
    }

    private void initProgressView() {
        progressView  =new ProgressBar(getContext());
        progressView.setTag("progressLayout.tag.progress");
        LayoutParams layoutParams = new LayoutParams(DensityUtils.dp2px(getContext(), 20), DensityUtils.dp2px(getContext(), 20));
        layoutParams.addRule(CENTER_IN_PARENT);
        addView(progressView, layoutParams);
        progressView.setVisibility(GONE);
    }

    private void initViews() {
        initErrorView();
        initEmptyView();
        initProgressView();
        setupContent();
    }

    private void setupContent() {

    }

    /**
     * PROGRESS shows only the spinner, CONTENT only the content, EMPTY only the message, and ERROR
     * depends on contentShown.
     */
    private void applyState(ProgressState progressState) {
        if (progressState != state) {
            switch (progressState) {
                case PROGRESS:
                    errorView.setVisibility(GONE);
                    emptyView.setVisibility(GONE);
                    progressView.setVisibility(VISIBLE);
                    contentShown = false;
                    setContentVisibility(false);
                    break;
                case CONTENT:
                    progressView.setVisibility(GONE);
                    errorView.setVisibility(GONE);
                    emptyView.setVisibility(GONE);
                    contentShown = true;
                    setContentVisibility(true);
                    break;
                case ERROR:
                    progressView.setVisibility(GONE);
                    emptyView.setVisibility(GONE);
                    // For example, showProgress, then showContent, then showError keeps the
                    // content visible with no error view. showProgress followed by showError shows
                    // the error view and hides the content.
                    if (!contentShown) {
                        errorView.setVisibility(VISIBLE);
                        contentShown = false;
                        setContentVisibility(false);
                    } else {
                        setContentVisibility(true);
                    }
                    break;
                // EMPTY leaves contentShown unchanged, so a later ERROR can still bring the
                // content back.
                case EMPTY:
                    progressView.setVisibility(GONE);
                    errorView.setVisibility(GONE);
                    emptyView.setVisibility(VISIBLE);
                    setContentVisibility(false);
                    break;
                default:
                    break;
            }
            state = progressState;
        }
    }

    private void setContentVisibility(boolean shownOrHidden) {
        for (View view : contentViews) {
            view.setVisibility(shownOrHidden ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * ViewGroup's shorter addView overloads delegate here, so the internal views pass through as
     * well. A child is recorded as content if it has no tag or any tag other than the three
     * internal ones.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (child.getTag() == null
                || !(child.getTag().equals("progressLayout.tag.progress")
                || child.getTag().equals("progressLayout.tag.error")
                || child.getTag().equals("progressLayout.tag.empty"))) {
            contentViews.add(child);
        }
    }

    public void showContent() {
        applyState(ProgressState.CONTENT);
    }

    public void showEmpty() {
        showEmptyMessage(null);
    }

    public void showEmptyMessage(String errorString) {
        showEmptyMessageAndIcon(errorString, 0);
    }

    public void showEmptyMessageAndIcon(String errorString, int drawableId) {
        showEmptyWithIcon(errorString, drawableId, 0, 0);
    }

    public void showEmptyWithIcon(String errorString, int drawableId, int width, int height) {
        if (drawableId > 0) {
            Drawable drawable = getContext().getResources().getDrawable(drawableId);
            if (width <= 0 || height <= 0) {
                width = drawable.getIntrinsicWidth();
                height = drawable.getIntrinsicHeight();
            }

            drawable.setBounds(0, 0, width, height);
        }
        // When StringUtils.isNullString accepts the message, the text from the last call stays,
        // starting with the default hint.
        if (!StringUtils.isNullString(errorString)) {
            emptyView.setText(errorString);
        }
        applyState(ProgressState.EMPTY);
    }

    public void showError() {
        applyState(ProgressState.ERROR);
    }

    public void showProgress() {
        applyState(ProgressState.PROGRESS);
    }

    public void setRetryLoadDataCallback(RetryCallback callback) {
        retryCallback = callback;
    }

    /**
     * Stores the state without changing any visibility, so a following applyState with that same
     * state does nothing.
     */
    public void setState(ProgressState progressState) {
        state = progressState;
    }


    public interface RetryCallback {
        void onRetry();
    }
}
