package com.torritra.ui.activity.profile

import androidx.appcompat.app.AppCompatActivity

/** The signed-in user's profile. Its content is not part of this build yet. */
class ProfileActivity : AppCompatActivity()
