package com.torritra.models.onboarding

import com.torritra.models.survey.OptionItem

/** The choices that onboarding offers: the user's profile fields, industries, what the attendee looks for, and topics of interest. */
class OnboardingOptions(var industries: List<OptionItem>? = null, var lookingFor: List<OptionItem>? = null, var interests: List<OptionItem>? = null) {
    var profileFields: List<UserProfileFieldsItem>? = null
}
