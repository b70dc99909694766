/*
 * Country with its list of identity document types, sortable by display name.
 */
package com.quarenia.trade.model.account.kyc

import com.quarenia.trade.utils.LanguageUtils

import java.text.Collator
import java.util.Locale

data class CountryWithIdTypes(
    var countryCode: String,
    var countryName: String,
    var idTypes: List<IdType>
) : Comparable<CountryWithIdTypes> {

    override fun compareTo(other: CountryWithIdTypes): Int {
        // Gets a Collator on every comparison, with Chinese collation when
        // LanguageUtils.isChinese() is true and English otherwise, so the sort order follows the
        // app language.
        val collator = Collator.getInstance(if (LanguageUtils.isChinese()) Locale.CHINESE else Locale.ENGLISH)
        return collator.compare(countryName, other.countryName)
    }
}
