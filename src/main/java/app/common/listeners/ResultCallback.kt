/*
 * Takes an operation's outcome: an untyped result, or an Error.
 */
package app.common.listeners

import com.torritra.models.error.Error

interface ResultCallback {
    fun onSuccess(result: Any?)
    fun onError(error: Error?)
}
