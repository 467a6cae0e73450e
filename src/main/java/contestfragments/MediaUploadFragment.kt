package contestfragments

import androidx.fragment.app.Fragment

/** A contest entry's media upload. Its content is not part of this build yet; the gallery hands it the picked file. */
class MediaUploadFragment : Fragment() {
    /** The file last picked for the entry. */
    var pickedPath: String? = null

    fun onFilePicked(path: String) {
        pickedPath = path
    }

    /** Whether the picked file's upload is under way. */
    var uploadInProgress = false
        private set

    fun setUploading(uploading: Boolean) {
        uploadInProgress = uploading
    }
}
