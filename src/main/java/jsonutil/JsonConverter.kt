/*
 * Calls JsonHelper.fromJson with no type argument, for callers that take the result as Any?.
 */
package jsonutil

import json.JsonHelper
import java.lang.reflect.Type

object JsonConverter {
    fun fromJson(json: String?, type: Type): Any? = JsonHelper.fromJson<Any>(json, type)
}
