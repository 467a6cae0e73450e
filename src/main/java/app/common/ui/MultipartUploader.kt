package app.common.ui

import android.content.Context
import android.net.Uri
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink
import upload.UploadProgress
import java.io.File

/** A file's upload body that is written in chunks and tells its listener of each chunk sent. */
class MultipartUploader : RequestBody() {
    class UploadInfo(val uri: Uri, val length: Long)

    private var info: UploadInfo? = null
    private var listener: UploadProgress.UploadListener? = null
    private var file: File? = null

    /** The file (of info's length) that this body sends, and who hears of its progress. */
    fun upload(context: Context, info: UploadInfo, listener: UploadProgress.UploadListener, file: File) {
        this.info = info
        this.listener = listener
        this.file = file
    }

    override fun contentType(): MediaType? = null

    override fun contentLength(): Long = info?.length ?: 0

    override fun writeTo(sink: BufferedSink) {
        val total = contentLength()
        var uploaded = 0L
        val buffer = ByteArray(CHUNK_SIZE)
        file?.inputStream()?.use { input ->
            while (true) {
                val read = input.read(buffer)
                if (read < 0) break
                sink.write(buffer, 0, read)
                uploaded += read
                listener?.onProgress(uploaded, total)
            }
        }
    }

    companion object {
        const val CHUNK_SIZE = 8192
    }
}
