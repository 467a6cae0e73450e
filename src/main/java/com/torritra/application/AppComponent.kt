package com.torritra.application

import app.dorterex.ExhibitorBoothFragment
import app.dorterex.FragmentInjector

/**
 * The app's one component (what Hilt would generate): the Hilt bases of the screens ask it to
 * inject them. The booth screen has no injected members.
 */
class AppComponent : FragmentInjector {
    override fun injectFragment(fragment: ExhibitorBoothFragment) {
    }
}
