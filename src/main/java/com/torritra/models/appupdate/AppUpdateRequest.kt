package com.torritra.models.appupdate

class AppUpdateRequest(
    var appVersion: String? = null,
    var deviceType: String? = null,
    var eventId: Int? = null,
    var organiserId: Int? = null,
    var packageName: String? = null,
)

/** isForceUpdate: the installed version may no longer be used. */
class AppUpdateResponse(
    var isUpdateAvailable: Boolean? = null,
    var isForceUpdate: Boolean? = null,
    var latestVersion: String? = null,
    var storeUrl: String? = null,
)
