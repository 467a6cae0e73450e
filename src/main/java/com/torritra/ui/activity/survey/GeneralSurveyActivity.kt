package com.torritra.ui.activity.survey

import androidx.appcompat.app.AppCompatActivity

/** The event's general survey. Its content is not part of this build yet. */
class GeneralSurveyActivity : AppCompatActivity()
