package androidx.appcompat.widget

import adapters.PeopleListAdapter
import adapters.SpeakerListAdapter
import adapters.SponsorBannerAdapter
import androidx.recyclerview.widget.RecyclerView

/**
 * Enables a row again once the sheet its tap opened is up (ClickDispatcher posts it): a speaker
 * or person row, or a sponsor banner. The app's own class; R8 placed it in this package.
 */
class SwitchEventListener private constructor(private val kind: Int, private val holder: RecyclerView.ViewHolder) : Runnable {
    constructor(holder: SpeakerListAdapter.SpeakerViewHolder) : this(0, holder)
    constructor(holder: PeopleListAdapter.PersonHolder) : this(1, holder)
    constructor(holder: SponsorBannerAdapter.BannerHolder) : this(2, holder)

    override fun run() {
        if (kind == 2) (holder as SponsorBannerAdapter.BannerHolder).binding?.sponsorBanner?.isEnabled = true
        else holder.itemView.isEnabled = true
    }
}
