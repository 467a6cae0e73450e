package com.torritra.models.tagging

/** What a tagged link points at: a session (AGENDA), a room (ROOM) or a lounge table (LOUNGE). */
class EntityHoverResponse(var linkItem: LinkItem? = null) {
    class LinkItem {
        @JvmField
        var data: LinkData? = null
    }

    class LinkData(var id: String? = null, var name: String? = null, var meta: Meta? = null)

    class Meta(var type: String? = null)
}
