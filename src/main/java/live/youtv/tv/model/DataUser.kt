/*
 * Pairs a success flag and a message string with one User.
 */
package live.youtv.tv.model

data class DataUser(
    val success: Boolean,
    val message: String,
    val user: User,
)
