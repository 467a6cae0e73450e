package contestfragments

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.common.ui.AppUtils
import app.ui.callbacks.UploadResponseCallback
import com.torritra.bdc2023.R
import com.torritra.models.image.SignedUrl
import com.torritra.ui.ProgressListener
import com.torritra.viewmodels.image.SignedUrlViewModel
import listeners.UploadListener
import java.io.File

/**
 * A contest entry's media upload: the file picked in the gallery (ClickDispatcher kind 9) is
 * uploaded in chunks to a signed URL (CallbackDispatcher kind 22, UploadResponseCallback kind 1);
 * once there, mediaPath is its name and imageSize its size.
 */
open class MediaUploadFragment : Fragment(), UploadListener, ProgressListener {
    /** The file last picked for the entry. */
    var pickedPath: String? = null

    /** The uploaded file's name at the backend, its size in bytes and its preview address. */
    var mediaPath: String? = null
    var imageSize = 0L
    var imageUrl: String? = null

    var uploadInProgress = false
        private set

    private val signedUrlViewModel by viewModels<SignedUrlViewModel>()
    private var progressView: TextView? = null

    /** The upload's progress and outcome show in progressView. */
    protected fun observeUploads(progressView: TextView) {
        this.progressView = progressView
        signedUrlViewModel.response.observe(viewLifecycleOwner, UploadResponseCallback(true, this, this, this))
        signedUrlViewModel.error.observe(viewLifecycleOwner) { onUploadFailed(it.message) }
    }

    fun onFilePicked(path: String) {
        pickedPath = path
        mediaPath = null
        setUploading(true)
        signedUrlViewModel.upload(requireContext(), path)
    }

    fun setUploading(uploading: Boolean) {
        uploadInProgress = uploading
    }

    override fun onProgress(progress: Int) {
        requireActivity().runOnUiThread {
            progressView?.visibility = View.VISIBLE
            progressView?.text = getString(R.string.UPLOADING, progress)
        }
    }

    override fun onUploaded(signedUrl: SignedUrl?) {
        mediaPath = signedUrl?.fileName
        imageSize = File(pickedPath ?: "").length()
        progressView?.text = getString(R.string.ATTACHED, File(pickedPath ?: "").name)
    }

    override fun onUploadFailed(message: String?) {
        setUploading(false)
        progressView?.visibility = View.GONE
        AppUtils.showRequestError(requireActivity(), message)
    }
}
