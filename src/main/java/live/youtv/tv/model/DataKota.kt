/*
 * Pairs a success flag with a list of KotaList entries.
 */
package live.youtv.tv.model

data class DataKota(
    val success: Boolean,
    val data: List<KotaList>,
)
