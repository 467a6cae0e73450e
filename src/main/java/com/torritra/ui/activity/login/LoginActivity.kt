/*
 * Sends an email and password sign-in, or a Facebook one, through LoginViewModel with the chosen
 * event's id, falling back to the configured event when no event came in the intent. A successful
 * answer with user data is stored in preferences twice: as the current user's fields, and as one
 * entry in a JSON map of logins keyed by event id. Then the event id is saved, onUserDataUpdated
 * is called, and MainActivity replaces this screen. Errors from both loginResult and loginError
 * show as a tappable message.
 */
package com.torritra.ui.activity.login

import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.activity.viewModels
import app.common.ui.AppUtils
import app.common.ui.PreferenceStore
import app.ui.callbacks.BaseActivity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torritra.bdc2023.R
import com.torritra.models.common.Payload
import com.torritra.models.common.Request
import com.torritra.models.event_list.EventListItem
import com.torritra.models.login.LoginRequest
import com.torritra.models.login.LoginResponse
import com.torritra.models.user.LoggedInUserDetails
import com.torritra.ui.activity.main.MainActivity
import com.torritra.viewmodels.login.LoginViewModel
import config.EnvironmentConfig
import databinding.ActivityLoginBinding
import json.JsonHelper
import social.FacebookLoginHelper

/**
 * Sign-in to the event chosen on the event list (extra "event"). The login is kept per event in
 * MultiEventLoggedInUsersData, so the next visit to that event skips this screen.
 */
class LoginActivity : BaseActivity<ActivityLoginBinding>("LoginActivity"), FacebookLoginHelper.Callback {
    private val loginViewModel: LoginViewModel by viewModels()
    private var event: EventListItem? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setBindingLayout(R.layout.activity_login)
        event = intent.getSerializableExtra("event") as? EventListItem
        getBinding().tvLoginEventName.text = event?.name
        // An answer with an error, or with no user data, counts as a failure; only an error-free
        // answer carrying a user is saved.
        loginViewModel.loginResult.observe(this) { response ->
            val user = response.success?.data
            if (response.error != null || user == null) {
                showError(response.error?.message ?: getString(R.string.SOMETHING_WENT_WRONG))
            } else {
                saveLogin(user)
            }
        }
        // A blank error text is replaced by the generic message.
        loginViewModel.loginError.observe(this) { showError(it.ifEmpty { getString(R.string.SOMETHING_WENT_WRONG) }) }
        getBinding().btnLogin.setOnClickListener { login() }
        getBinding().btnFacebook.setOnClickListener { FacebookLoginHelper(this).login() }
    }

    private fun login() {
        val email = getBinding().etEmail.text.toString().trim()
        val password = getBinding().etPassword.text.toString()
        // The email is trimmed but the password is not, so a password made only of spaces passes
        // this check.
        if (email.isEmpty() || password.isEmpty()) {
            showError(getString(R.string.ENTER_EMAIL_AND_PASSWORD))
            return
        }
        val eventId = event?.id ?: EnvironmentConfig.eventId()
        loginViewModel.login(Request(Payload(LoginRequest(email, password, eventId))))
    }

    /** Facebook gave the user's profile: the backend signs in its Facebook account. */
    override fun saveFbAuth(id: String, firstName: String, lastName: String, email: String, gender: String) {
        val eventId = event?.id ?: EnvironmentConfig.eventId()
        // The password is null here, and the Facebook id goes in the extra argument instead.
        loginViewModel.login(Request(Payload(LoginRequest(email, null, eventId, id))))
    }

    override fun onFailure() = showError(getString(R.string.FACEBOOK_LOGIN_FAILED))

    /** A tap on the message opens the login help. */
    private fun showError(message: String) =
        AppUtils.showMessage(this, message, window.decorView as ViewGroup, 3000, true, true)

    private fun saveLogin(user: LoginResponse) {
        // The backend's event id wins over the chosen event's; with neither, or with no preference
        // store, nothing is saved and the screen stays.
        val eventId = user.eventId ?: event?.id ?: return
        val store = PreferenceStore.getInstance(this) ?: return
        store.putString("AccessToken", user.accessToken)
        store.putBoolean("IsLoggedIn", true)
        store.putString("LoggedInUserFirstName", user.firstName)
        store.putString("LoggedInUserLastName", user.lastName)
        store.putString("LoggedInUserDesignation", user.designation)
        store.putString("LoggedInUserRole", user.userRole)
        store.putString("LoggedInUserProfileThumb", user.profilePictures?.thumb)
        store.putString("LoggedInUserProfileOriginal", user.profilePictures?.original)
        store.putString("LoggedInUSerMongoId", user.loggedInUserMongoId)
        store.putString("LoggedInUserData", Gson().toJson(user))
        // The map type is built with a TypeToken so the stored JSON is read back with Int keys and
        // LoggedInUserDetails values.
        val type = object : TypeToken<HashMap<Int, LoggedInUserDetails>>() {}.type
        // When JsonHelper returns null, a fresh empty map is used.
        val logins = JsonHelper.fromJson<HashMap<Int, LoggedInUserDetails>>(
            store.getString("MultiEventLoggedInUsersData", ""), type
        ) ?: HashMap()
        // Signing in again to the same event overwrites its entry while other events' logins stay.
        // For example, a map holding events 5 and 9 plus a login to 9 keeps 5 and replaces 9.
        logins[eventId] = LoggedInUserDetails(
            user.accessToken, user.firstName, user.lastName, user.designation, user.userRole,
            user.profilePictures?.thumb, user.profilePictures?.original, user.loggedInUserMongoId
        )
        store.putString("MultiEventLoggedInUsersData", Gson().toJson(logins))
        // The event is recorded and the listeners told before MainActivity starts; finish() takes
        // the login screen off the back stack.
        EnvironmentConfig.saveEventId(this, eventId)
        onUserDataUpdated()
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }
}
