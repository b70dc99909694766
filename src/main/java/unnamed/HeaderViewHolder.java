/*
 * Holds the header row that the partners adapter shows at position 0; nothing is bound to it.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class HeaderViewHolder extends RecyclerView.ViewHolder {

    HeaderViewHolder(@NonNull View itemView) {
        super(itemView);
    }

}
