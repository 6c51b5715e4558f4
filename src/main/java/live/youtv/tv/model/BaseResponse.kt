package live.youtv.tv.model

/**
 * code is only set by loginGenerateCode, where it carries the QR code.
 */
data class BaseResponse(
    val success: Boolean,
    val message: String,
    val code: String? = null
)
