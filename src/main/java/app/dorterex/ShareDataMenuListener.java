/*
 * Handles clicks in a popup menu for an exhibitor booth fragment, opening a confirmation dialog
 * with hide-my-details texts when the don't-share-data item is picked.
 */
package app.dorterex;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.torritra.bdc2023.R;

import kotlin.jvm.internal.Intrinsics;

public final class ShareDataMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final ExhibitorBoothFragment owner;

    public ShareDataMenuListener(ExhibitorBoothFragment exhibitorBoothFragment) {
        this.owner = exhibitorBoothFragment;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        ExhibitorBoothFragment exhibitorBoothFragment = this.owner;
        Intrinsics.checkNotNullParameter(exhibitorBoothFragment, "this$0");
        Intrinsics.checkNotNull(menuItem);
        // Only the don't-share-data item acts; other items do nothing but are still reported as
        // handled.
        if (menuItem.getItemId() == R.id.menu_dont_share_data) {
            exhibitorBoothFragment.showConfirmDialog(false, BoothStrings.getFragmentString(exhibitorBoothFragment, R.string.HIDE_MY_DETAILS, "resources.getString(R.string.HIDE_MY_DETAILS)"), BoothStrings.getFragmentString(exhibitorBoothFragment, R.string.HIDE_MY_DETAILS_DESC, "resources.getString(R.string.HIDE_MY_DETAILS_DESC)"), BoothStrings.getFragmentString(exhibitorBoothFragment, R.string.PROCEED, "resources.getString(R.string.PROCEED)"), BoothStrings.getFragmentString(exhibitorBoothFragment, R.string.DECLINE, "resources.getString(R.string.DECLINE)"));
        }
        // Returning true tells PopupMenu the click was consumed, for every item.
        return true;
    }
}
