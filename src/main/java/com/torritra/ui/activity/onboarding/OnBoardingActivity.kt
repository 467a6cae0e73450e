package com.torritra.ui.activity.onboarding

import androidx.appcompat.app.AppCompatActivity

/** Onboarding of a new attendee (language, time zone, profile). Its content is not part of this build yet. */
class OnBoardingActivity : AppCompatActivity()
