/*
 * A GET string request whose parsing also drives the welcome video screen: it decodes the body as
 * UTF-8 JSON and, when it holds a next_live_clip object with an id, builds a Vimeo player URL and
 * plays it on the UI thread. Other shapes post a numbered error or message to the UI thread
 * instead. The decoded body is returned as the successful response, with cache headers parsed from
 * the reply.
 */
package app.ui.callbacks

import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.HttpHeaderParser
import com.android.volley.toolbox.StringRequest
import com.torritra.ui.activity.WelcomeVideoActivity
import com.torritra.ui.activity.WelcomeVideoActivity.PlayVideo
import org.json.JSONException
import org.json.JSONObject
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset

class WelcomeVideoRequest(
    val activity: WelcomeVideoActivity,
    url: String?,
    listener: Response.Listener<String?>?,
    errorListener: Response.ErrorListener?
) : StringRequest(Request.Method.GET, url, listener, errorListener) {
    override fun parseNetworkResponse(response: NetworkResponse): Response<String> {
        // The parent's parsed result is not used; the body is decoded again below as UTF-8
        // regardless of response headers.
        super.parseNetworkResponse(response)
        var resp = ""
        try {
            resp = String(response.data, Charset.forName("UTF-8"))
            try {
                val obj = JSONObject(resp)
                if (obj.has("next_live_clip") && obj["next_live_clip"] != null) {
                    if (obj.getJSONObject("next_live_clip") != null) {
                        val json = obj.getJSONObject("next_live_clip")
                        if (json.has("id")) {
                            val videoUrl =
                                "https://player.vimeo.com/video/" + json.getString("id")
                            // The flag is cleared before playback is posted, so repeated responses
                            // start the next clip only once until the activity sets it again.
                            if (activity.shouldPlayNextClip) {
                                activity.shouldPlayNextClip = false
                                activity.runOnUiThread(PlayVideo(activity, videoUrl))
                            }
                        }
                    } else {
                        activity.runOnUiThread(ShowVideoError(activity, 1))
                    }
                } else {
                    // A body without a next_live_clip key shows message 3 rather than an error.
                    activity.runOnUiThread(ShowVideoMessage(activity, 3))
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                activity.runOnUiThread(ShowVideoError(activity, 2))
            }
        } catch (exception: UnsupportedEncodingException) {
            exception.printStackTrace()
            activity.runOnUiThread(ShowVideoMessage(activity, 4))
        }
        return Response.success(
            resp,
            HttpHeaderParser.parseCacheHeaders(response)
        )
    }
}
