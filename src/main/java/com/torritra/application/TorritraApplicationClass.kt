package com.torritra.application

import android.app.Application
import android.content.Context
import com.torritra.bdc2023.R
import com.torritra.di.Store
import config.EnvironmentConfig
import dagger.hilt.internal.GeneratedComponentManager

/** Reads the app's settings (res/values/settings.xml) and the event the user was last in. */
class TorritraApplicationClass : Application(), GeneratedComponentManager<Any> {
    private val component = AppComponent()

    override fun generatedComponent(): Any = component

    override fun onCreate() {
        super.onCreate()
        instance = this
        Store.baseurl = getString(R.string.base_url)
        Store.socketUrl = getString(R.string.socket_url)
        Store.imageBaseUrl = getString(R.string.image_base_url)
        EnvironmentConfig.organiserId = getString(R.string.organiser_id)
        EnvironmentConfig.restore(this)
    }

    companion object {
        private lateinit var instance: TorritraApplicationClass

        /** The application's context, for code that has none at hand. */
        @JvmStatic
        fun getAppContext(): Context = instance
    }
}
