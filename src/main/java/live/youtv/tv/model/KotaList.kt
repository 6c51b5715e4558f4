/*
 * One entry of getKotaByProvinsi's data; loadKotaList maps each to its kota string.
 */
package live.youtv.tv.model

data class KotaList(
    val kota: String
)
