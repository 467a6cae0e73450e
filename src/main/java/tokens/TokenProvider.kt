package tokens

object TokenProvider {
    /** A page token is present. */
    @JvmStatic
    fun hasValue(token: String?): Boolean = !token.isNullOrEmpty()
}
