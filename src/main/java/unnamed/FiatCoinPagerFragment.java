/*
 * Builds a tabbed pager of CoinTypeFragment pages, one per asset of the buy or sell partner list
 * held in the activity-scoped FiatCurrencyViewModel. In onViewCreated it observes the chosen
 * side's tab index. Each new value sets the title to the matching fiat and rebuilds the whole
 * pager at the current page. Tapping the title opens FiatCurrencyFragment as a dialog.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.quarenia.trade.R;
import com.quarenia.trade.model.fiatcurrency.FiatCurrencyPartners;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

/**
 * Shows one tab per asset of the buy or sell partners. The side is chosen by whether buyType
 * equals "BUY".
 */
public final class FiatCoinPagerFragment extends BaseViewBindingFragment {
  private SmartTabPagerLayoutBinding binding;

  /**
   * Set in onViewCreated before the observer is registered; the observers and setupPager
   * dereference it, so none of them may run earlier.
   */
  private FiatCurrencyViewModel viewModel;

  /**
   * Static entry point so CoinTypePageListener can restyle tabs.
   */
  public static final void updateTabStyle(FiatCoinPagerFragment fragment, int index, int selected) {
    // Passes the tab index and the selected position straight to the private setTabBold.
    fragment.setTabBold(index, selected);
  }

  /**
   * Binding exists only between createContentView and onDestroyContent. Outside that window
   * checkNotNull throws.
   */
  private final SmartTabPagerLayoutBinding getBinding() {
    SmartTabPagerLayoutBinding smartTabPagerLayoutBinding = this.binding;
    Intrinsics.checkNotNull(smartTabPagerLayoutBinding);
    return smartTabPagerLayoutBinding;
  }

  private final void onBuyFiatChanged(Integer num) {
    // num indexes the buy partners' fiat map. The title shows the chosen fiat, then the pager is
    // rebuilt at the current page.
    this.getBinding().title.setText(this.viewModel.getBuyPartners().getValue().getFiats().get(num));
    // The first value the observer receives after the view starts is what first builds the pager;
    // before any adapter is set, getCurrentItem is 0.
    this.setupPager(this.getBinding().viewPager.getCurrentItem());
  }

  private final void onSellFiatChanged(Integer num) {
    // Mirrors onBuyFiatChanged, reading the sell partners' fiats instead.
    this.getBinding().title.setText(this.viewModel.getSellPartners().getValue().getFiats().get(num));
    this.setupPager(this.getBinding().viewPager.getCurrentItem());
  }

  private final void setTabBold(int i, int i2) {
    // Bold only when the tab index equals the selected position.
    TextView tvTab = (TextView)this.getBinding().tabLayout.getTabAt(i).findViewById(R.id.market_view);
    // Example: setTabBold(2, 2) bolds tab 2 and setTabBold(1, 2) clears tab 1; each call touches
    // only the tab at index i.
    tvTab.getPaint().setFakeBoldText(i == i2);
  }

  private final void setupPager(int i) {
    // Any buyType other than "BUY" uses the sell partners, and the partners value must already be
    // loaded.
    List<String> list = (Intrinsics.areEqual(this.viewModel.getBuyType().getValue(), "BUY") ? this.viewModel.getBuyPartners().getValue() : this.viewModel.getSellPartners().getValue()).getAssets();
    // Each asset becomes a page titled with its code, and the page gets the same code under
    // coin_type.
    FragmentPagerItems.Creator c = FragmentPagerItems.with(this.getActivity());

    for (String item : list) {
      Bundle bundle = new Bundle();
      bundle.putString("coin_type", item);
      c.add(item, CoinTypeFragment.class, bundle);
    }

    // A new adapter replaces the old one each time, so pages are rebuilt for the new list rather
    // than updated in place.
    this.getBinding().viewPager.setAdapter(new FragmentPagerItemAdapter(this.getChildFragmentManager(), c.create()));
    // The current item is restored without animation, so a rebuild keeps the user on the same page
    // index.
    this.getBinding().viewPager.setCurrentItem(i, false);
    this.getBinding().tabLayout.setViewPager(this.getBinding().viewPager);
    this.getBinding().viewPager.setOffscreenPageLimit(1);
    // Tab 0 starts bold; the listener set next restyles tabs as the selected page changes.
    this.setTabBold(0, 0);
    // The listener gets this rebuild's asset list, so restyling covers exactly the current tabs.
    this.getBinding().tabLayout.setOnPageChangeListener(new CoinTypePageListener(list, this));
  }

  @Override
  protected View onCreateContentView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
    // Not attached here because the fragment adds the returned root to its container itself.
    this.binding = SmartTabPagerLayoutBinding.inflate(layoutInflater, viewGroup, false);
    ConstraintLayout result = this.getBinding().getRoot();
    Intrinsics.checkNotNullExpressionValue(result, "binding.root");
    return result;
  }

  @Override
  protected void onDestroyContentView() {
    // Dropped so views are not held after the view is destroyed. getBinding throws from here on.
    this.binding = null;
  }

  @Override
  public void onViewCreated(View view, Bundle bundle) {
    Intrinsics.checkNotNullParameter(view, "view");
    super.onViewCreated(view, bundle);
    // The ViewModel is scoped to the activity, so its state is shared by everything using that
    // activity scope.
    ViewModel model = new ViewModelProvider(this.requireActivity()).get(FiatCurrencyViewModel.class);
    Intrinsics.checkNotNullExpressionValue(model, "ViewModelProvider(requireActivity()).get(FiatCurrencyViewModel::class.java)");
    this.viewModel = (FiatCurrencyViewModel)model;
    LifecycleOwner owner;
    LiveData<Integer> tabIndex;
    Observer<Integer> observer;
    // buyType is read once, at view creation. Only the matching side's tab index is observed.
    if (Intrinsics.areEqual(this.viewModel.getBuyType().getValue(), "BUY")) {
      tabIndex = this.viewModel.getBuyTabIndex();
      // The view lifecycle stops observation when the view is destroyed, before binding is
      // cleared.
      owner = this.getViewLifecycleOwner();
      observer = this::onBuyFiatChanged;
    } else {
      tabIndex = this.viewModel.getSellTabIndex();
      owner = this.getViewLifecycleOwner();
      observer = this::onSellFiatChanged;
    }
    // Tied to the view lifecycle, so a recreated view gets a fresh observer and the old one is
    // removed along with its view.
    tabIndex.observe(owner, observer);

    this.getBinding().title.setOnClickListener((v) -> {
      // Each tap shows a new dialog instance in the child fragment manager under a fixed tag.
      new FiatCurrencyFragment().show(getChildFragmentManager(), "FiatChooseDialogFragment");
    });
  }
}
