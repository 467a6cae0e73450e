package com.torritra.ui.activity

import android.os.Bundle
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import app.ui.callbacks.AboutEventBaseActivity
import com.torritra.bdc2023.R
import config.EnvironmentConfig
import repositories.StateCallStore

/** About the current event: its name and time zone, from the state call stored on the device. */
class AboutEventActivity : AboutEventBaseActivity<ViewDataBinding>("AboutEventActivity") {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about_event)
        val state = StateCallStore(this).load(EnvironmentConfig.eventId())
        findViewById<TextView>(R.id.eventName).text = state?.eventName
        findViewById<TextView>(R.id.eventTimezone).text = state?.eventSettings?.timezone?.description
    }
}
