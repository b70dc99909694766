/*
 * Carries one loan record's fields through plain getters and setters, can be serialized as a
 * whole, and is shown by MultiHolderAdapter as item type 1.
 */
package com.quarenia.trade.modules.trade.model;

import androidx.annotation.Keep;

import com.quarenia.trade.base.component.recyclerView.MultiHolderAdapter;

import java.io.Serializable;

@Keep
public class LoanRecord implements MultiHolderAdapter.IRecyclerItem, Serializable {
    private String market_type;
    private boolean is_renew;
    /**
     * Rates and amounts are held as strings; nothing here parses or checks them, so callers do any
     * number conversion.
     */
    private String day_rate;
    private String loan_id;
    private String loan_amount;
    private String unflat_amount;
    private String status;
    /**
     * Both times are raw longs; no unit or conversion is applied in this class.
     */
    private long create_time;
    private String coin_type;
    private long expire_time;

    public String getMarket_type() {
        return market_type;
    }

    public void setMarket_type(String market_type) {
        this.market_type = market_type;
    }

    public boolean isIs_renew() {
        return is_renew;
    }

    public void setIs_renew(boolean is_renew) {
        this.is_renew = is_renew;
    }

    public String getDay_rate() {
        return day_rate;
    }

    public void setDay_rate(String day_rate) {
        this.day_rate = day_rate;
    }

    public String getLoan_id() {
        return loan_id;
    }

    public void setLoan_id(String loan_id) {
        this.loan_id = loan_id;
    }

    public String getLoan_amount() {
        return loan_amount;
    }

    public void setLoan_amount(String loan_amount) {
        this.loan_amount = loan_amount;
    }

    public String getUnflat_amount() {
        return unflat_amount;
    }

    public void setUnflat_amount(String unflat_amount) {
        this.unflat_amount = unflat_amount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public String getCoin_type() {
        return coin_type;
    }

    public void setCoin_type(String coin_type) {
        this.coin_type = coin_type;
    }

    public long getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(long expire_time) {
        this.expire_time = expire_time;
    }

    /**
     * Returns 1, distinct from the 0 that DepthItem and RepayBean return, so an adapter keyed on
     * item type can tell these rows apart.
     */
    @Override
    public int getItemType() {
        return 1;
    }

}
