/*
 * Keeps shown welcome video ids as one newline-joined string under a single preference key.
 * Inserting appends to that string; reading splits it and drops empty entries.
 */
package com.torritra.viewmodels.welcomevideo

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.common.ui.PreferenceStore
import com.torritra.models.welcomevideo.WelcomeModel

/** The welcome videos already shown on this device, by "<eventId>_<userId>". */
class WelcomeVideoViewModel(application: Application) : AndroidViewModel(application) {
    private val store get() = PreferenceStore.getInstance(getApplication())

    /**
     * Returns one model per stored match, so an id inserted twice gives two models.
     */
    fun getWelcomeVideos(welcomeVideoId: String): List<WelcomeModel> =
        shownIds().filter { it == welcomeVideoId }.map { WelcomeModel(it) }

    fun insertWelcomeVideo(model: WelcomeModel) {
        // If the store is null, nothing is saved.
        store?.putString("WELCOME_VIDEOS_SHOWN", (shownIds() + model.welcomeVideoId).joinToString("\n"))
    }

    private fun shownIds(): List<String> =
        store?.getString("WELCOME_VIDEOS_SHOWN", "")?.split("\n")?.filter { it.isNotEmpty() }.orEmpty()
}
