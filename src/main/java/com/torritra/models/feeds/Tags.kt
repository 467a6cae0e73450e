package com.torritra.models.feeds

/** A tag of a feed post; the empty one is the row the user is typing in. */
class Tags(
    var name: String,
    var isSelected: Boolean,
    var id: String?,
    var eventId: String?,
    var createdAt: String?,
    var updatedAt: String?,
    var isDeleted: Boolean,
    var isEditable: Boolean
)
