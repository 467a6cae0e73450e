package com.torritra.models.user

import java.io.Serializable

/** The author of a comment, a contest entry or a quiz answer. */
class UserItem(var id: String? = null, var firstName: String? = null, var lastName: String? = null) : Serializable
