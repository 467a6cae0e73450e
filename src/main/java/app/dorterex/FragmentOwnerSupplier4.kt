/*
 * Function object that always returns the fragment given at construction.
 */
package app.dorterex

import androidx.fragment.app.Fragment

class FragmentOwnerSupplier4(private val fragment:Fragment):()->Fragment{
    override fun invoke() = fragment
}
