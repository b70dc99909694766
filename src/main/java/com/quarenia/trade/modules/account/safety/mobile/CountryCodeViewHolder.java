/*
 * Holds the two text views of one country-code row, looked up once from the row's inflated view so
 * that binding can reuse them. The constructor requires the row layout to contain tv_country and
 * tv_area_code; if either id is missing, the non-null check fails when the holder is created.
 */
package com.quarenia.trade.modules.account.safety.mobile;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarenia.trade.R;

import kotlin.jvm.internal.Intrinsics;

public final class CountryCodeViewHolder extends RecyclerView.ViewHolder {
    private final TextView tvAreaCode;
    private final TextView tvCountry;

    public CountryCodeViewHolder(View view) {
        super(view);
        Intrinsics.checkNotNullParameter(view, "itemView");
        View countryView = view.findViewById(R.id.tv_country);
        Intrinsics.checkNotNullExpressionValue(countryView, "itemView.findViewById(R.id.tv_country)");
        this.tvCountry = (TextView) countryView;
        View areaCodeView = view.findViewById(R.id.tv_area_code);
        Intrinsics.checkNotNullExpressionValue(areaCodeView, "itemView.findViewById(R.id.tv_area_code)");
        this.tvAreaCode = (TextView) areaCodeView;
    }

    public final TextView getAreaCodeView() {
        return this.tvAreaCode;
    }

    public final TextView getCountryView() {
        return this.tvCountry;
    }
}
