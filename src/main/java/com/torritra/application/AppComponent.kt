package com.torritra.application

import app.dorterex.BoothDetailFragment
import app.dorterex.BoothListFragment
import app.dorterex.ExhibitorBoothFragment
import app.dorterex.ViewMoreDialogFragment
import app.sessionui.SessionDetailFullContract
import app.ui.callbacks.AboutEventInjector
import app.ui.callbacks.ContestNavigationInjector
import app.ui.callbacks.FullVideoInjector
import app.ui.callbacks.ViewAllNavigationCallback2
import app.ui.callbacks.WebViewCallback
import app.ui.callbacks.WelcomeVideoCallback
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
class AppComponent : SessionDetailFullContract(), WelcomeVideoCallback, WebViewCallback, FullVideoInjector, ContestNavigationInjector, ViewAllNavigationCallback2, AboutEventInjector {
    override fun injectFragment(fragment: ExhibitorBoothFragment) {
    }

    override fun onPanelSelected(fragment: BoothListFragment) {
    }

    override fun onProfileChanged(fragment: BoothDetailFragment) {
    }

    override fun onViewMoreClicked(fragment: ViewMoreDialogFragment) {
    }

    override fun onAttach(screen: WelcomeVideoActivity) {
    }

    override fun injectWebViewActivity(screen: WebViewActivity) {
    }

    override fun injectFullVideo(v: FullVideoActivity) {
    }

    override fun injectContestNavigation(v: ContestNavigationActivity) {
    }

    override fun onNavigate(screen: ViewAllNavigationActivity) {
    }

    override fun injectAboutEvent(screen: AboutEventActivity) {
    }
}
