package com.torritra.models.session

import java.io.Serializable

/** A speaker of a session or of the event; lists of the event's speakers know them by speakerId. */
class SpeakersItem(var id: String? = null, var speakerId: String? = null, var name: String? = null) : Serializable
