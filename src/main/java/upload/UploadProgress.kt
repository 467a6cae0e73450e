package upload

/** Byte progress of an upload. */
class UploadProgress {
    interface UploadListener {
        fun onProgress(uploaded: Long, total: Long)
    }
}
