package com.torritra.models.image

/** Where a file is to be uploaded: one signed URL per file asked for. */
class SignedUrlResponse(var urlLists: List<SignedUrl?>? = null)

/** A signed upload address and the name the backend knows the uploaded file by. */
class SignedUrl(var uploadURL: String? = null, var fileName: String? = null)
