/*
 * Acts as a single-choice picker over five loan statuses built from check boxes. Each box click
 * goes to onClick, which decides whether the pick differs from the stored status, ticks exactly
 * one box through setStatus and tells the listener. A flag tells the listener whether the status
 * changed. The activity uses that flag to decide whether to reload, and it closes its dropdown
 * either way.
 */
package com.quarenia.trade.modules.assets.margin.loanrecord.list.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.quarenia.trade.R;

public class FilterStatusWidget extends LinearLayout implements View.OnClickListener {

    private CheckBox allCheckBox;
    private CheckBox passCheckBox;
    private CheckBox arrearsCheckBox;
    private CheckBox burstCheckBox;
    private CheckBox finishCheckBox;

    /**
     * Only one listener is kept. With none set, clicks still update the boxes but report nothing.
     */
    private OnStatusChangedListener listener;

    /**
     * The widget starts at ALL, as does the activity. No check box is set at
     * construction, so nothing is ticked until the first tap.
     */
    private FilterStatus status = FilterStatus.ALL;

    /**
     * The activity builds its request filter from each constant's name in lower case, with ALL
     * sent as an empty string, and maps each constant to its own button label.
     */
    public enum FilterStatus{
        ALL("all"),
        PASS("pass"),
        ARREARS("arrears"),
        BURST("burst"),
        FINISH("finish");
        
        FilterStatus(String status){

        }
    };
    
    public FilterStatusWidget(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public FilterStatusWidget(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Inflates the layout into this view and looks up the five boxes by id; clicks are bound right
     * after, so every box reports to onClick from construction.
     */
    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.widget_margin_loan_record_status, this, true);
        allCheckBox = findViewById(R.id.ckb_all);
        passCheckBox = findViewById(R.id.ckb_pass);
        arrearsCheckBox = findViewById(R.id.ckb_arrears);
        burstCheckBox = findViewById(R.id.ckb_burst);
        finishCheckBox = findViewById(R.id.ckb_finish);

        bindClickListeners();
    }

    /**
     * 绑定事件
     */
    private void bindClickListeners(){
        allCheckBox.setOnClickListener(this);
        passCheckBox.setOnClickListener(this);
        arrearsCheckBox.setOnClickListener(this);
        burstCheckBox.setOnClickListener(this);
        finishCheckBox.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every case follows the same pattern. A CheckBox toggles itself before its click listener
        // runs, so re-tapping the ticked box would untick it. Here setStatus ticks it again and
        // the listener gets isChanged false. Tapping a different box stores the new status, ticks
        // only that box and reports true. With PASS stored, tapping PASS gives (PASS, false) and
        // tapping BURST gives (BURST, true). At start the stored status is ALL, so the first tap
        // on the all box reports false.
        switch (v.getId()) {
            case R.id.ckb_all:
                if (FilterStatus.ALL == status) {
                    setStatus(status);
                    if(listener != null) {
                        listener.onStatusChanged(status, false);
                    }
                    return;
                }
                status = FilterStatus.ALL;
                setStatus(status);

                if (listener != null) {
                    listener.onStatusChanged(status, true);
                }
                break;
            case R.id.ckb_pass:
                if (FilterStatus.PASS == status) {
                    setStatus(status);
                    if(listener != null) {
                        listener.onStatusChanged(status, false);
                    }
                    return;
                }
                status = FilterStatus.PASS;
                setStatus(status);

                if (listener != null) {
                    listener.onStatusChanged(status, true);
                }
                break;
            case R.id.ckb_arrears:
                if (FilterStatus.ARREARS == status) {
                    setStatus(status);
                    if(listener != null) {
                        listener.onStatusChanged(status, false);
                    }
                    return;
                }
                status = FilterStatus.ARREARS;
                setStatus(status);

                if (listener != null) {
                    listener.onStatusChanged(status, true);
                }
                break;
            case R.id.ckb_burst:
                if (FilterStatus.BURST == status) {
                    setStatus(status);
                    if(listener != null) {
                        listener.onStatusChanged(status, false);
                    }
                    return;
                }
                status = FilterStatus.BURST;
                setStatus(status);

                if (listener != null) {
                    listener.onStatusChanged(status, true);
                }
                break;
            case R.id.ckb_finish:
                if (FilterStatus.FINISH == status) {
                    setStatus(status);
                    if(listener != null) {
                        listener.onStatusChanged(status, false);
                    }
                    return;
                }
                status = FilterStatus.FINISH;
                setStatus(status);

                if (listener != null) {
                    listener.onStatusChanged(status, true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Replaces any earlier listener; the activity registers its listener in bindListeners.
     */
    public void setOnFilterStatusChangedListener(OnStatusChangedListener listener){
        this.listener = listener;
    }

    /**
     * Stores the status and ticks exactly one box, but calls no listener. Called directly, it
     * therefore changes neither the activity's selectedStatus nor its label.
     */
    public void setStatus(FilterStatus status){
        this.status = status;
        switch (status){
            case ALL:
                allCheckBox.setChecked(true);
                passCheckBox.setChecked(false);
                arrearsCheckBox.setChecked(false);
                burstCheckBox.setChecked(false);
                finishCheckBox.setChecked(false);
                break;
            case PASS:
                allCheckBox.setChecked(false);
                passCheckBox.setChecked(true);
                arrearsCheckBox.setChecked(false);
                burstCheckBox.setChecked(false);
                finishCheckBox.setChecked(false);
                break;
            case ARREARS:
                allCheckBox.setChecked(false);
                passCheckBox.setChecked(false);
                arrearsCheckBox.setChecked(true);
                burstCheckBox.setChecked(false);
                finishCheckBox.setChecked(false);
                break;
            case BURST:
                allCheckBox.setChecked(false);
                passCheckBox.setChecked(false);
                arrearsCheckBox.setChecked(false);
                burstCheckBox.setChecked(true);
                finishCheckBox.setChecked(false);
                break;
            case FINISH:
                allCheckBox.setChecked(false);
                passCheckBox.setChecked(false);
                arrearsCheckBox.setChecked(false);
                burstCheckBox.setChecked(false);
                finishCheckBox.setChecked(true);
                break;
            default:
                break;
        }
    }

    /**
     * isChanged is false when the tapped status equals the stored one, which lets callers skip a
     * reload.
     */
    public interface OnStatusChangedListener{
        void onStatusChanged(FilterStatus status, boolean isChanged);
    }

}
