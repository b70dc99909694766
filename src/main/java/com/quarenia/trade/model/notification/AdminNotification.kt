/*
 * Describes a notification record read through Gson, where the SerializedName annotations map
 * snake_case JSON keys onto the Kotlin properties. Each record can list TriggerPage entries, and
 * each entry names a page with optional parameters.
 */
package com.quarenia.trade.model.notification

import com.google.gson.annotations.SerializedName

/**
 * triggerPages may be null as well as empty, so callers must handle both cases; jumpType and
 * jumpUrl are nullable too.
 */
data class AdminNotification(
    val id: Long,
    val platform: String,
    @SerializedName("trigger_pages")
    val triggerPages: List<TriggerPage>?,
    @SerializedName("begin_at")
    val beginAt: Long,
    @SerializedName("end_at")
    val endAt: Long,
    @SerializedName("jump_id")
    val jumpId: Long,
    @SerializedName("jump_page_enabled")
    val jumpPageEnabled: Boolean,
    @SerializedName("jump_type")
    val jumpType: String? = null,
    @SerializedName("jump_url")
    val jumpUrl: String? = null,
    val title: String,
    val content: String
) {
    /**
     * These constants are plain strings, so any match against them is exact and case-sensitive.
     */
    companion object {
        const val TRIGGER_PAGE_TRADE = "SPOT_MARKET"
        const val TRIGGER_PAGE_PERPETUAL = "PERPETUAL_MARKET"
        const val TRIGGER_PAGE_ASSETS = "ACCOUNT_ASSET"
        const val TRIGGER_PAGE_FIAT = "FIAT"
        const val TRIGGER_PAGE_QUOTES = "QUOTES"
        const val TRIGGER_PAGE_COIN_DETAIL = "ASSET_DATA"

        const val JUMP_TYPE_NATIVE = "NATIVE"
        const val JUMP_TYPE_URL = "URL"
    }

    data class TriggerPage(
        @SerializedName("trigger_page")
        val triggerPage: String,
        @SerializedName("trigger_page_params")
        val triggerPageParams: List<String>? = null
    )
}
