/*
 * Shows a row of text chips for asset filters, with exactly one selected at a time. The adapter
 * holds both the list and the selection, and any change to either redraws every chip. A tap
 * updates the selection itself and then tells the Listener, so the host does not need to call
 * setSelectedPosition back.
 */
package unnamed

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import com.quarenia.trade.R

/**
 * Single-choice chips for the asset filter; the selected chip is outlined in the primary colour.
 * A tap selects its chip and tells the listener its position.
 */
class AssetTypeFilterAdapter(
    private val context: Context,
    private val listener: Listener
) : RecyclerView.Adapter<AssetTypeFilterAdapter.ViewHolder>() {

    interface Listener {
        fun onItemSelected(position: Int)
    }

    private val items = ArrayList<String>()
    /**
     * Starts at 0, the first chip. It is not compared with the item count, so a position past the
     * end leaves no chip outlined.
     */
    private var selectedPosition = 0

    /**
     * The entries are copied into the adapter's own list, so later changes to the caller's list do
     * not reach the adapter. The selected position is kept as it was.
     */
    fun setItems(list: List<String>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_asset_type_filter, parent, false) as TextView)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val chip = holder.chip
        chip.text = items[position]
        // The background drawable is set again on every bind. Only the tint chosen below differs
        // between the two states.
        chip.background = ContextCompat.getDrawable(context, R.drawable.bg_chip_selected)
        if (position == selectedPosition) {
            val primary = ContextCompat.getColor(context, R.color.colorPrimary)
            // The fill is the primary colour at alpha 41 of 255, about 16% opaque. The full colour
            // and 1dp then go to ResourceHelper.applyTint.
            chip.backgroundTintList = ColorStateList.valueOf(ColorUtils.setAlphaComponent(primary, 41))
            ResourceHelper.applyTint(chip, primary, ResourceHelper.dpToPx(1))
        } else {
            chip.backgroundTintList = ContextCompat.getColorStateList(context, R.color.bg_chip_unselected)
        }
        chip.setOnClickListener {
            // The position is read at tap time rather than captured at bind time, because items
            // may have moved since. NO_POSITION, reported while the holder is being removed or the
            // data just changed, is ignored.
            val clicked = holder.adapterPosition
            if (clicked == RecyclerView.NO_POSITION) return@setOnClickListener
            setSelectedPosition(clicked)
            listener.onItemSelected(clicked)
        }
    }

    class ViewHolder(val chip: TextView) : RecyclerView.ViewHolder(chip)
}
