package com.torritra.models.joinroom

/** The room the user joined; its host may end it. */
class JoinRoomResponse(
    var roomId: String? = null,
    var roomChannelId: String? = null,
    var name: String? = null,
    var isHost: Boolean = false
)

/** Joining, leaving or ending a room. */
class JoinRoomRequest(var roomId: String? = null)
