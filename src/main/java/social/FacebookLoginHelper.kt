/*
 * Asks the Graph API for the user's /me profile with the current access token; the answer goes to
 * a ScrollCallbackDispatcher built around this helper.
 */
package social

import android.os.Bundle
import app.support.ScrollCallbackDispatcher
import com.facebook.AccessToken
import com.facebook.GraphRequest

/** Facebook sign-in: the user's Facebook profile (/me) goes to the callback. */
class FacebookLoginHelper(@JvmField val callback: Callback) {
    interface Callback {
        fun saveFbAuth(id: String, firstName: String, lastName: String, email: String, gender: String)
        fun onFailure()
    }

    fun login() {
        val request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), ScrollCallbackDispatcher(this))
        // The five fields requested match the five parameters of saveFbAuth.
        request.parameters = Bundle().apply { putString("fields", "id,first_name,last_name,email,gender") }
        request.executeAsync()
    }
}
