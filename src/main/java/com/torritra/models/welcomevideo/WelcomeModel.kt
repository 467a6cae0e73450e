/*
 * The welcome video's type, link and after-login flag, plus a video id.
 */
package com.torritra.models.welcomevideo

class WelcomeItemModel(
    var welcomeVideoType: String = "",
    var welcomeVideoLink: String = "",
    var isShowAfterLogin: Int = 0,
)

class WelcomeModel(var welcomeVideoId: String = "")
