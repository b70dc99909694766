/*
 * Shows a list of countries in a RecyclerView and reports taps through an optional callback; the
 * list can be narrowed by typed text or jumped to by initial letter. countries holds the full list
 * from setCountries, and filteredCountries holds the rows actually displayed. Item counts, binding
 * and clicks all go through filteredCountries. filterCountries narrows that list by name or
 * pinyin, while findPositionByLetter resets it to the full list before searching, so the index it
 * returns matches the redrawn rows.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.promeg.pinyinhelper.Pinyin;
import com.quarenia.trade.R;
import com.quarenia.trade.model.account.kyc.CountryWithIdTypes;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import kotlin.jvm.functions.Function1;

public final class CountryListAdapter extends RecyclerView.Adapter<CountryViewHolder> {
  private final Context context;

  /**
   * Null until set; taps are ignored while it is null.
   */
  private Function1<? super CountryWithIdTypes, Unit> onCountrySelected;

  private List<CountryWithIdTypes> countries;

  private List<CountryWithIdTypes> filteredCountries;

  public CountryListAdapter(Context context) {
    super();
    this.context = context;
    this.countries = CollectionsKt.emptyList();
    this.filteredCountries = CollectionsKt.emptyList();
  }

  public final Function1<CountryWithIdTypes, Unit> getOnCountrySelected() {
    return (Function1<CountryWithIdTypes, Unit>) this.onCountrySelected;
  }

  public final void setOnCountrySelected(
      Function1<? super CountryWithIdTypes, Unit> onCountrySelected) {
    this.onCountrySelected = onCountrySelected;
  }

  @SuppressLint({"NotifyDataSetChanged"})
  public final void setCountries(List<CountryWithIdTypes> countryList) {
    this.countries = countryList;
    // Both fields share the given list, so the display starts with nothing filtered out.
    this.filteredCountries = countryList;
    this.notifyDataSetChanged();
  }

  // Clears the filter and returns the index of the first country whose name or pinyin
  // starts with the letter, or -1 if none does.
  @SuppressLint({"NotifyDataSetChanged"})
  public final int findPositionByLetter(String letter) {
    this.filteredCountries = this.countries;
    Iterator<CountryWithIdTypes> iterator = this.filteredCountries.iterator();
    int position = 0;

    // position counts the countries already rejected, so at a match it equals that country's
    // index. Example: for Brazil, Chile, Canada and letter c, Brazil fails and Chile matches,
    // giving 1.
    while (true) {
      if (!iterator.hasNext()) {
        position = -1;
        break;
      }
      CountryWithIdTypes country = iterator.next();
      boolean matches = true;
      if (!StringsKt.startsWith(country.getCountryName(), letter, true)) {
        // When the name does not start with the letter, the pinyin of its first character is
        // tried, ignoring case, so names written in Chinese characters can match a Latin initial.
        String pinyin = Pinyin.toPinyin(country.getCountryName().charAt(0));
        if (pinyin == null || !StringsKt.startsWith(pinyin, letter, true)) {
          matches = false;
        }
      }
      if (matches) {
        break;
      }
      position++;
    }

    // Redraws whether or not a match is found, since the filter was cleared either way.
    this.notifyDataSetChanged();

    return position;
  }

  @SuppressLint({"NotifyDataSetChanged"})
  public final void filterCountries(String s) {
    // Builds a fresh list so countries stays intact; an empty query matches every country, because
    // each string contains the empty string.
    List<CountryWithIdTypes> result = new ArrayList<>();

    for (CountryWithIdTypes country : this.countries) {
      boolean matches = true;
      if (!StringsKt.contains(country.getCountryName(), s, true)) {
        // Joins the pinyin of the whole name with no separator, so a query can match across
        // syllables.
        String pinyin = Pinyin.toPinyin(country.getCountryName(), "");
        if (pinyin == null || !StringsKt.contains(pinyin, s, true)) {
          matches = false;
        }
      }
      if (matches) {
        result.add(country);
      }
    }

    this.filteredCountries = result;
    this.notifyDataSetChanged();
  }

  @Override
  public CountryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View itemView = LayoutInflater.from(this.context).inflate(R.layout.item_countries, parent, false);
    return new CountryViewHolder(itemView);
  }

  private static void onItemClick(CountryListAdapter adapter, int position, View v) {
    Function1<CountryWithIdTypes, Unit> callback = adapter.getOnCountrySelected();
    if(callback != null) {
      // Indexes filteredCountries with the position captured when the row was bound.
      callback.invoke(adapter.filteredCountries.get(position));
    }
  }

  @Override
  public void onBindViewHolder(CountryViewHolder holder, int position) {
    TextView countryText = holder.getCountryText();
    countryText.setText(this.filteredCountries.get(position).getCountryName());
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View v) {
        onItemClick(CountryListAdapter.this, position, v);
      }
    });
  }

  @Override
  public int getItemCount() {
    return this.filteredCountries.size();
  }
}
