package com.torritra.ui.activity.survey

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/** A survey's questions. Its content is not part of this build yet; TaskRunner (kind 20) shows an upload as done. */
class SurveyQuestionActivity : AppCompatActivity() {
    @JvmField
    var progressBar: ProgressBar? = null

    @JvmField
    var uploadStatusIcon: ImageView? = null

    @JvmField
    var uploadStatusText: TextView? = null

    fun hideProgress() {
        progressBar?.visibility = View.GONE
    }
}
