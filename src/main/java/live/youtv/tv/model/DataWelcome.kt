/*
 * Holds a welcome payload; only userEdu may be omitted, defaulting to null.
 */
package live.youtv.tv.model

data class DataWelcome(
    val success: Boolean,
    val message: String,
    val ipaddress: List<String>,
    val welcomes: List<Welcome>,
    val custom: Custom,
    val userEdu: String?=null
)
