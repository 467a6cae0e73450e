package com.torritra.models.profile

/** The web page settings of the user's profile. */
class WebSettings
