package auth

import android.content.Context
import app.common.ui.PreferenceStore

object TokenProvider {
    /** A user is signed in and has an access token. */
    @JvmStatic
    fun isTokenValid(context: Context?): Boolean {
        val store = context?.let { PreferenceStore.getInstance(it) } ?: return false
        return store.getBoolean("IsLoggedIn", false) && store.getString("AccessToken", "").isNotEmpty()
    }

    /** The signed-in user's access token ("" when none). */
    @JvmStatic
    fun getToken(context: Context): String = PreferenceStore.getInstance(context)?.getString("AccessToken", "") ?: ""
}
