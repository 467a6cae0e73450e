/*
 * Finds the main screen's views once, at construction. They cover the drawer layout, the toolbar
 * with its icons and badges, the general survey banner, a bottom sheet drawer with its scroll view
 * and two lists, and a bottom navigation. Every field except one is the view itself. The exception
 * is staticBottomNavigationView, a BottomNavigationBinding built from the view with that id. The
 * layout has no binding expressions, so screen code sets every text, visibility and adapter
 * directly.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import bottomnav.BottomNavigationBinding;

import com.torritra.bdc2023.R;
import com.torritra.hdscomponents.imageview.HDSImageView;
import com.torritra.hdscomponents.textview.HDSCaptionTextView;

/** Binding of res/layout/activity_main.xml. */
public class ActivityMainBinding extends ViewDataBinding {
    @NonNull public final DrawerLayout drawerLayout;
    @NonNull public final View layoutMain;
    @NonNull public final View layoutMainContent;
    @NonNull public final LinearLayout linLogo;
    @NonNull public final ImageView ivTorritraLogo;
    @NonNull public final ImageView ivEventLogo;
    /**
     * The toolbar title and navigation anchor are typed as HDS components. Because findViewById's
     * result is cast to the field's type on assignment, a view of another type under that id
     * throws ClassCastException while the constructor runs.
     */
    @NonNull public final HDSCaptionTextView toolBarTitle;
    @NonNull public final HDSImageView ivNavigationAnchor;
    @NonNull public final ImageView imgMyMeetings;
    @NonNull public final ImageView imgScanLead;
    @NonNull public final ImageView imgChat;
    /**
     * Each badge is its own TextView, separate from the icon beside it, so changing the badge's
     * text or visibility leaves the icon untouched.
     */
    @NonNull public final TextView tvChatBadge;
    @NonNull public final ImageView imgNotification;
    @NonNull public final TextView tvNotificationBadge;
    @NonNull public final ImageView imgUserProfile;
    @NonNull public final TextView tvEventName;
    @NonNull public final TextView tvExitToEventList;
    /**
     * The survey banner's container, image, title and action are four independent fields. Hiding
     * the banner through layoutGeneralSurvey does not change the visibility value of the children.
     */
    @NonNull public final View layoutGeneralSurvey;
    @NonNull public final ImageView ivGeneralSurvey;
    @NonNull public final TextView tvSurveyTitle;
    @NonNull public final TextView tvTakeSurvey;
    @NonNull public final BottomNavigationBinding staticBottomNavigationView;
    /**
     * The drawer's sheet, handle, scroll view, content and close control are plain fields, and
     * this class links none of them to a sheet behaviour.
     */
    @NonNull public final View bottomSheetDrawer;
    @NonNull public final View viewDrawerHandle;
    @NonNull public final NestedScrollView scrollView;
    @NonNull public final View layoutDrawerContent;
    @NonNull public final View ivCloseDrawer;
    @NonNull public final RecyclerView rvReceptionTabs;
    @NonNull public final RecyclerView rvEvents;

    public ActivityMainBinding(@NonNull View root) {
        super(null, root, 0);
        // Each lookup walks the root's tree and keeps the first view with that id, or null when
        // there is none.
        drawerLayout = root.findViewById(R.id.drawerLayout);
        layoutMain = root.findViewById(R.id.layoutMain);
        layoutMainContent = root.findViewById(R.id.layoutMainContent);
        linLogo = root.findViewById(R.id.linLogo);
        ivTorritraLogo = root.findViewById(R.id.ivTorritraLogo);
        ivEventLogo = root.findViewById(R.id.ivEventLogo);
        toolBarTitle = root.findViewById(R.id.toolBarTitle);
        ivNavigationAnchor = root.findViewById(R.id.ivNavigationAnchor);
        imgMyMeetings = root.findViewById(R.id.imgMyMeetings);
        imgScanLead = root.findViewById(R.id.imgScanLead);
        imgChat = root.findViewById(R.id.imgChat);
        tvChatBadge = root.findViewById(R.id.tvChatBadge);
        imgNotification = root.findViewById(R.id.imgNotification);
        tvNotificationBadge = root.findViewById(R.id.tvNotificationBadge);
        imgUserProfile = root.findViewById(R.id.imgUserProfile);
        tvEventName = root.findViewById(R.id.tvEventName);
        tvExitToEventList = root.findViewById(R.id.tvExitToEventList);
        layoutGeneralSurvey = root.findViewById(R.id.layoutGeneralSurvey);
        ivGeneralSurvey = root.findViewById(R.id.ivGeneralSurvey);
        tvSurveyTitle = root.findViewById(R.id.tvSurveyTitle);
        tvTakeSurvey = root.findViewById(R.id.tvTakeSurvey);
        // Unlike the other fields, this one is not the found view but a nested binding object made
        // from it, so callers reach the navigation's views through that object.
        staticBottomNavigationView = new BottomNavigationBinding(root.findViewById(R.id.staticBottomNavigationView));
        bottomSheetDrawer = root.findViewById(R.id.bottomSheetDrawer);
        viewDrawerHandle = root.findViewById(R.id.viewDrawerHandle);
        scrollView = root.findViewById(R.id.scrollView);
        layoutDrawerContent = root.findViewById(R.id.layoutDrawerContent);
        ivCloseDrawer = root.findViewById(R.id.ivCloseDrawer);
        rvReceptionTabs = root.findViewById(R.id.rvReceptionTabs);
        rvEvents = root.findViewById(R.id.rvEvents);
    }

    @Override
    protected void executeBindings() {
    }
}
