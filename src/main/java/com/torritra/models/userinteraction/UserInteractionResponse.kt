package com.torritra.models.userinteraction

/** The backend's answer to a user interaction: where a tapped link leads, when it leads to a page. */
class UserInteractionResponse(var browser_url: String? = null)
