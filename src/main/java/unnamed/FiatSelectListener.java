/*
 * Handles a tap on a fiat in the adapter. It finds where the chosen code sits in the buy or sell
 * partner list, stores that position as the view model's buy or sell tab index, and dismisses the
 * fragment.
 */
package unnamed;

import com.quarenia.trade.model.fiatcurrency.FiatCurrencyPartners;

import java.util.Objects;

public final class FiatSelectListener implements FiatAdapter.OnFiatClickListener {

    final boolean isBuy;
    final FiatCurrencyFragment fragment;

    FiatSelectListener(boolean isBuy, FiatCurrencyFragment fragment) {
        this.isBuy = isBuy;
        this.fragment = fragment;
    }

    @Override
    public void onFiatSelected(String fiat) {
        // The search uses exact, case-sensitive equality and stops at the first hit; for example,
        // selecting "USD" in [EUR, USD] stores 1. A code that is not in the list stores -1.
        int index = -1;
        int position = 0;
        FiatCurrencyViewModel viewModel = FiatCurrencyFragment.getViewModel(fragment);
        if (isBuy) {
            Object partners = viewModel.getBuyPartners().getValue();
            Objects.requireNonNull(partners);
            for (String s : ((FiatCurrencyPartners) partners).getFiats()) {
                if (Objects.equals(s, fiat)) {
                    index = position;
                    break;
                }
                position++;
            }
            viewModel.setBuyTabIndex(index);
        } else {
            Object partners = viewModel.getSellPartners().getValue();
            Objects.requireNonNull(partners);
            for (String s : ((FiatCurrencyPartners) partners).getFiats()) {
                if (Objects.equals(s, fiat)) {
                    index = position;
                    break;
                }
                position++;
            }
            viewModel.setSellTabIndex(index);
        }
        // The fragment closes in both modes, whether or not the fiat was found.
        fragment.dismiss();
    }
}
