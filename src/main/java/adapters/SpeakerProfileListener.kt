package adapters

import bottomsheets.ProfileSheetListener

/** A speaker's profile opened from a people list closed: the rows are bound again. */
class SpeakerProfileListener(private val adapter: PeopleListAdapter) : ProfileSheetListener {
    override fun onDismissed() {
        adapter.notifyDataSetChanged()
    }
}
