/*
 * Holds one custom configuration record read from JSON, with Gson mapping each snake_case key to
 * its camelCase property through SerializedName.
 */
package live.youtv.tv.model

import com.google.gson.annotations.SerializedName

/**
 * Id, name, both URLs and the two flag fields have no default and are typed non-null; only the
 * created and updated audit strings default to null.
 */
data class Custom(
    @SerializedName("id") val customId: Int,
    @SerializedName("name") val customName: String,
    @SerializedName("base_url") val baseURL: String,
    @SerializedName("streaming_url") val streamingURL: String,
    @SerializedName("enable_edu") val enableEdu: Long,
    @SerializedName("allow_hide_channels") val allowHideChannels: Long,
    @SerializedName("created_by") val createdBy: String? = null,
    @SerializedName("created_date") val createdDate: String? = null,
    @SerializedName("updated_by") val updatedBy: String? = null,
    @SerializedName("updated_date") val updatedDate: String? = null
)
