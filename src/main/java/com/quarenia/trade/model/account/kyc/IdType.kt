/*
 * Identity document type with its capture config and an accepted flag, ordered ID card first, then
 * passport, then everything else.
 */
package com.quarenia.trade.model.account.kyc

data class IdType(
    var acquisitionConfig: AcquisitionConfig,
    var idType: String,
    var isAccepted: Boolean = false
) : Comparable<IdType> {

    /**
     * Any idType other than ID_CARD or PASSPORT gets rank 2, not only DRIVING_LICENSE, so unknown
     * types tie with driving licenses.
     */
    private val idTypeSort: Int
        get() = when (idType) {
            ID_CARD -> ID_CARD_SORT
            PASSPORT -> PASSPORT_SORT
            else -> DRIVING_LICENSE_SORT
        }

    /**
     * Compares ranks only: PASSPORT against ID_CARD gives 1.compareTo(0), a positive result, so
     * the passport sorts after the ID card.
     */
    override fun compareTo(other: IdType): Int {
        return idTypeSort.compareTo(other.idTypeSort)
    }

    companion object {
        const val ID_CARD = "ID_CARD"
        const val ID_CARD_SORT = 0
        const val PASSPORT = "PASSPORT"
        const val PASSPORT_SORT = 1
        const val DRIVING_LICENSE = "DRIVING_LICENSE"
        const val DRIVING_LICENSE_SORT = 2
    }
}
