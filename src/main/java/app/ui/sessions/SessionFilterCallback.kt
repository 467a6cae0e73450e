/*
 * Handles a filter choice for the SessionListFragment owner and decides, per tab, whether to
 * filter the current page's adapter locally by its search text or to call applyFilter.
 */
package app.ui.sessions

class SessionFilterCallback(
    private val owner: SessionListFragment
) : SessionFilterFragment.OnFilterSelectedListener {

    override fun onFilterSelected(position: Int, value: String) {
        // Set from the owner's current tab before any branch runs, so it changes even when the
        // choice is then ignored.
        owner.selectedCategoryId = owner.categoryId[owner.selectPosition]
        // With both tabs enabled, tabs 0 and 1 filter locally; with neither enabled, every tab
        // uses applyFilter; with one enabled, only tab 0 filters locally.
        if (owner.isFirstTabEnabled && owner.isSecondTabEnabled) {
            if (owner.selectPosition > 1) {
                // Positions above maxFilterPosition do nothing.
                if (position > owner.maxFilterPosition) {
                } else {
                    owner.applyFilter(position, value)
                }
            } else {
                // Filter locally
                val filterFragment = owner.pagerAdapter?.fragments?.get(owner.selectPosition)
                    ?.fragment as SessionFilterFragment
                // Uses the fragment's searchText; position and value play no part on this path.
                filterFragment.sessionAdapter?.filter?.filter(filterFragment.searchText)
            }
        } else if (!owner.isFirstTabEnabled && !owner.isSecondTabEnabled) {
            if (position > owner.maxFilterPosition) {
            } else {
                owner.applyFilter(position, value)
            }
        } else {
            if (owner.selectPosition != 0) {
                if (position > owner.maxFilterPosition) {
                } else {
                    owner.applyFilter(position, value)
                }
            } else {
                // Filter locally
                val filterFragment = owner.pagerAdapter?.fragments?.get(owner.selectPosition)
                    ?.fragment as SessionFilterFragment
                filterFragment.sessionAdapter?.filter?.filter(filterFragment.searchText)
            }
        }
    }
}
