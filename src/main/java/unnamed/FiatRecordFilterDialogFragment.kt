/*
 * Shows a dialog for choosing the trade type, status and asset filters for fiat records, and hands
 * the choice to a view model shared with the host activity. The three string fields hold the
 * pending choice, with "" meaning no restriction. Each chip's tag carries the value it stands for,
 * and the asset grid's entries depend on the chosen trade type, with an "all" entry first. On
 * opening, the current filter is copied from the view model and drawn. Tapping the title submits
 * and closes, and tapping the subtitle clears the pending choice.
 */
package unnamed

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.quarenia.trade.R
import com.quarenia.trade.widget.SpaceItemDecoration

class FiatRecordFilterDialogFragment : BaseDialogFragment() {

    private var binding: DialogFiatRecordFilterBinding? = null
    /**
     * Pending values reach the view model only through submitFilter, so closing any other way
     * discards them.
     */
    private var tradeTypeFilter = ""
    private var statusFilter = ""
    private var assetFilter = ""

    /**
     * Valid only between onCreateView and onDestroyView; outside that window the !! throws.
     */
    private val getBinding get() = binding!!

    private lateinit var viewModel: FiatRecordViewModel
    private lateinit var assetTypeFilterAdapter: AssetTypeFilterAdapter

    private val tradeTypeViews = ArrayList<TextView>()
    private val statusViews = ArrayList<TextView>()

    /**
     * The trade type picks the source list: "" uses every asset, "BUY" uses the buy partners'
     * assets, and any other tag, such as "SELL", uses the sell partners'. Grid positions run one
     * ahead of this list because position 0 is the "all" entry.
     */
    private val assetList: List<String>
        get() = when (tradeTypeFilter) {
            "" -> viewModel.allAssets
            "BUY" -> viewModel.buyPartners.assets
            else -> viewModel.sellPartners.assets
        }

    private fun submitFilter() {
        viewModel.setFilterModel(FiatRecordFilterModel(tradeTypeFilter, statusFilter, assetFilter))
        dismiss()
    }

    private fun restoreFilters() {
        // Throws if the view model holds no filter value yet, and must run after the adapter is
        // created because it sets the grid selection.
        val filter = viewModel.filter.value
        tradeTypeFilter = filter!!.tradeType
        statusFilter = filter.status
        assetFilter = filter.asset

        // Example: with assets [BTC, ETH] and assetFilter "ETH", the selection is 1 + 1 = 2; an
        // asset absent from the list gives -1 + 1 = 0, the "all" entry.
        assetTypeFilterAdapter.setSelectedPosition(
            if (assetFilter == "") 0
            else assetList.indexOf(assetFilter) + 1
        )
    }

    // Repeated clicks within a short interval are ignored by the woven click aspect.
    @SingleClick
    private fun reset() {
        // Clears only the pending choice; the view model keeps its filter until submitFilter runs.
        tradeTypeFilter = ""
        updateTradeTypeChips()
        statusFilter = ""
        updateStatusChips()
        assetFilter = ""
        assetTypeFilterAdapter.setSelectedPosition(0)
    }

    private fun updateChipStyle(view: TextView, filterProp: String) {
        // A chip counts as selected when its tag equals the current value, so the "All" chips,
        // tagged "", match an empty filter.
        if (view.tag == filterProp) {
            view.background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_chip_selected)
            view.backgroundTintList = ColorStateList.valueOf(
                ColorUtils.setAlphaComponent(
                    ContextCompat.getColor(requireContext(), R.color.colorPrimary), 41
                )
            )

            ResourceHelper.applyTint(
                view,
                ContextCompat.getColor(requireContext(), R.color.colorPrimary),
                ResourceHelper.dpToPx(1)
            )
        } else {
            view.background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_chip_selected)
            view.backgroundTintList = ContextCompat.getColorStateList(requireContext(), R.color.bg_chip_unselected)
        }
    }

    private fun updateAssetTypes(reset: Boolean) {
        // Copies the list, so inserting the "all" label at index 0 leaves the view model's list
        // untouched.
        val assets = assetList.toMutableList()
        assets.add(0, getString(R.string.all))
        assetTypeFilterAdapter.setItems(assets)

        // Opening passes false so the selection set by restoreFilters survives the new items.
        if (reset) {
            assetTypeFilterAdapter.setSelectedPosition(0)
        }
    }

    private fun updateStatusChips() {
        for (view in statusViews) {
            updateChipStyle(view, statusFilter)
        }
    }

    private fun updateTradeTypeChips() {
        for (view in tradeTypeViews) {
            updateChipStyle(view, tradeTypeFilter)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the inflated views, which can outlive the fragment's view.
        binding = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = DialogFiatRecordFilterBinding.inflate(inflater, container, false)
        return getBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scoped to the activity so the screen that opened the dialog sees the submitted filter.
        viewModel = ViewModelProvider(requireActivity())[FiatRecordViewModel::class.java]

        getBinding.iconView.setOnClickListener { dismiss() }

        getBinding.tvTradeTypeAll.tag = ""
        getBinding.tvTradeTypeBuy.tag = "BUY"
        getBinding.tvTradeTypeSell.tag = "SELL"
        tradeTypeViews.add(getBinding.tvTradeTypeAll)
        tradeTypeViews.add(getBinding.tvTradeTypeBuy)
        tradeTypeViews.add(getBinding.tvTradeTypeSell)
        for (textView in tradeTypeViews) {
            textView.setOnClickListener {
                // A new trade type changes the asset list, so the asset choice is cleared and the
                // grid goes back to "all".
                tradeTypeFilter = textView.tag as String
                updateTradeTypeChips()
                assetFilter = ""
                updateAssetTypes(true)
            }
        }

        getBinding.tvStatusAll.tag = ""
        getBinding.tvStatusPending.tag = "pending"
        getBinding.tvStatusApproved.tag = "approved"
        getBinding.tvStatusDeclined.tag = "declined"
        getBinding.tvStatusRefunded.tag = "refunded"
        statusViews.add(getBinding.tvStatusAll)
        statusViews.add(getBinding.tvStatusPending)
        statusViews.add(getBinding.tvStatusApproved)
        statusViews.add(getBinding.tvStatusDeclined)
        statusViews.add(getBinding.tvStatusRefunded)
        for (textView in statusViews) {
            textView.setOnClickListener {
                statusFilter = textView.tag as String
                updateStatusChips()
            }
        }

        // Maps a grid position to an asset: 0 gives "", and position n gives assetList[n - 1].
        assetTypeFilterAdapter = AssetTypeFilterAdapter(requireContext(), object : AssetTypeFilterAdapter.Listener {
            override fun onItemSelected(position: Int) {
                assetFilter = if (position == 0) "" else assetList[position - 1]
            }
        })
        getBinding.itemList.adapter = assetTypeFilterAdapter
        getBinding.itemList.layoutManager = GridLayoutManager(context, 3)
        val dp16 = 16
        val dp12 = 12
        getBinding.itemList.addItemDecoration(
            SpaceItemDecoration(requireContext(), 0, dp16, dp12, 0, true)
        )

        // Runs after the adapter is attached, because it sets the selection on that adapter.
        restoreFilters()

        updateTradeTypeChips()
        updateStatusChips()
        updateAssetTypes(false)

        getBinding.subtitleText.setOnClickListener { reset() }
        getBinding.titleText.setOnClickListener { submitFilter() }
    }
}
