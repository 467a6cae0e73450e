package listeners

import com.torritra.models.image.SignedUrl

/** Told how far an upload has got (the one progress listener of the app). */
typealias ProgressListener = com.torritra.ui.ProgressListener

/** Told whether a file reached its signed URL. */
interface UploadListener {
    fun onUploaded(signedUrl: SignedUrl?)

    fun onUploadFailed(message: String?)
}
