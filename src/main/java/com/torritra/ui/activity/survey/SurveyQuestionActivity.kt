package com.torritra.ui.activity.survey

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import app.ui.callbacks.BaseActivity
import com.torritra.bdc2023.R
import databinding.ActivitySurveyQuestionBinding

/** A survey's questions. Its content is not part of this build yet; TaskRunner (kind 20) shows an upload as done. */
class SurveyQuestionActivity : BaseActivity<ActivitySurveyQuestionBinding>("SurveyQuestionActivity") {
    @JvmField
    var progressBar: ProgressBar? = null

    @JvmField
    var uploadStatusIcon: ImageView? = null

    @JvmField
    var uploadStatusText: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setBindingLayout(R.layout.activity_survey_question)
    }

    override fun hideProgress() {
        progressBar?.visibility = View.GONE
    }
}
