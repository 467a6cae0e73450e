package com.torritra.models.notification

/** A notification of the event and what it opens (targetType SESSION or BOOTH, and its id). */
class NotificationItem(
    var id: String? = null,
    var title: String? = null,
    var message: String? = null,
    var targetType: String? = null,
    var targetId: String? = null
)
