/*
 * Request body that sets an address's default flag and remark. Both values are fixed by the
 * constructor, and there are no getters.
 */
package com.quarenia.trade.model.body;

import com.google.gson.annotations.SerializedName;

public class EditAddressMarkBody {

    @SerializedName("is_default")
    private boolean isDefault;
    private String remark;

    public EditAddressMarkBody(boolean isDefault, String remark) {
        this.isDefault = isDefault;
        this.remark = remark;
    }
}
