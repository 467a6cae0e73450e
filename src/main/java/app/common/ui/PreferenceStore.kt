/*
 * Wraps one SharedPreferences file behind a singleton that is created lazily. getInstance builds
 * it on the first call from the application context and returns that same object afterwards.
 * fromContext, the get operator and prefs all reach that same slot. Every write goes through
 * apply, so it is stored asynchronously.
 */
package app.common.ui

import android.content.Context
import android.content.SharedPreferences
import com.torritra.bdc2023.R
import com.torritra.di.Store

/**
 * The app's one preference file, "TORRITRA_APP_<app_name>_<Store.eventType>". Java reads the
 * shared slot as `instance`, Kotlin as `prefs`.
 */
class PreferenceStore {
    /**
     * Only getInstance sets this. Calling any method on a store created some other way before this
     * is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var preferences: SharedPreferences

    fun putString(key: String, value: String?) = preferences.edit().putString(key, value).apply()
    fun putBoolean(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()
    fun putInt(key: String, value: Int) = preferences.edit().putInt(key, value).apply()
    /**
     * null removes the key. Any value that is not a Boolean or an Int is stored as its toString,
     * so a Long 5 reads back only through getString, as "5".
     */
    fun put(key: String, value: Any?) = when (value) {
        null -> preferences.edit().remove(key).apply()
        is Boolean -> putBoolean(key, value)
        is Int -> putInt(key, value)
        else -> putString(key, value.toString())
    }

    /**
     * The platform's getString may return null, and defaultValue covers that case too.
     */
    fun getString(key: String, defaultValue: String): String = preferences.getString(key, defaultValue) ?: defaultValue
    fun getBoolean(key: String, defaultValue: Boolean): Boolean = preferences.getBoolean(key, defaultValue)
    fun getInt(key: String, defaultValue: Int): Int = preferences.getInt(key, defaultValue)

    companion object {
        @JvmField
        var instance: PreferenceStore? = null

        // Setting prefs to null makes the next getInstance open a fresh store.
        var prefs: PreferenceStore?
            get() = instance
            set(value) {
                instance = value
            }

        @JvmStatic
        fun getInstance(context: Context): PreferenceStore {
            if (instance == null) {
                instance = PreferenceStore().apply {
                    // The application context keeps the store from holding the calling Activity.
                    // The file name is fixed by the first caller's app_name and by
                    // Store.EVENT_TYPE.
                    preferences = context.applicationContext.getSharedPreferences(
                        "TORRITRA_APP_" + context.getString(R.string.app_name) + '_' + Store.EVENT_TYPE,
                        Context.MODE_PRIVATE
                    )
                }
            }
            return instance!!
        }

        /** The language chosen for an event ("EN" when none is). */
        @JvmStatic
        fun getLanguageCode(context: Context, eventId: Int): String = getInstance(context).getString("LOCALE_BY_EVENT_$eventId", "EN")

        @JvmStatic
        fun fromContext(context: Context): PreferenceStore? = getInstance(context)

        @JvmStatic
        operator fun get(context: Context): PreferenceStore? = getInstance(context)
    }
}
