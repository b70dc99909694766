/*
 * Payload holding only market and positionId, which Gson writes as position_id.
 */
package com.quarenia.trade.model.perpetual

import com.google.gson.annotations.SerializedName

data class StopLossUndoBody(
    var market: String,
    @SerializedName("position_id")
    var positionId: String
)
