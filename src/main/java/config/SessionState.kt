package config

object SessionState {
    /** Set when the backend refuses the stored access token. */
    @JvmField
    var sessionExpired: Boolean = false

    @JvmField
    var appUpdateChecked: Boolean = false
}
