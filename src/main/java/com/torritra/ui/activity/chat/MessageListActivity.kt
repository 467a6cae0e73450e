package com.torritra.ui.activity.chat

import androidx.appcompat.app.AppCompatActivity

/** The user's chat conversations. Its content is not part of this build yet. */
class MessageListActivity : AppCompatActivity()
