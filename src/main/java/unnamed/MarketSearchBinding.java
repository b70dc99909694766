/*
 * Binds the market search layout. inflate builds the layout without attaching it, adds it to the
 * parent only when asked, and passes the layout root to bind. bind looks up eight required
 * children by ID, in a fixed order, and throws NullPointerException naming the first ID it cannot
 * find. The finished binding exposes the root through getRoot and the search container, input,
 * icon, letter index bar and result list as final fields.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.widget.QuickLetterIndexBar;
import com.quarenia.trade.widget.edittext.ClearEditText;

public final class MarketSearchBinding {
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ClearEditText searchEdit;

  @NonNull
  public final ImageView searchIcon;

  @NonNull
  public final QuickLetterIndexBar letterIndexBar;

  @NonNull
  private final ConstraintLayout rootView;

  private MarketSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ClearEditText searchEdit,
      @NonNull ImageView searchIcon, @NonNull ImageView searchLetter,
      @NonNull LinearLayout searchLetterContainer, @NonNull QuickLetterIndexBar letterIndexBar,
      @NonNull RecyclerView recyclerView, @NonNull TextView searchLetterText) {
    this.rootView = rootView;
    this.container = container;
    this.searchEdit = searchEdit;
    this.searchIcon = searchIcon;
    this.letterIndexBar = letterIndexBar;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MarketSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout's own root rather than the parent, which is
    // the view bind expects.
    View root = inflater.inflate(R.layout.market_search, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarketSearchBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the missing ID, so
    // the code below can report it.
    missingId: {
      id = R.id.container;
      ConstraintLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.search_edit;
      ClearEditText searchEdit = rootView.findViewById(id);
      if (searchEdit == null) {
        break missingId;
      }

      id = R.id.search_icon;
      ImageView searchIcon = rootView.findViewById(id);
      if (searchIcon == null) {
        break missingId;
      }

      id = R.id.search_letter;
      ImageView searchLetter = rootView.findViewById(id);
      if (searchLetter == null) {
        break missingId;
      }

      id = R.id.search_letter_container;
      LinearLayout searchLetterContainer = rootView.findViewById(id);
      if (searchLetterContainer == null) {
        break missingId;
      }

      id = R.id.search_letter_index_bar;
      QuickLetterIndexBar letterIndexBar = rootView.findViewById(id);
      if (letterIndexBar == null) {
        break missingId;
      }

      id = R.id.search_list;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.search_letter_text;
      TextView searchLetterText = rootView.findViewById(id);
      if (searchLetterText == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout; any other root type throws ClassCastException.
      return new MarketSearchBinding((ConstraintLayout) rootView, container, searchEdit,
          searchIcon, searchLetter, searchLetterContainer, letterIndexBar, recyclerView,
          searchLetterText);
    }
    // getResourceName gives the full package:type/entry name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
