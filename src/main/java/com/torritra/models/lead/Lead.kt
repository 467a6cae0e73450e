package com.torritra.models.lead

/** A person whose badge an exhibitor scanned. */
class Lead(var id: String? = null, var name: String? = null)
