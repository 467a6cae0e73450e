/*
 * Creates a uniquely named temporary file for a captured image or video in the app's external
 * Pictures directory. The name carries a timestamp, formatted in the event's time zone with a
 * locale taken from the stored language code.
 */
package app.common.ui

import android.content.Context
import android.os.Environment
import config.EnvironmentConfig
import com.torritra.application.TorritraApplicationClass
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Creates a temp image/video file in the app's external Pictures dir.
 */
@Throws(IOException::class)
fun Context.createMediaFile(isImage: Boolean): File {
    val selectedLanguageCode = PreferenceStore.getLanguageCode(
        TorritraApplicationClass.getAppContext(),
        EnvironmentConfig.getEventId()
    )
    // The locale comes from the stored language, and the time zone is the event's rather than the
    // device's.
    val timeStamp =
        SimpleDateFormat("yyyyMMdd_HHmmss", Locale(selectedLanguageCode)).apply {
            timeZone = CommonUtils.getEventTimeZone(this@createMediaFile)
        }.format(Date())
    val mediaFileName: String
    val fileExtn: String

    if (isImage) {
        mediaFileName = "Image_$timeStamp"
        fileExtn = ".jpg"
    } else {
        mediaFileName = "Video_$timeStamp"
        fileExtn = ".mp4"
    }
    // createTempFile inserts a generated unique part between the "_" prefix and the extension. If
    // getExternalFilesDir returns null, the default temp directory is used. It throws IOException
    // when the file cannot be created.
    return File.createTempFile(
        mediaFileName + "_",
        fileExtn,
        this.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
    )
}
