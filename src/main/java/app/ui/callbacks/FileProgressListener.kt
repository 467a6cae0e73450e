package app.ui.callbacks

import com.torritra.ui.ProgressListener
import java.io.File
import upload.UploadProgress.UploadListener

class FileProgressListener(val file: File, val progressCallback: ProgressListener?) : UploadListener {
    override fun onProgress(uploaded: Long, total: Long) {
        // Percent of file size: 512 of 2048 bytes gives 25.
        // An empty or vanished file counts as one byte.
        val progress = (uploaded * 100 / file.length().coerceAtLeast(1)).toInt()
        progressCallback?.onProgress(progress)
    }
}
