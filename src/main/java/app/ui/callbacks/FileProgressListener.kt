package app.ui.callbacks

import com.torritra.ui.ProgressListener
import java.io.File
import upload.UploadProgress.UploadListener

class FileProgressListener(val file: File, val progressCallback: ProgressListener?) : UploadListener {
    override fun onProgress(uploaded: Long, total: Long) {
        // Percent of file size: 512 of 2048 bytes gives 25.
        val progress = (uploaded * 100 / file.length()).toInt()
        progressCallback?.onProgress(progress)
    }
}
