/*
 * One row of a withdraw address list, bound to either a saved withdraw address or a contact
 * through the matching setData overload. That overload stores the item and fills the address text,
 * remark and optional labels. The row switches between a display state (copy, edit and delete
 * icons plus the remark text) and an edit state (the remark field plus save and cancel). onClick
 * moves between the two states and reports actions to whichever listeners are set. The layout
 * registers itself on its icons, buttons and its own root, so every tap arrives at onClick and is
 * told apart by view id.
 */
package com.quarenia.trade.widget.wallet;

import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarenia.trade.R;
import com.quarenia.trade.model.assets.address.WithdrawAddressItem;
import com.quarenia.trade.model.assets.contact.WithdrawContactItem;
import com.quarenia.trade.utils.AppContextHolder;
import com.quarenia.trade.utils.AssetExtraInfoUtils;
import com.quarenia.trade.utils.ColonPairSplitter;
import com.quarenia.trade.utils.KeyboardUtils;
import com.quarenia.trade.utils.SpanUtils;
import com.quarenia.trade.utils.StringUtils;
import com.quarenia.trade.utils.ToastUtils;
import com.quarenia.trade.widget.edittext.ClearEditText;

public class EditAddressLayout extends LinearLayout implements View.OnClickListener {

    private ClearEditText addressEdit;

    private ImageView copyIcon;
    private ImageView editIcon;
    private ImageView deleteIcon;

    private TextView remarkText;
    private TextView smartContractText;

    private TextView saveButton;
    private TextView cancelButton;

    private TextView addressValueText;
    private TextView contactValueText;

    private TextView kdaValueText;

    /**
     * The two items sit in separate fields and neither setData overload clears the other, so a row
     * bound to both reports to both listeners. Copy prefers the address item.
     */
    private WithdrawAddressItem addressItem;
    private WithdrawContactItem contactItem;

    /**
     * Each setter holds a single listener and replaces the previous one. A missing listener turns
     * the matching callback into a no-op.
     */
    private WithdrawAddressOperationListener addressOperationListener;
    private InnerWithdrawAddressOperationListener contactOperationListener;

