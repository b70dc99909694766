/*
 * Overlay that switches one inflated layout between loading, error, empty and empty-with-action
 * panels, and records the current state as a number in status. Each show method sets loading,
 * makes the whole view visible, sets status and shows at most one panel; hide only changes
 * visibility. Clicks are bound late: the listener stored by setOnEmptyViewClickListener is
 * attached to the retry or action button only when showError or showEmptyWithAction runs, so it
 * must be set before those calls.
 */
package com.quarenia.trade.base.component.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quarenia.trade.R;

import unnamed.EmptyView;

public class QuareNiaEmptyView extends FrameLayout implements EmptyView {
    /**
     * Codes written by the show methods: 0 content, 1 empty with action, 2 empty, 4 error, 5
     * loading. setEmptyViewStatus can overwrite the code without changing what is displayed.
     */
    private int status = 0;//初始化状态 默认显示内容
    /**
     * Set by both loading methods and cleared by every other show method; the delayed runnable
     * reads it after its wait.
     */
    private boolean loading;//是否正在加载,用于延迟显示加载控件

    private LinearLayout emptyLayout;
    private LinearLayout errorLayout;
    private RelativeLayout loadingLayout;
    private OnClickListener clickListener;

    private ImageView emptyImage;
    private TextView emptyText;
    private TextView actionButton;
    private TextView retryButton;

    public QuareNiaEmptyView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(@NonNull Context context) {
        View rootView = inflate(context, R.layout.view_quare_nia_empty, this);

        emptyLayout = rootView.findViewById(R.id.empty_layout);
        errorLayout = rootView.findViewById(R.id.llyt_error);
        loadingLayout = rootView.findViewById(R.id.llyt_loading);
        emptyImage = rootView.findViewById(R.id.img_empty);
        emptyText = rootView.findViewById(R.id.tv_empty);
        actionButton = rootView.findViewById(R.id.tv_go);
        retryButton = rootView.findViewById(R.id.tv_retry);

        // Starts hidden, so the view takes no space until a show method is called.
        setVisibility(View.GONE);
    }

    @Override
    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    @Override
    public void showError() {
        loading = false;
        setVisibility(View.VISIBLE);
        status = 4;
        emptyLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);

        // Only the listener current at this moment is attached; a later
        // setOnEmptyViewClickListener reaches the button only when showError runs again.
        retryButton.setOnClickListener(clickListener);
    }

    public void showLoading() {
        loading = true;
        setVisibility(View.VISIBLE);
        status = 5;
        emptyLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoadingDelayed() {
        loading = true;
        // getHandler is null while the view is not attached to a window, so in that case the
        // loading panel appears at once instead of being posted.
        if (loadingLayout.getHandler() != null) {
            loadingLayout.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // If showError, showEmpty, showEmptyWithAction or showContent ran during the
                    // 500 ms wait, loading is now false, so a fast result never flashes the
                    // loading panel.
                    if (loading) {
                        showLoading();
                    }
                }
            }, 500);
        } else {
            showLoading();
        }
    }

    @Override
    public void showEmpty() {
        loading = false;
        setVisibility(View.VISIBLE);
        status = 2;
        emptyLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);

        actionButton.setVisibility(View.GONE);

        emptyImage.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.VISIBLE);
        emptyImage.setImageResource(R.drawable.ic_nothing);
        emptyText.setText(R.string.quare_nia_empty_view_empty_text_2);
    }

    @Override
    public void showContent() {
        loading = false;
        // Content state keeps this overlay visible but with all three panels hidden.
        setVisibility(View.VISIBLE);
        status = 0;
        emptyLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void hide() {
        setVisibility(View.GONE);
    }

    @Override
    public void setOnEmptyViewClickListener(OnClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public int getEmptyViewStatus() {
        return status;
    }

    @Override
    public void showEmptyWithAction() {
        loading = false;
        setVisibility(View.VISIBLE);
        status = 1;
        emptyLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);

        actionButton.setVisibility(View.VISIBLE);
        actionButton.setOnClickListener(clickListener);

        emptyImage.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.VISIBLE);
        emptyImage.setImageResource(R.drawable.wifi_not_connect);
        emptyText.setText(R.string.quare_nia_empty_view_empty_text);
    }

    public void setEmptyViewStatus(int status) {
        this.status = status;
    }

    public void setEmptyImageMarginTop(int marginTop) {
        // A fresh params object replaces the one from the layout file, so the image becomes
        // wrap_content with start, end and bottom margins of 0; only the top margin, in pixels,
        // comes from the argument.
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParam.setMargins(layoutParam.getMarginStart(), marginTop, layoutParam.getMarginEnd(), 0);
        emptyImage.setLayoutParams(layoutParam);
    }
}
