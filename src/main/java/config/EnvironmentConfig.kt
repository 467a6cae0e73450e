package config

import android.content.Context
import app.common.ui.PreferenceStore

/**
 * The organiser this build belongs to and the event the user is in. The event id is kept in the
 * preferences, so it survives a restart.
 */
object EnvironmentConfig {
    @JvmField
    var organiserId: String = ""

    private var eventId: Int = 0
    private var language: String = "34"

    fun eventId(): Int = eventId

    fun getEventId(): Int = eventId

    fun language(): String = language

    fun saveLanguage(context: Context, languageId: String) {
        language = languageId
        PreferenceStore.getInstance(context)?.putString("LANGUAGE_ID", languageId)
    }

    fun saveEventId(context: Context, id: Int) {
        eventId = id
        PreferenceStore.getInstance(context)?.putInt("EVENT_ID", id)
    }

    fun restore(context: Context) {
        eventId = PreferenceStore.getInstance(context)?.getInt("EVENT_ID", 0) ?: 0
        language = PreferenceStore.getInstance(context)?.getString("LANGUAGE_ID", language) ?: language
    }
}
