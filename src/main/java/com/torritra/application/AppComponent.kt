package com.torritra.application

import app.dorterex.BoothListFragment
import app.dorterex.ExhibitorBoothFragment
import app.dorterex.FragmentInjector
import app.dorterex.PanelCallback

/**
 * The app's one component (what Hilt would generate): the Hilt bases of the screens ask it to
 * inject them. The booth screens have no injected members.
 */
class AppComponent : FragmentInjector, PanelCallback {
    override fun injectFragment(fragment: ExhibitorBoothFragment) {
    }

    override fun onPanelSelected(fragment: BoothListFragment) {
    }
}
