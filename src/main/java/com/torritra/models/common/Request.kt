package com.torritra.models.common

import com.torritra.models.error.Error

/** Every request body is {"payload":{"data":{…}}}. */
class Request(var payload: Payload? = null)

class Payload(var data: Any? = null)

/** Every answer is {"success":{"data":…,"message":…}} or {"error":{"code":…,"message":…}}. */
class CommonResponse<T>(
    var success: Success<T>? = null,
    var error: Error? = null,
    var status: Int? = null,
) {
    /** The Java form of the defaults call: the values, a mask, a marker. */
    constructor(success: Success<T>?, error: Error?, status: Int?, mask: Int, marker: Any?) : this(success, error, status)
}

class Success<T>(var data: T? = null, var message: String? = null)

/** An answer whose success carries a list. */
class CommonArrayResponse<T>(var success: SuccessArray<T>? = null, var error: Error? = null)

class SuccessArray<T>(var data: List<T>? = null, var message: String? = null)
