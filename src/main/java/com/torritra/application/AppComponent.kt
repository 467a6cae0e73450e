/*
 * Serves as the object the application returns from generatedComponent, so each screen's Hilt base
 * finds its inject method here. Every override has an empty body, so any member later marked for
 * injection would stay unset unless its method sets it.
 */
package com.torritra.application

import app.dorterex.BoothDetailFragment
import app.dorterex.BoothListFragment
import app.dorterex.ExhibitorBoothFragment
import app.dorterex.ViewMoreDialogFragment
import app.sessionui.SessionDetailFullContract
import app.ui.callbacks.AboutEventInjector
import app.ui.callbacks.ContestNavigationInjector
import app.ui.callbacks.FullVideoInjector
import app.ui.callbacks.ViewAllNavigationInjector
import app.ui.callbacks.WebViewInjector
import app.ui.callbacks.WelcomeVideoInjector
import com.torritra.ui.activity.AboutEventActivity
import com.torritra.ui.activity.ContestNavigationActivity
import com.torritra.ui.activity.FullVideoActivity
import com.torritra.ui.activity.ViewAllNavigationActivity
import com.torritra.ui.activity.WebViewActivity
import com.torritra.ui.activity.WelcomeVideoActivity

/**
 * The app's one component (what Hilt would generate): the Hilt bases of the screens ask it to
 * inject them. The screens have no injected members.
 */
class AppComponent : SessionDetailFullContract(), WelcomeVideoInjector, WebViewInjector, FullVideoInjector, ContestNavigationInjector, ViewAllNavigationInjector, AboutEventInjector {
    /**
     * These are the booth screens' injection points; each call returns at once and leaves the
     * fragment unchanged.
     */
    override fun injectExhibitorBooth(fragment: ExhibitorBoothFragment) {
    }

    override fun injectBoothList(fragment: BoothListFragment) {
    }

    override fun injectBoothDetail(fragment: BoothDetailFragment) {
    }

    override fun injectViewMoreDialog(fragment: ViewMoreDialogFragment) {
    }

    /**
     * These are the activity injection points, one for each injector interface the class
     * implements; each takes the activity and leaves it as it is.
     */
    override fun injectWelcomeVideo(screen: WelcomeVideoActivity) {
    }

    override fun injectWebViewActivity(screen: WebViewActivity) {
    }

    override fun injectFullVideo(v: FullVideoActivity) {
    }

    override fun injectContestNavigation(v: ContestNavigationActivity) {
    }

    override fun injectViewAllNavigation(screen: ViewAllNavigationActivity) {
    }

    override fun injectAboutEvent(screen: AboutEventActivity) {
    }
}
