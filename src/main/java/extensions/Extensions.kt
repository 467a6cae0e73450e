package extensions

import android.app.Activity
import android.view.View
import app.common.ui.PreferenceStore
import com.torritra.network.ApiClient

fun View.hide() {
    visibility = View.GONE
}

fun View.show() {
    visibility = View.VISIBLE
}

/** Hands the stored access token to the API client before a request is sent. */
fun prepareApiRequest(activity: Activity) {
    ApiClient.accessToken = PreferenceStore.getInstance(activity)?.getString("AccessToken", "") ?: ""
}
