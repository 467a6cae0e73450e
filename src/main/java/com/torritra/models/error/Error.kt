package com.torritra.models.error

class Error(var code: String? = null, var message: String? = null)
