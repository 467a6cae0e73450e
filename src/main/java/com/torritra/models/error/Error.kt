package com.torritra.models.error

class Error(var code: String? = null, var message: String? = null) {
    /** The Java form of the defaults call: the values, a mask, a marker. */
    constructor(code: String?, message: String?, mask: Int, marker: Any?) : this(code, message)
}
