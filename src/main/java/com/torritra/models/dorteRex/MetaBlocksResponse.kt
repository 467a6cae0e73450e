package com.torritra.models.dorteRex

import java.io.Serializable

/** A block of a rich text (a post's text, a mention, a line break…): its type and content; a mention's meta names the user. */
class MetaBlocksResponse(var type: String? = null, var content: String? = null, var meta: MentionMeta? = null) : Serializable

/** The user a mention names, and whether that user is disabled. */
class MentionMeta(var userId: String? = null, var isDisable: Boolean? = null) : Serializable
