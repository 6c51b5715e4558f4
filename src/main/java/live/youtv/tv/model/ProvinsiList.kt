/*
 * One entry of getProvinsi's data; loadProvinsiList maps each to its provinsi string.
 */
package live.youtv.tv.model

data class ProvinsiList(
    val provinsi: String
)
