/*
 * Builds a full-size RecyclerView in code. When the view is created, the fragment reads its asset,
 * gets the activity-scoped FiatCurrencyViewModel, fixes the side and observes that side's fiat
 * index. Each index value requests a price map for the asset, fiat and side, filters the side's
 * partners against it, and hands the list and the map to the adapter. The request runs through
 * HttpUtils.subscribeUntilDestroyView with this fragment.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.model.fiatcurrency.FiatCurrencyPartner;
import com.quarenia.trade.model.fiatcurrency.FiatCurrencyPartners;
import com.quarenia.trade.model.fiatcurrency.FiatCurrencyPrice;
import com.quarenia.trade.utils.HttpUtils;
import com.quarenia.trade.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One asset's page of the fiat trade screen (a tab of FiatCoinPagerFragment, the asset in the
 * "coin_type" argument): the partners of the screen's side that trade this asset for the chosen
 * fiat, with their prices. The side is read once, at view creation, as FiatCoinPagerFragment does;
 * each change of the side's fiat (its tab index in the activity's view model) loads the prices
 * again.
 */
public final class CoinTypeFragment extends BaseViewBindingFragment {

    private String coinType;
    private boolean buy;
    private FiatCurrencyViewModel viewModel;
    private FiatCurrencyPartnersAdapter adapter;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container) {
        // The RecyclerView is the whole content view, which is why onViewCreated can cast the view
        // to RecyclerView.
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        return recyclerView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // requireArguments throws IllegalStateException when the fragment was created without
        // arguments.
        coinType = requireArguments().getString("coin_type");
        viewModel = new ViewModelProvider(requireActivity()).get(FiatCurrencyViewModel.class);
        // Any value other than "BUY", including null, selects the sell side. A later change of the
        // buy type does not switch this page.
        buy = "BUY".equals(viewModel.getBuyType().getValue());
        adapter = new FiatCurrencyPartnersAdapter(requireContext(), buy);
        ((RecyclerView) view).setAdapter(adapter);
        (buy ? viewModel.getBuyTabIndex() : viewModel.getSellTabIndex())
                .observe(getViewLifecycleOwner(), this::loadPrices);
    }

    private FiatCurrencyPartners sidePartners() {
        // Null until the side's partners have arrived; loadPrices then does nothing.
        return buy ? viewModel.getBuyPartners().getValue() : viewModel.getSellPartners().getValue();
    }

    /**
     * Asks for this asset's prices in the fiat at the index and lists the partners that trade both
     * and have a price (the adapter reads each partner's price by its name).
     */
    private void loadPrices(Integer fiatIndex) {
        FiatCurrencyPartners partners = sidePartners();
        // Skips when partners are not loaded or the index falls outside the fiat list, e.g. index
        // 3 with two fiats. Only an index change starts a new load, not the partners arriving.
        if (fiatIndex == null || partners == null || fiatIndex < 0 || fiatIndex >= partners.getFiats().size()) {
            return;
        }
        String fiat = partners.getFiats().get(fiatIndex);
        HttpUtils.subscribeUntilDestroyView(this,
                HttpUtils.getQuareNiaApi().fetchFiatCurrencyPriceMap(coinType, fiat, buy ? "BUY" : "SELL"),
                new HttpCallback<HttpResult<Map<String, FiatCurrencyPrice>>>() {
                    @Override
                    public void onSuccess(HttpResult<Map<String, FiatCurrencyPrice>> result) {
                        // The callback uses the partners and fiat taken when the request started.
                        // A null map leaves shown empty, so the adapter gets an empty list.
                        Map<String, FiatCurrencyPrice> priceMap = result.getData();
                        List<FiatCurrencyPartner> shown = new ArrayList<>();
                        if (priceMap != null) {
                            // A partner is kept only when it lists this asset and this fiat and
                            // the map has a non-null price under its name. A partner missing from
                            // the map is left out. The order follows partners.getPartners().
                            for (FiatCurrencyPartner partner : partners.getPartners()) {
                                if (partner.getAssets().contains(coinType) && partner.getFiats().contains(fiat)
                                        && priceMap.get(partner.getName()) != null) {
                                    shown.add(partner);
                                }
                            }
                        }
                        adapter.updateData(coinType, fiat, shown, priceMap);
                    }

                    @Override
                    public void onError(ResponseError error) {
                        // On error only a toast shows, and the adapter keeps its previous rows.
                        ToastUtils.show(error.getMessage());
                    }
                });
    }
}
