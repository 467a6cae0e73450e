package com.torritra.models.tagging

import com.google.gson.annotations.SerializedName

/** What a tagged link points at: a session (AGENDA), a room (ROOM) or a lounge table (LOUNGE). */
class EntityHoverResponse(var linkItem: LinkItem? = null) {
    class LinkItem {
        @JvmField
        @SerializedName("data")
        var d: LinkData? = null
    }

    class LinkData(var id: String? = null, var name: String? = null, var meta: Meta? = null)

    /** c is the entity's type. */
    class Meta(@SerializedName("type") var c: String? = null)
}
