/*
 * Maps one channel group entry from JSON via Gson, linking a group id and name to a category id.
 */
package live.youtv.tv.model

import com.google.gson.annotations.SerializedName

data class ChannelGroup(
    @SerializedName("channel_group_id") val channelGroupID: Int,
    @SerializedName("channel_group_name") val channelGroupName: String,
    @SerializedName("channel_category_id") val channelCategoryID: Int
)
