package com.torritra.models.roomresponse

import java.io.Serializable

/** A room or lounge table of the event; a booth's rooms are known by roomId. */
class RoomsItem(
    var id: String? = null,
    var roomId: String? = null,
    var name: String? = null,
    var capacity: Int? = null,
    var isLive: Boolean? = null,
    var type: String? = null
) : Serializable
