package com.torritra.models.appupdate

class AppUpdateRequest(
    var appVersion: String? = null,
    var deviceType: String? = null,
    var eventId: Int? = null,
    var organiserId: Int? = null,
    var packageName: String? = null,
) {
    /** The Java form of the defaults call: the values, a mask, a marker. */
    constructor(appVersion: String?, deviceType: String?, eventId: Int?, organiserId: Int?, packageName: String?, mask: Int, marker: Any?) :
        this(appVersion, deviceType, eventId, organiserId, packageName)
}

/** isForceUpdate: the installed version may no longer be used. */
class AppUpdateResponse(
    var isUpdateAvailable: Boolean? = null,
    var isForceUpdate: Boolean? = null,
    var latestVersion: String? = null,
    var storeUrl: String? = null,
)
