/*
 * Compound view with two buttons for choosing a verification method. Each tap is passed to the
 * SafeAuthMethodListener set through setSafeAuthMethodOperation: use_google_auth calls
 * onGoogleSelected and use_phone_auth calls onSmsSelected. While no listener is set, taps are
 * ignored. setSecondStepTitle replaces the text of the second-step title.
 */
package com.quarenia.trade.widget.wallet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarenia.trade.R;

public class SafeVerifyView extends LinearLayout  implements View.OnClickListener{

    private SafeAuthMethodListener safeAuthMethodOperation;
    private TextView titleView;
    private TextView googleButton;
    private TextView smsButton;

    public SafeVerifyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SafeVerifyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(final Context context, AttributeSet attrs) {
        initViews(context);
    }

    /**
     * Inflates with attachToRoot true, so the layout's views are added to this LinearLayout. This
     * view listens for clicks on both buttons.
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_safe_verify, this, true);

        TextView firstStepTitle = findViewById(R.id.first_step_title);

        titleView = findViewById(R.id.second_step_title);
        googleButton = findViewById(R.id.use_google_auth);
        smsButton = findViewById(R.id.use_phone_auth);

        googleButton.setOnClickListener(this);
        smsButton.setOnClickListener(this);
    }

    /**
     * Clicks from views with any other id fall through the switch and do nothing.
     */
    @Override
    public void onClick(View v) {
        if (safeAuthMethodOperation != null) {
            switch (v.getId()) {
                case R.id.use_google_auth:
                    safeAuthMethodOperation.onGoogleSelected();
                    break;
                case R.id.use_phone_auth:
                    safeAuthMethodOperation.onSmsSelected();
                    break;
            }
        }
    }

    /**
     * titleView is looked up in the constructor, so this can be called at any time after
     * construction.
     */
    public void setSecondStepTitle(String title) {
        titleView.setText(title);
    }

    public interface SafeAuthMethodListener {
        void onSmsSelected();
        void onGoogleSelected();
    }

    public void setSafeAuthMethodOperation(SafeAuthMethodListener safeAuthMethodOperation) {
        this.safeAuthMethodOperation = safeAuthMethodOperation;
    }
}
