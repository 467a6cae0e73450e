package utils

import android.content.Context
import android.net.Uri
import android.provider.MediaStore

/** Paths of picked files. */
object FileUtils {
    /** The file path of a content: address, or null when the provider has none. */
    @JvmStatic
    fun getPath(context: Context, uri: Uri): String? {
        if (uri.scheme == "file") return uri.path
        context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) return cursor.getString(0)
        }
        return null
    }
}
