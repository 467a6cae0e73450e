package com.torritra.models.onboarding

/** A field of the attendee's profile; a document field holds the uploaded file's address. */
class UserProfileFieldsItem(var fieldName: String? = null, var fieldValue: String? = null)
