/*
 * Shows a popup with two text entries whose labels come from the constructor. Tapping either entry
 * forwards the tap to a RecordClickListener and then dismisses the popup. The layout is inflated
 * and its views bound in createContentView, and the companion binding class wires each click to
 * its handler method.
 */
package com.quarenia.trade.widget.popupwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarenia.trade.R;

import unnamed.BasePopupWindow;
import unnamed.SingleClick;

public class AssetsRecordPopupWindow extends BasePopupWindow {


    private RecordClickListener listener;

    @BindView(R.id.tv_first_record)
    TextView mTvFirstRecord;

    @BindView(R.id.tv_second_record)
    TextView mTvSecondRecord;

    public AssetsRecordPopupWindow(Context context, String firstRecordName, String secondRecordName, RecordClickListener listener) {
        super(context);
        super.context = context;
        // mTvFirstRecord is set only by the binding done in createContentView, so these calls need
        // that binding to have run before super(context) returns.
        mTvFirstRecord.setText(firstRecordName);
        mTvSecondRecord.setText(secondRecordName);
        this.listener = listener;
    }

    @Override
    protected View createContentView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_assets_record_popup_window, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.tv_first_record)
    @SingleClick
    public void onFirstRecordClick() {
        // A null listener is allowed, and the popup still dismisses.
        if (listener != null) {
            listener.onFirstRecordClick();
        }
        dismiss();
    }

    @OnClick(R.id.tv_second_record)
    @SingleClick
    public void onSecondRecordClick() {
        if (listener != null) {
            listener.onSecondRecordClick();
        }
        dismiss();
    }

    public interface RecordClickListener {
        void onFirstRecordClick();

        void onSecondRecordClick();
    }

}
