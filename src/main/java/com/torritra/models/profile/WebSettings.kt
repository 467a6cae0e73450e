package com.torritra.models.profile

/** The web page of a profile section, to open in the app's web page screen. */
class WebSettings(var url: String? = null)
