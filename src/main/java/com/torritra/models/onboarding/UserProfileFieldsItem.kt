package com.torritra.models.onboarding

import com.torritra.models.survey.OptionItem

/**
 * A field of the attendee's profile; a document field (fieldType DOCUMENT) holds the uploaded
 * file's address, a SELECT field takes one of its options.
 */
class UserProfileFieldsItem(var fieldName: String? = null, var fieldValue: String? = null) {
    var fieldType: String? = null
    var options: List<OptionItem>? = null
}
