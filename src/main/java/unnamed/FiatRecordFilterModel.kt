/*
 * An immutable filter value: data-class equality compares all three fields, and changing one field
 * means a copy that keeps the other two.
 */
package unnamed

/**
 * The fiat record list's filter, as the order-list request takes it: trade type ("BUY", "SELL"),
 * status and asset; an empty value means no filter on that field.
 */
data class FiatRecordFilterModel(
    val tradeType: String,
    val status: String,
    val asset: String
) {
    companion object {
        /**
         * No filter on any field, so the list starts with every record.
         */
        val default = FiatRecordFilterModel("", "", "")
    }
}
