/*
 * Holds one channel record parsed by Gson from JSON. @SerializedName maps the snake_case JSON keys
 * to camelCase properties, while unannotated properties such as icon, url and status match keys of
 * the same name. Beyond what a data class generates, it has no behaviour.
 */
package live.youtv.tv.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor that Gson can use;
 * a key missing from the JSON then stays 0 or null. Flag-like fields such as isOnAir and isPrivate
 * stay Int, and date-like values stay strings.
 */
data class Channel(
    @SerializedName("channel_id") val channelID: Int? = 0,
    @SerializedName("channel_name") val channelName: String? = null,
    val icon: String? = null,
    @SerializedName("stb_icon") val stbIcon: String? = null,
    val url: String? = null,
    @SerializedName("udp_url") val udpURL: String? = null,
    @SerializedName("external_url") val externalURL: String? = null,
    @SerializedName("channel_type") val channelType: String? = null,
    @SerializedName("channel_group_id") val channelGroupID: Int? = 0,
    @SerializedName("channel_code") val channelCode: String? = null,
    @SerializedName("channel_category") val channelCategory: String? = null,
    @SerializedName("order_no") val orderNo: Int? = 0,
    @SerializedName("camera_id") val cameraID: String? = null,
    @SerializedName("is_on_air") val isOnAir: Int? = 0,
    @SerializedName("last_status") val lastStatus: String? = null,
    @SerializedName("last_notification_received") val lastNotificationReceived: String? = null,
    @SerializedName("last_data") val lastData: String? = null,
    @SerializedName("insertdate") val insertDate: String? = null,
    val status: Int? = 0,
    @SerializedName("active_until") val activeUntil: String? = null,
    @SerializedName("admin_id") val adminID: Int? = 0,
    @SerializedName("live_by") val liveBy: String? = null,
    @SerializedName("live_at") val liveAt: String? = null,
    @SerializedName("is_private") val isPrivate: Int? = 0,
    @SerializedName("vod_url") val vodURL: String? = null,
    @SerializedName("streamid") val streamID: String? = null,
    @SerializedName("channel_group_name") val channelGroupName: String? = null
)