    public EditAddressLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditAddressLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_edit_address_layout_init, this, true);
        addressEdit = findViewById(R.id.et_address);
        remarkText = findViewById(R.id.tv_remark);
        smartContractText = findViewById(R.id.tv_smart_contract);
        copyIcon = findViewById(R.id.iv_copy);
        editIcon = findViewById(R.id.iv_edit);
        deleteIcon = findViewById(R.id.iv_delete);
        cancelButton = findViewById(R.id.tv_cancel);
        saveButton = findViewById(R.id.tv_save);
        addressValueText = findViewById(R.id.tv_address_value);
        contactValueText = findViewById(R.id.tv_contact_value);
        kdaValueText = findViewById(R.id.tv_kda_value);
        bindClickListeners();
    }

    private void bindClickListeners() {
        copyIcon.setOnClickListener(this);
        editIcon.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        deleteIcon.setOnClickListener(this);
        // Registering on the root means taps outside the child views reach onClick with this
        // view's id, which the switch handles in its default branch.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_copy:
                // Copies the coin address when an address is bound, otherwise the contact's
                // account.
                StringUtils.copyToClipboard(getContext(), addressItem != null ? addressItem.getCoinAddress() : contactItem.getAccount());
                break;
            case R.id.iv_edit:
                editIcon.setVisibility(GONE);
                copyIcon.setVisibility(GONE);
                cancelButton.setVisibility(VISIBLE);
                deleteIcon.setVisibility(GONE);
                saveButton.setVisibility(VISIBLE);
                addressEdit.setVisibility(VISIBLE);

                // The field is refilled from the item's stored remark on each edit, discarding any
                // text left over from an earlier cancel.
                if (addressItem != null) {
                    addressEdit.setText(addressItem.getRemark());
                } else if (contactItem != null) {
                    addressEdit.setText(contactItem.getRemark());
                }

                // The caret goes to the end of the prefilled remark. The focusable flags are set
                // again because cancel turns focusability off; then the keyboard is shown for the
                // focused field.
                addressEdit.setSelection(addressEdit.getText().length());
                addressEdit.setFocusable(true);
                addressEdit.setFocusableInTouchMode(true);
                addressEdit.requestFocus();
                KeyboardUtils.showKeyboard(AppContextHolder.getContext(), addressEdit);

                // The remark label and contract label hide while the field takes their place.
                remarkText.setVisibility(GONE);
                smartContractText.setVisibility(GONE);
                break;
            case R.id.tv_save:
                String remark = addressEdit.getText().toString();
                // A remark that StringUtils.isNullString rejects shows a toast and returns before
                // any view changes, so the row stays in the edit state.
                if (StringUtils.isNullString(remark)) {
                    ToastUtils.show(getContext().getString(R.string.edit_address_layout_toast));
                    return;
                }
                cancelButton.setVisibility(GONE);
                saveButton.setVisibility(GONE);
                deleteIcon.setVisibility(VISIBLE);
                copyIcon.setVisibility(VISIBLE);
                editIcon.setVisibility(VISIBLE);

                // The new remark is shown before the listener runs, so the row displays it
                // whatever the listener then does.
                remarkText.setVisibility(View.VISIBLE);
                remarkText.setText(remark);
                // Only address items can show the contract label; for a contact it stays hidden
                // from the edit state.
                if (addressItem != null) {
                    smartContractText.setVisibility(StringUtils.isNullString(addressItem.getSmartContractName()) ?
                            View.GONE : View.VISIBLE);
                }

                addressEdit.setVisibility(GONE);

                // Each listener fires only when both it and its own item are set.
                if (addressOperationListener != null && addressItem != null) {
                    addressOperationListener.onAddressRemarkSaved(addressItem, remark);
                }
                if (contactOperationListener != null && contactItem != null) {
                    contactOperationListener.onContactRemarkSaved(contactItem, remark);
                }

                break;
            case R.id.tv_cancel:
                // Cancel leaves remarkText unchanged, so the previously saved remark shows again.
                // The typed text stays in the hidden field until the next edit refills it.
                if (addressItem != null) {
                    remarkText.setVisibility(View.VISIBLE);
                    smartContractText.setVisibility(StringUtils.isNullString(addressItem.getSmartContractName()) ?
                            View.GONE : View.VISIBLE);
                    addressEdit.setVisibility(View.GONE);
                }

                if (contactItem != null) {
                    remarkText.setVisibility(View.VISIBLE);
                    smartContractText.setVisibility(View.GONE);
                    addressEdit.setVisibility(View.GONE);
                }

                cancelButton.setVisibility(GONE);
                saveButton.setVisibility(GONE);
                deleteIcon.setVisibility(VISIBLE);
                copyIcon.setVisibility(VISIBLE);
                editIcon.setVisibility(VISIBLE);

                addressEdit.setFocusable(false);
                KeyboardUtils.hideKeyboard(AppContextHolder.getContext(), addressEdit);
                break;
            case R.id.iv_delete:
                if (addressOperationListener != null && addressItem != null) {
                    addressOperationListener.onAddressCopied(addressItem);
                }
                if (contactOperationListener != null && contactItem != null) {
                    contactOperationListener.onContactCopied(contactItem);
                }
                break;
            default:
                // A tap on the row itself picks the address or contact.
                if (addressOperationListener != null && addressItem != null) {
                    addressOperationListener.onAddressDeleted(addressItem);
                }
                if (contactOperationListener != null && contactItem != null) {
                    contactOperationListener.onContactDeleted(contactItem);
                }
                break;
        }
    }

    public void setData(WithdrawAddressItem addressItem) {
        this.addressItem = addressItem;
        // The tag is set even for null, so a reader of the row's tag always sees the item from the
        // latest call.
        this.setTag(addressItem);

        // A null item only updates the field and the tag; the views keep whatever a previous call
        // showed.
        if (addressItem != null) {

            String assetName = addressItem.getCoinType();
            String address = addressItem.getCoinAddress();
            String remark = addressItem.getRemark();

            remarkText.setText(remark);
            addressEdit.setText(remark);

            // The contract name extends the lookup key: coin type "ABC" with contract "X1" becomes
            // "ABC-X1". This combined name is what AssetExtraInfoUtils is asked about and what the
            // "KDA" check compares.
            if (!StringUtils.isNullString(addressItem.getSmartContractName())) {
                assetName += ("-" + addressItem.getSmartContractName());
                smartContractText.setVisibility(View.VISIBLE);
                smartContractText.setText(addressItem.getSmartContractName());
            } else {
                smartContractText.setVisibility(View.GONE);
            }

            SpannableString sizeSpan;
            // Assets accepted by AssetExtraInfoUtils.isWithdrawAssetSupported may carry a second
            // value after a colon, shown in the contact row under that asset's extra name.
            if (AssetExtraInfoUtils.isWithdrawAssetSupported(assetName)) {

                contactValueText.setVisibility(View.VISIBLE);
                kdaValueText.setVisibility(View.GONE);

                // indexOf > 0 needs a colon after at least one character. An address starting with
                // ':' or without a colon takes the else branch and is shown whole.
                if (address.indexOf(":") > 0) {
                    // Limit -1 keeps trailing empty fields, so "abc:" gives ["abc", ""] and
                    // fields[1] exists. With several colons only the first two fields are shown:
                    // "a:b:c" shows "a" and "b".
                    String[] fields = address.split(":", -1);
                    sizeSpan = SpanUtils.buildTwoColorSpan(
                            getContext(),
                            getContext().getString(R.string.edit_address_layout_size_span) + ":  ",
                            fields[0],
                            getResources().getColor(R.color.fiat_currency_trade_activity_text_color),
                            getResources().getColor(R.color.account_center_activity_text_color));
                    addressValueText.setText(sizeSpan);

                    // contact becomes the asset's extra name from AssetExtraInfoUtils and labels
                    // the second field.
                    String contact = "";
                    if (AssetExtraInfoUtils.isWithdrawAssetSupported(assetName)) {
                        contact = AssetExtraInfoUtils.getWithdrawAssetName(assetName);
                    }

                    sizeSpan = SpanUtils.buildTwoColorSpan(
                            getContext(),
                            contact + ":  ",
                            fields[1],
                            getResources().getColor(R.color.fiat_currency_trade_activity_text_color),
                            getResources().getColor(R.color.account_center_activity_text_color));

                    contactValueText.setText(sizeSpan);
                } else {
                    // With no second value, the whole address goes to the address row with an
                    // empty label, and the contact row is hidden after its text is set.
                    sizeSpan = SpanUtils.buildTwoColorSpan(
                            getContext(),
                            "",
                            address,
                            getResources().getColor(R.color.fiat_currency_trade_activity_text_color),
                            getResources().getColor(R.color.account_center_activity_text_color));

                    addressValueText.setText(sizeSpan);

                    String contact = "";
                    if (AssetExtraInfoUtils.isWithdrawAssetSupported(assetName)) {
                        contact = AssetExtraInfoUtils.getWithdrawAssetName(assetName) + ": ";
                    }

                    contactValueText.setText(contact);

                    contactValueText.setVisibility(View.GONE);
                }
            } else {

                // An exact, case-sensitive match on the combined name, so a contract suffix keeps
                // an asset out of this branch.
                if (assetName.equals("KDA")) {
                    kdaValueText.setVisibility(View.VISIBLE);
                    contactValueText.setVisibility(View.GONE);

                    // The pair is shown in the opposite order from the colon branch above.
                    // fields[1] goes to the address row under the first label, and fields[0] goes
                    // to kdaValueText under the second label.
                    String[] fields = ColonPairSplitter.splitColonPair(address);
                    sizeSpan = SpanUtils.buildTwoColorSpan(
                            getContext(),
                            getContext().getString(R.string.edit_address_layout_size_span) + ":  ",
                            fields[1],
                            getResources().getColor(R.color.fiat_currency_trade_activity_text_color),
                            getResources().getColor(R.color.account_center_activity_text_color));

                    addressValueText.setText(sizeSpan);

                    sizeSpan = SpanUtils.buildTwoColorSpan(
                            getContext(),
                            getContext().getString(R.string.edit_address_layout_size_span_2) + "  ",
                            fields[0],
                            getResources().getColor(R.color.fiat_currency_trade_activity_text_color),
                            getResources().getColor(R.color.account_center_activity_text_color));

                    kdaValueText.setText(sizeSpan);
                } else {
                    // Any other asset shows the whole address with no label and hides both extra
                    // rows.
                    contactValueText.setVisibility(View.GONE);
                    kdaValueText.setVisibility(View.GONE);

                    sizeSpan = SpanUtils.buildTwoColorSpan(
                            getContext(),
                            "",
                            address,
                            getResources().getColor(R.color.fiat_currency_trade_activity_text_color),
                            getResources().getColor(R.color.account_center_activity_text_color));

                    addressValueText.setText(sizeSpan);
                }
            }
        }
    }

    public void setData(WithdrawContactItem contactItem) {
        this.contactItem = contactItem;
        this.setTag(contactItem);

        // As with the address overload, a null contact only updates the field and the tag.
        if (contactItem != null) {
            String remark = contactItem.getRemark();
            String account = contactItem.getAccount();

            remarkText.setText(remark);
            addressEdit.setText(remark);
            // Only the contact row is hidden here. smartContractText and kdaValueText keep
            // whatever visibility they had from the layout or an earlier address binding.
            contactValueText.setVisibility(View.GONE);
            
            // The account is shown whole with an empty label; contacts get no colon splitting.
            SpannableString sizeSpan = SpanUtils.buildTwoColorSpan(
                    getContext(),
                    "",
                    account,
                    getResources().getColor(R.color.fiat_currency_trade_activity_text_color),
                    getResources().getColor(R.color.account_center_activity_text_color));

            addressValueText.setText(sizeSpan);
        }
    }

    /**
     * Contacts report through this listener and addresses through the one set below; both can be
     * set at once.
     */
    public void setOnInnerWithdrawAddressOperationListener(InnerWithdrawAddressOperationListener listener) {
        this.contactOperationListener = listener;
    }

    public void setOnWithdrawAddressOperationListener(WithdrawAddressOperationListener listener) {
        this.addressOperationListener = listener;
    }

    /**
     * The delete icon calls onAddressCopied (the address book asks to remove the address), a tap on
     * the row onAddressDeleted (it withdraws to the address), save onAddressRemarkSaved; the copy
     * icon copies the address itself. The contact listener's calls are the same.
     */
    public interface WithdrawAddressOperationListener {
        void onAddressCopied(WithdrawAddressItem item);

        void onAddressDeleted(WithdrawAddressItem item);

        void onAddressRemarkSaved(WithdrawAddressItem item, String remark);
    }

    public interface InnerWithdrawAddressOperationListener {
        void onContactCopied(WithdrawContactItem item);

        void onContactDeleted(WithdrawContactItem item);

        void onContactRemarkSaved(WithdrawContactItem item, String remark);
    }
}
