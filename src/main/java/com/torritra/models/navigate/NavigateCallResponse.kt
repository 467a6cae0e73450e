package com.torritra.models.navigate

class NavigateCallRequest(var source: String? = null)

class NavigateCallResponse(
    var profile: Profile? = null,
    var showOnboarding: Boolean? = null,
)

class Profile(
    var onboardingDone: String? = null,
    var groups: List<String>? = null,
    var exhibitorId: Int? = null,
)
