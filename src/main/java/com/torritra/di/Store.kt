package com.torritra.di

/**
 * App-wide settings. baseurl and socketUrl are read from the app's settings (res/values/settings.xml)
 * when the application starts.
 */
object Store {
    enum class EventType { MULTI, SINGLE }

    @JvmField
    var baseurl: String = ""

    @JvmField
    var socketUrl: String = ""

    @JvmField
    var imageBaseUrl: String = ""

    /** Suffix of the preference file name; a multi-event build keeps one file for all events. */
    @JvmField
    var eventType: String = EventType.MULTI.name

    val EVENT_TYPE: String get() = eventType
}
