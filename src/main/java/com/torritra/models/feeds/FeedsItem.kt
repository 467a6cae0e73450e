package com.torritra.models.feeds

import java.io.Serializable

/** A post of the event feed. */
class FeedsItem(var id: String? = null, var text: String? = null) : Serializable
