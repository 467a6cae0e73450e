package app.ui.callbacks

import org.json.JSONObject

/** Properties of an analytics event. */
object EventPayloadBuilder {
    @JvmStatic
    fun create(key: String, value: Any?): JSONObject = JSONObject().put(key, value)
}
