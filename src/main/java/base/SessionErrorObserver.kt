package base

import androidx.lifecycle.Observer
import com.torritra.models.error.Error
import config.SessionState

/** A refused access token (HTTP 401) marks the session expired. */
class SessionErrorObserver private constructor() : Observer<Error> {
    override fun onChanged(value: Error) {
        if (value.code == "401") SessionState.sessionExpired = true
    }

    companion object {
        @JvmStatic
        val instance = SessionErrorObserver()
    }
}
