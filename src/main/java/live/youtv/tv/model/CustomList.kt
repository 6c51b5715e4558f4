/*
 * Reads the same JSON keys as Custom plus status_welcome_message, but every property here is
 * nullable and has a default value.
 */
package live.youtv.tv.model

import com.google.gson.annotations.SerializedName

/**
 * Here enable_edu and allow_hide_channels are Int with a default of 0, whereas Custom types them
 * as Long; id also defaults to 0 rather than null.
 */
data class CustomList(
    @SerializedName("id") val customId: Int? = 0,
    @SerializedName("name") val customName: String? = null,
    @SerializedName("base_url") val baseURL: String? = null,
    @SerializedName("streaming_url") val streamingURL: String? = null,
    @SerializedName("enable_edu") val enableEdu: Int? = 0,
    @SerializedName("allow_hide_channels") val allowHideChannels: Int? = 0,
    @SerializedName("created_by") val createdBy: String? = null,
    @SerializedName("created_date") val createdDate: String? = null,
    @SerializedName("updated_by") val updatedBy: String? = null,
    @SerializedName("updated_date") val updatedDate: String? = null,
    @SerializedName("status_welcome_message") val statusWelcomeMessage: String? = null
)
