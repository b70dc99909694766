/*
 * Wires the views of the AddAddressActivity layout into the activity's fields and routes five
 * clicks to its handler methods, then undoes all of it on unbind. The constructor finds each view
 * by id in the source view and casts it to the field's type. A missing id or a wrong type makes
 * the lookup throw, with the quoted field description in the message. Views that also get a click
 * handler are kept in private fields so unbind can detach their listeners. Each binding can be
 * unbound once: a second call throws, and the activity's own fields are cleared before the base
 * binding runs.
 */
package com.quarenia.trade.modules.assets.spot.address;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity_ViewBinding;
import com.quarenia.trade.widget.SelectorView;
import com.quarenia.trade.widget.wallet.SafeGetCaptchaView;
import com.quarenia.trade.widget.wallet.SafeVerifyView;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class AddAddressActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * The activity whose fields are filled. unbind sets this to null, which also marks the binding
     * as cleared.
     */
    private AddAddressActivity target;

    /**
     * Views that carry click listeners, kept only so unbind can remove the listeners it set on
     * them.
     */
    private View deleteView;
    private View scanView;
    private View commitView;
    private View extraDeleteView;
    private View scanForExtraView;

    public AddAddressActivity_ViewBinding(final AddAddressActivity target, View source) {
        // The base binding is built first, before this class binds its own fields.
        super(target, source);

        this.target = target;

        // Reused for each view that needs both a field and a listener, because the listener is set
        // on the found View rather than on the cast field.
        View view;
        target.mEtAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'mEtAddress'", EditText.class);
        // The description names both the field and the handler method, so a lookup failure says
        // what needed the view.
        view = Utils.findRequiredView(source, R.id.iv_delete, "field 'mIvDelete' and method 'onAddressDelete'");
        target.mIvDelete = Utils.castView(view, R.id.iv_delete, "field 'mIvDelete'", ImageView.class);
        deleteView = view;
        // The debouncing listener collapses rapid repeat clicks, so the activity's handler runs
        // once per burst.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddressDelete();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_scan, "field 'mIvScan' and method 'onScanForAddressClick'");
        target.mIvScan = Utils.castView(view, R.id.iv_scan, "field 'mIvScan'", ImageView.class);
        scanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onScanForAddressClick();
            }
        });
        target.mEtAddressRemark = Utils.findRequiredViewAsType(source, R.id.et_address_remark, "field 'mEtAddressRemark'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_submit, "field 'mBtnCommit' and method 'onCommitClick'");
        target.mBtnCommit = Utils.castView(view, R.id.btn_submit, "field 'mBtnCommit'", TextView.class);
        commitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCommitClick();
            }
        });
        target.mTvCoinAddressTitle = Utils.findRequiredViewAsType(source, R.id.tv_coin_address_title, "field 'mTvCoinAddressTitle'", TextView.class);
        // Bound with no type check, so this field takes any View found under that id.
        target.mLlContent = Utils.findRequiredView(source, R.id.ll_content, "field 'mLlContent'");
        target.mSelectorViewPublicChainType = Utils.findRequiredViewAsType(source, R.id.selector_view_public_chain_type, "field 'mSelectorViewPublicChainType'", SelectorView.class);
        target.mSelectorViewChainId = Utils.findRequiredViewAsType(source, R.id.selector_view_chain_id, "field 'mSelectorViewChainId'", SelectorView.class);
        target.mTvExtraTitle = Utils.findRequiredViewAsType(source, R.id.tv_extra_title, "field 'mTvExtraTitle'", TextView.class);
        target.mRlExtraContainer = Utils.findRequiredViewAsType(source, R.id.rl_extra_container, "field 'mRlExtraContainer'", RelativeLayout.class);
        target.mEtExtra = Utils.findRequiredViewAsType(source, R.id.et_extra, "field 'mEtExtra'", EditText.class);
        view = Utils.findRequiredView(source, R.id.iv_extra_delete, "field 'mIvExtraDelete' and method 'onExtraDeleteClick'");
        target.mIvExtraDelete = Utils.castView(view, R.id.iv_extra_delete, "field 'mIvExtraDelete'", ImageView.class);
        extraDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onExtraDeleteClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_scan_for_extra, "field 'mIvScanForExtra' and method 'onScanForExtraClick'");
        target.mIvScanForExtra = Utils.castView(view, R.id.iv_scan_for_extra, "field 'mIvScanForExtra'", ImageView.class);
        scanForExtraView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onScanForExtraClick();
            }
        });
        target.mSafeVerifyView = Utils.findRequiredViewAsType(source, R.id.safe_verify_view, "field 'mSafeVerifyView'", SafeVerifyView.class);
        target.mSafeGetCaptchaView = Utils.findRequiredViewAsType(source, R.id.safe_get_captcha_view, "field 'mSafeGetCaptchaView'", SafeGetCaptchaView.class);
        target.mTvAddressDivider = Utils.findRequiredViewAsType(source, R.id.tv_address_divider, "field 'mTvAddressDivider'", TextView.class);
    }

    @Override
    public void unbind() {
        AddAddressActivity target = this.target;
        // A second unbind finds target already null and throws instead of clearing twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields are touched, so this binding already counts as unbound.
        this.target = null;

        target.mEtAddress = null;
        target.mIvDelete = null;
        target.mIvScan = null;
        target.mEtAddressRemark = null;
        target.mBtnCommit = null;
        target.mTvCoinAddressTitle = null;
        target.mLlContent = null;
        target.mSelectorViewPublicChainType = null;
        target.mSelectorViewChainId = null;
        target.mTvExtraTitle = null;
        target.mRlExtraContainer = null;
        target.mEtExtra = null;
        target.mIvExtraDelete = null;
        target.mIvScanForExtra = null;
        target.mSafeVerifyView = null;
        target.mSafeGetCaptchaView = null;
        target.mTvAddressDivider = null;

        // Listeners are removed as well as the fields, so these views stop holding anonymous
        // listeners that reference the activity.
        deleteView.setOnClickListener(null);
        deleteView = null;
        scanView.setOnClickListener(null);
        scanView = null;
        commitView.setOnClickListener(null);
        commitView = null;
        extraDeleteView.setOnClickListener(null);
        extraDeleteView = null;
        scanForExtraView.setOnClickListener(null);
        scanForExtraView = null;

        // The base unbind runs last, after this class has cleared its own fields and listeners.
        super.unbind();
    }
}
