package json

import com.google.gson.Gson
import com.google.gson.JsonParseException
import java.lang.reflect.Type

object JsonHelper {
    /** Null for a null, empty or malformed string. */
    fun <T> fromJson(json: String?, type: Type): T? =
        try {
            if (json.isNullOrEmpty()) null else Gson().fromJson<T>(json, type)
        } catch (e: JsonParseException) {
            null
        }
}
