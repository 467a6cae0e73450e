/*
 * Listens to a bottom sheet's state changes on behalf of its profile fragment. When the sheet
 * collapses it returns every tab's custom view to muted theme colors and hides the tab's notifier,
 * and when the sheet is hidden it dismisses the fragment. Slide progress is ignored.
 */
package app.dorterex

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.torritra.bdc2023.R
import com.torritra.hdscomponents.util.HDSThemeColorHelper

class DorteRexSheetCallback(
    private val fragment: DorteRexViewProfileBottomSheetFragment
) : BottomSheetBehavior.BottomSheetCallback() {

    override fun onSlide(bottomSheetSlide: View, slideOffset: Float) {}

    override fun onStateChanged(bottomSheetDialogView: View, newState: Int) {
        if (BottomSheetBehavior.STATE_COLLAPSED == newState) {
            val binding = fragment.fragmentDorteRexViewProfileBinding
            // Without an adapter there are no tabs to reset. Each index below the adapter's count
            // must have a tab whose custom view holds tvTabTitle, ivTabImage and viewNotifier, or
            // the assertions and view lookups throw.
            if (binding.layoutTabs.viewPager.adapter != null) {
                val count = binding.layoutTabs.viewPager.adapter!!.count
                for (i in 0 until count) {
                    val tab = binding.layoutTabs.tabLayout.getTabAt(i)!!
                    val layout: View = tab.customView!!
                    val textView = layout.findViewById<TextView>(R.id.tvTabTitle)
                    val imageView = layout.findViewById<ImageView>(R.id.ivTabImage)
                    val viewNotifier = layout.findViewById<View>(R.id.viewNotifier)

                    // The string resources are theme keys that HDSThemeColorHelper resolves
                    // against boothContext, not literal color values.
                    textView.setTextColor(
                        HDSThemeColorHelper.getColor(
                            fragment.boothContext,
                            fragment.getString(R.string.SECONDARY_FONT_COLOR_GHOST_45)
                        )
                    )
                    imageView.setColorFilter(
                        HDSThemeColorHelper.getColor(
                            fragment.boothContext,
                            fragment.getString(R.string.SECONDARY_FONT_COLOR_BODY_20)
                        )
                    )
                    if (viewNotifier.visibility == View.VISIBLE) {
                        viewNotifier.visibility = View.GONE
                    }
                }
            }
        }

        // This check runs independently of the collapse branch. A hidden sheet ends the fragment
        // through dismiss.
        if (BottomSheetBehavior.STATE_HIDDEN == newState) {
            fragment.dismiss()
        }
    }
}
