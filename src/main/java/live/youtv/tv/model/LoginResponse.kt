/*
 * Holds a login result made of a success flag, a message and an id string.
 */
package live.youtv.tv.model

data class LoginResponse(

    var success : Boolean,

    var message : String,

    var id: String
)
