/*
 * Lists fiat currencies from an activity-scoped FiatCurrencyViewModel in either buy or sell mode,
 * chosen from the view model's buyType value. In buy mode it shows a search box and an empty-state
 * summary view, and each text change re-filters the buy partner list. In sell mode it shows the
 * sell partner list, sized to wrap its content. A tap on an item goes to FiatSelectListener, which
 * records the chosen index in the view model and dismisses this fragment. The binding lives only
 * between onCreateView and onDestroyView.
 */
package unnamed;

import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarenia.trade.model.fiatcurrency.FiatCurrencyPartners;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import kotlin.text.StringsKt;
import com.quarenia.trade.widget.SimpleTextWatcher;

public final class FiatCurrencyFragment extends BaseDialogFragment {

    private SearchListBinding binding;

    private FiatCurrencyViewModel viewModel;

    /**
     * Static accessor that FiatSelectListener uses to reach the view model; it returns null until
     * onViewCreated has run.
     */
    public static final FiatCurrencyViewModel getViewModel(FiatCurrencyFragment fragment) {
        return fragment.viewModel;
    }

    /**
     * Throws if it is called before onCreateView or after onDestroyView has cleared the binding.
     */
    private SearchListBinding getBinding() {
        SearchListBinding binding = this.binding;
        Objects.requireNonNull(binding);
        return binding;
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        binding = SearchListBinding.inflate(inflater, container, false);
        LinearLayout root = getBinding().getRoot();
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to the activity, so this fragment shares the same view model and its buy/sell
        // state with whatever else in the activity set those values.
        viewModel = new ViewModelProvider(requireActivity()).get(FiatCurrencyViewModel.class);
        Object type = viewModel.getBuyType().getValue();
        // buyType must already hold a value when the view is created, otherwise this throws.
        Objects.requireNonNull(type);
        // Any value other than "BUY" is treated as sell mode.
        boolean isBuy = type.equals("BUY");
        // searching is only offered for buying
        getBinding().container.setVisibility(isBuy ? View.VISIBLE : View.GONE);
        getBinding().summaryView.setVisibility(isBuy ? View.VISIBLE : View.GONE);
        FiatAdapter adapter = new FiatAdapter(new FiatSelectListener(isBuy, this));
        RecyclerView recyclerView = getBinding().recyclerView;
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        List<String> fiats;
        if (isBuy) {
            Object partners = viewModel.getBuyPartners().getValue();
            Objects.requireNonNull(partners);
            fiats = ((FiatCurrencyPartners) partners).getFiats();
            // In buy mode the summary view appears only for an empty list; for example, zero fiats
            // gives VISIBLE and two fiats gives GONE.
            getBinding().summaryView.setVisibility(!fiats.isEmpty() ? View.GONE : View.VISIBLE);
        } else {
            Object partners = viewModel.getSellPartners().getValue();
            Objects.requireNonNull(partners);
            fiats = ((FiatCurrencyPartners) partners).getFiats();
            ViewGroup.LayoutParams layoutParams = getBinding().recyclerView.getLayoutParams();
            // Sell mode shows no search box, so the list takes only the height of its items.
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            getBinding().recyclerView.setLayoutParams(layoutParams);
        }
        adapter.setData(fiats);
        // The watcher always filters the buy partner list; in sell mode the search container is
        // hidden, so it is not reached through the UI.
        getBinding().searchInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                List<String> filtered;
                // Cleared text restores the full buy list.
                if (editable == null || editable.length() == 0) {
                    Object partners = viewModel.getBuyPartners().getValue();
                    Objects.requireNonNull(partners);
                    filtered = ((FiatCurrencyPartners) partners).getFiats();
                } else {
                    Object partners = viewModel.getBuyPartners().getValue();
                    Objects.requireNonNull(partners);
                    List<String> matched = new ArrayList<>();
                    for (String fiat : ((FiatCurrencyPartners) partners).getFiats()) {
                        // Matching is whole-string equality that ignores case, not a prefix
                        // search: "usd" matches "USD", but "us" matches nothing and brings up the
                        // summary view.
                        if (StringsKt.equals(fiat, editable.toString(), true)) {
                            matched.add(fiat);
                        }
                    }
                    filtered = matched;
                }
                adapter.setData(filtered);
                getBinding().summaryView.setVisibility(!filtered.isEmpty() ? View.GONE : View.VISIBLE);
            }
        });
        // Tapping the title closes the fragment.
        getBinding().titleView.setOnClickListener(view1 -> dismiss());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view references once the view is gone, so that later getBinding calls fail
        // fast.
        binding = null;
    }
}
