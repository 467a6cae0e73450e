package com.torritra.ui.activity

import androidx.appcompat.app.AppCompatActivity

/** Plays the event's welcome video (extras SESSION_VIDEO_TYPE, SESSION_VIDEO_ID). Its content is not part of this build yet. */
class WelcomeVideoActivity : AppCompatActivity()
