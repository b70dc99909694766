/*
 * Take-profit payload with StopLossSetBody's fields; Gson writes positionId as the key
 * position_id.
 */
package com.quarenia.trade.model.perpetual

import com.google.gson.annotations.SerializedName

data class TakeProfitSetBody(
    var market: String,
    var price: String,
    @SerializedName("position_id")
    var positionId: String,
    var type: Int
)
