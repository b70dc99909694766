/*
 * Shows a dialog listing countries for a KYC step, where the user can search, jump to a first
 * letter or pick one. The list comes from a KycStepsViewModel scoped to the activity and feeds
 * CountryListAdapter. A pick is written back to that same ViewModel, and then the dialog closes.
 * The view binding exists only between onCreateView and onDestroyView.
 */
package com.quarenia.trade.modules.account.kyc.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.quarenia.trade.base.component.widget.QuickLetterIndexBar

import unnamed.BaseDialogFragment
import unnamed.CountryListAdapter
import unnamed.KycCountryPickerBinding
import unnamed.KycStepsViewModel
import com.quarenia.trade.widget.SimpleTextWatcher
import com.zackratos.ultimatebarx.ultimatebarx.UltimateBarX
import unnamed.StatusBarHelper

class KycCountryPickerFragment : BaseDialogFragment() {

    private var binding: KycCountryPickerBinding? = null
    /**
     * Throws if read while binding is null, that is before onCreateView or after onDestroyView.
     */
    private val requireBinding get() = binding!!

    private lateinit var countriesAdapter: CountryListAdapter

    @SuppressLint("InflateParams")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = KycCountryPickerBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so views are not held after the view is destroyed; any later
        // requireBinding access throws.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The bar instance is fitted by fitStatusBar first, and only then made transparent
        // and applied.
        val statusBar = UltimateBarX.statusBar(this)
        StatusBarHelper.fitStatusBar(statusBar, requireContext(), requireBinding.clStatusAndAction)
        statusBar.transparent().apply()
        // The ViewModel is taken from the activity, so the selected country is shared with
        // whatever else in that activity uses the same KycStepsViewModel.
        val viewModel =
            ViewModelProvider(requireActivity()).get(KycStepsViewModel::class.java)

        countriesAdapter = CountryListAdapter(requireContext())
        countriesAdapter.setOnCountrySelected { country ->
            viewModel.setSelectedCountry(country)
            dismiss()
        }
        requireBinding.recyclerView.adapter = countriesAdapter
        requireBinding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // Observing with viewLifecycleOwner stops updates when the view is destroyed, so the
        // callback never touches a released binding.
        viewModel.countriesData.observe(viewLifecycleOwner) { countriesAdapter.setCountries(it) }

        requireBinding.letterIndexBar.setOnTouchIndexListener(object :
            QuickLetterIndexBar.OnTouchIndexListener {
            override fun onLetterSelected(text: String) {
                val position = countriesAdapter.findPositionByLetter(text)
                // A result of -1 means no country starts with that letter, and the list stays
                // where it is.
                if (position != -1) {
                    // The second call with offset 0 places the matching item at the top of the
                    // list, not just somewhere on screen.
                    requireBinding.recyclerView.scrollToPosition(position)
                    (requireBinding.recyclerView.layoutManager as LinearLayoutManager)
                        .scrollToPositionWithOffset(position, 0)
                }
            }

            override fun onTouchReleased() {}
        })

        requireBinding.searchEditText.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                // A null Editable is ignored; otherwise every text change refilters the adapter.
                s?.let {
                    countriesAdapter.filterCountries(s.toString())
                }
            }

        })

        // Cancel closes the dialog without changing the selected country in the ViewModel.
        requireBinding.cancelButton.setOnClickListener {
            dismiss()
        }
    }
}
