package com.torritra.ui

/** Told how far an upload has got, in percent. */
interface ProgressListener {
    fun onProgress(progress: Int)
}
