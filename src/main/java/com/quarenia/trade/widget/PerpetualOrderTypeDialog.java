/*
 * Bottom dialog offering four order types, a link to the order-type introduction screen and a
 * cancel row. initViews finds the views, then checks and bolds the preselected type. bindListeners
 * needs those fields set and sends every click to onClick. onClick wraps the click in an AspectJ
 * join point and hands it to onClickAround, which drops clicks that come too soon and passes the
 * rest to onClickBody. onClickBody reports a type code from 0 to 3 to the listener and dismisses
 * the dialog.
 */
package com.quarenia.trade.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.quarenia.trade.R;
import com.quarenia.trade.modules.contract.perpetual.introduction.PerpetualOrderTypeIntroductionActivity;
import com.quarenia.trade.utils.DensityUtils;

import unnamed.BaseDialog;
import unnamed.ClickFilter;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.ProceedingJoinPoint;

public class PerpetualOrderTypeDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Static description of the onClick execution, built once in the static initializer and reused
     * by every onClick call.
     */
    private static JoinPoint.StaticPart onClickJoinPoint = null;

    private final OnOrderTypeSelectedListener orderTypeListener;
    /**
     * Type code 0 to 3 to show as already chosen; any other value leaves every option unchecked.
     */
    private final int selectedType;

    private TextView introView;
    private CheckedTextView firstOption;
    private CheckedTextView secondOption;
    private CheckedTextView thirdOption;
    private CheckedTextView fourthOption;
    private TextView cancelView;

    static {
        initJoinPoints();
    }

    public PerpetualOrderTypeDialog(Context context, int selectedType, OnOrderTypeSelectedListener orderTypeListener) {
        super(context, R.style.OrderTypeDialogStyle);
        this.selectedType = selectedType;
        this.orderTypeListener = orderTypeListener;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("PerpetualOrderTypeDialog.java", PerpetualOrderTypeDialog.class);
        onClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quarenia.trade.widget.PerpetualOrderTypeDialog", "android.view.View", "v", "",
                        "void"), 111);
    }

    /**
     * Maps the clicked id to a type code: limit 0, market 1, take limit 2, take market 3. The
     * intro row opens the introduction activity instead, and cancel or any other id only falls
     * through. The dialog is dismissed in every case, even after the introduction opens. A null
     * listener only skips the callback.
     */
    private static final void onClickBody(PerpetualOrderTypeDialog dialog, View view, JoinPoint joinPoint) {
        switch (view.getId()) {
            case R.id.tv_perpetual_order_type_intro:
                PerpetualOrderTypeIntroductionActivity.Companion.start(dialog.getContext());
                break;
            case R.id.order_type_limit:
                if (dialog.orderTypeListener != null) {
                    dialog.orderTypeListener.onOrderTypeSelected(0);
                }
                break;
            case R.id.order_type_market:
                if (dialog.orderTypeListener != null) {
                    dialog.orderTypeListener.onOrderTypeSelected(1);
                }
                break;
            case R.id.order_type_take_limit:
                if (dialog.orderTypeListener != null) {
                    dialog.orderTypeListener.onOrderTypeSelected(2);
                }
                break;
            case R.id.order_type_take_market:
                if (dialog.orderTypeListener != null) {
                    dialog.orderTypeListener.onOrderTypeSelected(3);
                }
                break;
            default:
                break;
        }
        dialog.dismiss();
    }

    /**
     * The new time is stored before the body runs, and an ignored click leaves the stored time
     * alone. For example, after an accepted click at 1000 ms, a click at 1400 ms is dropped
     * because 400 < 600, while one at 1700 ms goes through.
     */
    private static final void onClickAround(PerpetualOrderTypeDialog dialog, View view, JoinPoint joinPoint,
                                            ClickFilter clickFilter, ProceedingJoinPoint proceedingJoinPoint) {
        // Ignores clicks that come within 600 ms of the previous one.
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            // Anything thrown by the listener or by starting the activity is printed and
            // swallowed, so dismiss is skipped and the dialog stays open.
            try {
                onClickBody(dialog, view, proceedingJoinPoint);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The join point carries this dialog as both caller and target and the view as its one
        // argument; routing itself uses only the view id.
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
        onClickAround(this, view, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    /**
     * Called from initViews once the options are found. It checks and bolds only the option
     * matching selectedType and changes nothing for values outside 0 to 3.
     */
    private void highlightSelectedOption() {
        CheckedTextView selectedOption;
        if (selectedType == 0) {
            firstOption.setChecked(true);
            selectedOption = firstOption;
        } else if (selectedType == 1) {
            secondOption.setChecked(true);
            selectedOption = secondOption;
        } else if (selectedType == 2) {
            thirdOption.setChecked(true);
            selectedOption = thirdOption;
        } else if (selectedType == 3) {
            fourthOption.setChecked(true);
            selectedOption = fourthOption;
        } else {
            return;
        }
        selectedOption.setTypeface(Typeface.DEFAULT_BOLD);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_order_type_perpetual;
    }

    @Override
    protected int getAnimationStyle() {
        return R.style.BottomDialogAnimationStyle;
    }

    @Override
    protected void initViews() {
        super.initViews();
        introView = findViewById(R.id.tv_perpetual_order_type_intro);
        firstOption = findViewById(R.id.order_type_limit);
        secondOption = findViewById(R.id.order_type_market);
        thirdOption = findViewById(R.id.order_type_take_limit);
        fourthOption = findViewById(R.id.order_type_take_market);
        cancelView = findViewById(R.id.tv_cancel);
        highlightSelectedOption();
    }

    /**
     * Returning false keeps the dialog open when the user touches outside it.
     */
    @Override
    protected boolean isCanceledOnTouchOutside() {
        return false;
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        introView.setOnClickListener(this);
        firstOption.setOnClickListener(this);
        secondOption.setOnClickListener(this);
        thirdOption.setOnClickListener(this);
        fourthOption.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    /**
     * Stretches the window to the screen width reported by DensityUtils and pins it to the bottom.
     * The changed width takes effect only once the attributes are passed back through
     * setAttributes.
     */
    @Override
    protected void initWindow() {
        initWindowBackground();
        setWindowAnimations(getAnimationStyle());
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = DensityUtils.getScreenWidth(getContext());
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(layoutParams);
    }

    public interface OnOrderTypeSelectedListener {
        void onOrderTypeSelected(int type);
    }
}
