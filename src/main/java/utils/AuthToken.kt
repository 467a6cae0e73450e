package utils

import android.content.Context
import app.common.ui.PreferenceStore

/** The signed-in user's access token for this app. */
fun Context.getAuthToken(): String = PreferenceStore.getInstance(this)?.getString("AccessToken", "") ?: ""
