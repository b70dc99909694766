/*
 * Shows a dialog that lists the country and area codes passed in through its arguments and reports
 * the one the user taps. The companion launcher packs the list into a Bundle and shows the dialog,
 * and onViewCreated reads that list back into the adapter. A tapped item goes to the host
 * context's listener, and the dialog then dismisses itself. The letter index bar scrolls the list
 * to a letter's first matching row. The search field refilters the adapter on every edit.
 */
package com.quarenia.trade.modules.account.safety.mobile

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.quarenia.trade.R
import com.quarenia.trade.base.component.widget.QuickLetterIndexBar
import com.quarenia.trade.model.account.CountryCodeItem
import com.quarenia.trade.utils.DensityUtils
import unnamed.BaseDialogFragment
import unnamed.DialogAreaCodeSelectBinding
import com.quarenia.trade.widget.SimpleTextWatcher

class AreaCodeSelectDialogFragment : BaseDialogFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView, so requireBinding throws if it is used
     * outside that window.
     */
    private var binding: DialogAreaCodeSelectBinding? = null
    private lateinit var areaCodeAdapter: CountryCodeAdapter
    private var listener: OnAreaCodeSelectedListener? = null
    private val requireBinding: DialogAreaCodeSelectBinding
        get() = binding!!

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If the host context does not implement the interface, listener stays null and a tap only
        // dismisses the dialog.
        listener = context as? OnAreaCodeSelectedListener
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogAreaCodeSelectBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the view tree, because the fragment instance can outlive
        // its view.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The header also covers the status bar
        requireBinding.header.updateLayoutParams<ViewGroup.LayoutParams> {
            // The height is the dimension resource plus the status bar height, so a 48px dimension
            // and a 24px status bar give a 72px header.
            height = requireBinding.header.context
                .resources
                .getDimensionPixelSize(R.dimen.layout_height_global_dialog_header) + DensityUtils
                .getStatusBarHeight(requireBinding.header.context)
        }

        // Needs the arguments set by showAreaCodeDialog; the !! throws if the fragment was created
        // without that list.
        areaCodeAdapter = CountryCodeAdapter(requireContext(), requireArguments().getParcelableArrayList(ARG_COUNTRY_CODE_LIST)!!).apply {
            setItemClickListener{
                // The listener is notified before dismiss, so it receives the item while the
                // dialog is still attached.
                listener?.onAreaCodeSelected(it)
                dismiss()
            }
        }
        requireBinding.recyclerView.apply {
            adapter = areaCodeAdapter
            layoutManager = LinearLayoutManager(requireContext())
        }

        requireBinding.letterIndexBar.setOnTouchIndexListener(object : QuickLetterIndexBar.OnTouchIndexListener {
            override fun onTouchReleased() {}

            override fun onLetterSelected(letter: String) {
                // A value of -1 means no row matches the letter, and the list is left where it is.
                val position = areaCodeAdapter.findPositionByLetter(letter)
                if (position != -1) {
                    // The offset call pins the found row to the top edge, which scrollToPosition
                    // alone does not guarantee.
                    requireBinding.recyclerView.scrollToPosition(position)
                    (requireBinding.recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, 0)
                }
            }
        })

        requireBinding.searchInput.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                // The whole current text is passed on each change, including an empty string after
                // the field is cleared.
                s?.let { areaCodeAdapter.filter(it.toString()) }
            }
        })

        requireBinding.closeButton.setOnClickListener { dismiss() }
    }

    companion object AreaCodeDialogLauncher {
        private const val ARG_COUNTRY_CODE_LIST = "arg_country_code_list"
        private const val DIALOG_TAG = "AreaCodeSelectDialogFragment"

        @JvmStatic
        fun showAreaCodeDialog(
            fragmentManager: FragmentManager,
            countryCodeList: ArrayList<CountryCodeItem>
        ) {
            val f = AreaCodeSelectDialogFragment()
            val args = Bundle().apply {
                putParcelableArrayList(ARG_COUNTRY_CODE_LIST, countryCodeList)
            }
            f.arguments = args
            // Each call creates a new instance under the same tag.
            f.show(fragmentManager, DIALOG_TAG)
        }
    }

    /**
     * Implemented by the hosting context, which onAttach picks up as the receiver of the chosen
     * item.
     */
    interface OnAreaCodeSelectedListener {
        fun onAreaCodeSelected(item: CountryCodeItem)
    }

}
