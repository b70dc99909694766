/*
 * Wraps one RecyclerView row, finding the view under R.id.view once at construction and casting it
 * to TextView; getCountryText returns that same view.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import com.quarenia.trade.R;

public final class CountryViewHolder extends RecyclerView.ViewHolder {
	private final TextView countryText;

	public CountryViewHolder(View itemView) {
		super(itemView);
		View view = itemView.findViewById(R.id.view);
		this.countryText = (TextView)view;
	}

	public final TextView getCountryText() {
		return this.countryText;
	}
}
