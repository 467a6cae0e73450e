/*
 * Finds every view of the exhibitor booth profile once, in the constructor, and exposes them as
 * final fields, several of them under more than one name. Where two fields look up the same id
 * they hold one view object, so a change made through either one, such as visibility, a listener
 * or text, is seen through both. The tab sheet's views are grouped into three small holder classes
 * built from the same root. All of their pager fields resolve to one ViewPager, and all tab
 * fields, like tabsLayout, resolve to one TabLayout. No field is bound by expression.
 */
package databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.torritra.bdc2023.R;
import com.google.android.material.tabs.TabLayout;
import com.torritra.hdscomponents.button.HDSCustomThemeButton;
import com.torritra.hdscomponents.rating.HDSRatingBar;
import io.supercharge.shimmerlayout.ShimmerLayout;

/**
 * Binding of res/layout/fragment_virtual_booth_view_profile.xml. Several names of the booth code
 * stand for one view (the bookmark button, the player controls, the player WebView, the header),
 * and the tab sheet is reached as bottomSheet, layoutContent and layoutTabs.
 */
public class ExhibitorProfileBinding extends ViewDataBinding {
    @NonNull public final ProgressBar progressBar;
    @NonNull public final ShimmerLayout shimmerLayout;
    @NonNull public final View mainLayout;
    @NonNull public final View contentLayout;
    @NonNull public final View errorView;
    @NonNull public final TextView toolbarTitle;
    @NonNull public final TextView exhibitorName;
    @NonNull public final TextView tvLocation;
    @NonNull public final TextView tvCategory;
    @NonNull public final TextView tvDescription;
    @NonNull public final TextView tvPhone;
    @NonNull public final TextView tvEmail;
    @NonNull public final TextView tvCtaTitle;
    @NonNull public final TextView tvCtaDescription;
    /**
     * btnCta is looked up by R.id.tvCtaLabel, the same id as llPrimaryCTA, so both fields hold one
     * view; it is typed as TextView here and as View there.
     */
    @NonNull public final TextView btnCta;
    @NonNull public final TextView interestButton;
    @NonNull public final TextView tvVideosTitle;
    @NonNull public final TextView tvImagesTitle;
    @NonNull public final TextView tvFilesTitle;
    @NonNull public final TextView tvRoomsTitle;
    @NonNull public final TextView tvRatingTitle;
    @NonNull public final TextView tvAboutTitle;
    @NonNull public final TextView ratingText;
    @NonNull public final TextView total;
    @NonNull public final TextView total1;
    @NonNull public final TextView peopleTitle;
    @NonNull public final TextView liveClipLabel;
    @NonNull public final TextView headerTitle;
    @NonNull public final ImageView ivProfile;
    @NonNull public final ImageView ivDefaultProfile;
    @NonNull public final ImageView ivBanner;
    @NonNull public final ImageView ivBannerBackground;
    @NonNull public final ImageView ivCollapsedBannerBackground;
    @NonNull public final ImageView playPauseIcon;
    /**
     * The social link fields are looked up by ll-prefixed ids rather than by their own names:
     * ivFacebook by llFacebook, ivLinkedIn by llLinkdin, ivWebsite by llVisitWebsite, and likewise
     * for the rest. ivWebsite and tvWebCTA share that website view.
     */
    @NonNull public final View ivFacebook;
    @NonNull public final View ivTwitter;
    @NonNull public final View ivLinkedIn;
    @NonNull public final View ivWebsite;
    @NonNull public final View ivInstagram;
    @NonNull public final View ivWhatsapp;
    @NonNull public final View liveIndicator;
    @NonNull public final View aboutDivider;
    @NonNull public final View contactTitle;
    @NonNull public final View contactLayout;
    @NonNull public final View phoneLayout;
    @NonNull public final View emailLayout;
    @NonNull public final View ctaLayout;
    @NonNull public final View tagsLayout;
    @NonNull public final View socialLayout;
    @NonNull public final View ratingLayout;
    @NonNull public final View ratingDivider;
    @NonNull public final View roomsLayout;
    @NonNull public final View imagesLayout;
    @NonNull public final View filesLayout;
    @NonNull public final View videosPager;
    @NonNull public final View videosIndicator;
    /**
     * rvRooms, rvImages and rvFiles are View-typed names for the roomRecycler, imageRecycler and
     * fileRecycler views, so adapter calls need the RecyclerView-typed fields or a cast.
     */
    @NonNull public final View rvRooms;
    @NonNull public final View rvImages;
    @NonNull public final View rvFiles;
    /**
     * llBookMark and the three View fields after it all look up R.id.llBookMark. Only llBookMark
     * has the HDSCustomThemeButton type, so button-specific calls go through it, while the other
     * three see the same object as a plain View.
     */
    @NonNull public final HDSCustomThemeButton llBookMark;
    @NonNull public final View bookmarkButton;
    @NonNull public final View profileButton;
    @NonNull public final View rlBookmark;
    @NonNull public final View bannerImage;
    @NonNull public final View bannerVideoLayout;
    @NonNull public final View bannerMediaLayout;
    @NonNull public final View vimeoLayout;
    @NonNull public final View videoThumbnail;
    /**
     * All five of these fields look up R.id.controlsLayout, so hiding the controls through one
     * hides them for all five.
     */
    @NonNull public final View playerControls;
    @NonNull public final View controlsLayout;
    @NonNull public final View controlsOverlay;
    @NonNull public final View videoOverlay;
    @NonNull public final View videoControls;
    /**
     * These four WebView fields all look up R.id.webView, so loading a page or changing settings
     * through any of them acts on the same WebView.
     */
    @NonNull public final WebView webView;
    @NonNull public final WebView videoWebView;
    @NonNull public final WebView htmlLoader;
    @NonNull public final WebView wvVideoVimeo;
    @NonNull public final RecyclerView fileRecycler;
    @NonNull public final RecyclerView imageRecycler;
    @NonNull public final RecyclerView videoRecycler;
    @NonNull public final RecyclerView roomRecycler;
    /**
     * rvDetail is the same RecyclerView as peopleRecyclerView, so setting an adapter on either one
     * replaces the adapter on both.
     */
    @NonNull public final RecyclerView rvDetail;
    @NonNull public final RecyclerView peopleRecyclerView;
    /**
     * ratingBar and linHdsRatingbar come from different ids and have different types, so they are
     * two distinct rating widgets.
     */
    @NonNull public final RatingBar ratingBar;
    @NonNull public final LinearLayout tagsContainer;
    @NonNull public final View imagesContainer;
    @NonNull public final View videosContainer;
    @NonNull public final View filesContainer;
    @NonNull public final View youkuContainer;
    @NonNull public final ProgressBar webviewProgressVimeo;
    /**
     * llChat and llSecondaryCTA share R.id.llChat, and llShareDetails and linMyCoverActions share
     * R.id.llShareDetails.
     */
    @NonNull public final View llChat;
    @NonNull public final View llShareDetails;
    @NonNull public final View topBar;
    /**
     * header, headerView and headerLayout are three names for the R.id.header view, while
     * headerTitle is a separate TextView with its own id.
     */
    @NonNull public final View header;
    @NonNull public final View headerView;
    @NonNull public final View headerLayout;
    @NonNull public final View infoLayout;
    @NonNull public final View bottomBar;
    /**
     * This relNotch is the view with id relNotch. The TabSheet field of the same name looks up
     * tabsNotch instead, so the two names reach different views.
     */
    @NonNull public final View relNotch;
    @NonNull public final View viewProfile;
    /**
     * relBack and relClose are looked up by llBack and profileLayout, ids that differ from their
     * names.
     */
    @NonNull public final View relBack;
    @NonNull public final View relClose;
    @NonNull public final View llPrimaryCTA;
    /**
     * linCallSponsor is the llCall view and linMail, further down, is the llEmail view; neither is
     * phoneLayout or emailLayout, which use their own ids.
     */
    @NonNull public final View linCallSponsor;
    @NonNull public final View linMyCoverActions;
    @NonNull public final View tvVideoDes;
    @NonNull public final View imgFullScreen;
    @NonNull public final View linMail;
    @NonNull public final View tvWebCTA;
    /**
     * imgMaxVideo is the overlayWebView view, and imgCover further down is the view with id play.
     * Both are typed only as View, so image calls need a cast.
     */
    @NonNull public final View imgMaxVideo;
    @NonNull public final View imgShare;
    @NonNull public final View imgMore;
    @NonNull public final View llSecondaryCTA;
    @NonNull public final View imgCover;
    @NonNull public final HDSRatingBar linHdsRatingbar;
    @NonNull public final SeekBar seekBar;
    @NonNull public final NestedScrollView rlMainProfile1;
    @NonNull public final View imgProfileBg;
    @NonNull public final View coordinatorLayout;
    /**
     * tabsLayout is the R.id.tabLayout view, the same TabLayout that the nested holders expose as
     * tabLoungeRoom, tlBoothTabs and tabLayout.
     */
    @NonNull public final TabLayout tabsLayout;
    @NonNull public final View chatView;
    @NonNull public final View peopleSection;
    @NonNull public final View videoCover;
    @NonNull public final View videoCoverOverlay;
    @NonNull public final View videoLayout;
    @NonNull public final View liveClipView;
    @NonNull public final View noLiveClipView;
    @NonNull public final TextView videoPositionView;
    /**
     * The three holders are built last from the same root, each doing its own lookups, so their
     * fields point at views that the top-level fields can also reach.
     */
    @NonNull public final TabSheet bottomSheet;
    @NonNull public final TabContent layoutContent;
    @NonNull public final TabStrip layoutTabs;

    public ExhibitorProfileBinding(@NonNull View root) {
        // No binding component, the root, and zero observed fields are passed up, since the layout
        // has no expressions to watch.
        super(null, root, 0);
        // Each lookup walks the root's tree and returns the first view with the id, or null when
        // there is none. The result is cast to the field's declared type on assignment, so a view
        // of the wrong type throws ClassCastException while this constructor runs.
        progressBar = root.findViewById(R.id.progressBar);
        shimmerLayout = root.findViewById(R.id.shimmerLayout);
        mainLayout = root.findViewById(R.id.mainLayout);
        contentLayout = root.findViewById(R.id.contentLayout);
        errorView = root.findViewById(R.id.errorView);
        toolbarTitle = root.findViewById(R.id.toolbarTitle);
        exhibitorName = root.findViewById(R.id.exhibitorName);
        tvLocation = root.findViewById(R.id.tvLocation);
        tvCategory = root.findViewById(R.id.tvCategory);
        tvDescription = root.findViewById(R.id.tvDescription);
        tvPhone = root.findViewById(R.id.tvPhone);
        tvEmail = root.findViewById(R.id.tvEmail);
        tvCtaTitle = root.findViewById(R.id.tvCtaTitle);
        tvCtaDescription = root.findViewById(R.id.tvCtaDescription);
        btnCta = root.findViewById(R.id.tvCtaLabel);
        interestButton = root.findViewById(R.id.interestButton);
        tvVideosTitle = root.findViewById(R.id.tvVideosTitle);
        tvImagesTitle = root.findViewById(R.id.tvImagesTitle);
        tvFilesTitle = root.findViewById(R.id.tvFilesTitle);
        tvRoomsTitle = root.findViewById(R.id.tvRoomsTitle);
        tvRatingTitle = root.findViewById(R.id.tvRatingTitle);
        tvAboutTitle = root.findViewById(R.id.tvAboutTitle);
        ratingText = root.findViewById(R.id.ratingText);
        total = root.findViewById(R.id.total);
        total1 = root.findViewById(R.id.total1);
        peopleTitle = root.findViewById(R.id.peopleTitle);
        liveClipLabel = root.findViewById(R.id.liveClipLabel);
        headerTitle = root.findViewById(R.id.headerTitle);
        ivProfile = root.findViewById(R.id.ivProfile);
        ivDefaultProfile = root.findViewById(R.id.ivDefaultProfile);
        ivBanner = root.findViewById(R.id.ivBanner);
        ivBannerBackground = root.findViewById(R.id.ivBannerBackground);
        ivCollapsedBannerBackground = root.findViewById(R.id.ivCollapsedBannerBackground);
        playPauseIcon = root.findViewById(R.id.playPauseIcon);
        ivFacebook = root.findViewById(R.id.llFacebook);
        ivTwitter = root.findViewById(R.id.llTwitter);
        ivLinkedIn = root.findViewById(R.id.llLinkdin);
        ivWebsite = root.findViewById(R.id.llVisitWebsite);
        ivInstagram = root.findViewById(R.id.llInstagram);
        ivWhatsapp = root.findViewById(R.id.llWhatsApp);
        liveIndicator = root.findViewById(R.id.liveIndicator);
        aboutDivider = root.findViewById(R.id.aboutDivider);
        contactTitle = root.findViewById(R.id.contactTitle);
        contactLayout = root.findViewById(R.id.contactLayout);
        phoneLayout = root.findViewById(R.id.phoneLayout);
        emailLayout = root.findViewById(R.id.emailLayout);
        ctaLayout = root.findViewById(R.id.ctaLayout);
        tagsLayout = root.findViewById(R.id.tagsLayout);
        socialLayout = root.findViewById(R.id.socialLayout);
        ratingLayout = root.findViewById(R.id.ratingLayout);
        ratingDivider = root.findViewById(R.id.ratingDivider);
        roomsLayout = root.findViewById(R.id.roomsLayout);
        imagesLayout = root.findViewById(R.id.imagesLayout);
        filesLayout = root.findViewById(R.id.filesLayout);
        videosPager = root.findViewById(R.id.videosPager);
        videosIndicator = root.findViewById(R.id.videosIndicator);
        rvRooms = root.findViewById(R.id.roomRecycler);
        rvImages = root.findViewById(R.id.imageRecycler);
        rvFiles = root.findViewById(R.id.fileRecycler);
        llBookMark = root.findViewById(R.id.llBookMark);
        // The repeated lookups below return the same object as llBookMark, because the id and the
        // tree are unchanged.
        bookmarkButton = root.findViewById(R.id.llBookMark);
        profileButton = root.findViewById(R.id.llBookMark);
        rlBookmark = root.findViewById(R.id.llBookMark);
        bannerImage = root.findViewById(R.id.bannerImage);
        bannerVideoLayout = root.findViewById(R.id.bannerVideoLayout);
        bannerMediaLayout = root.findViewById(R.id.bannerMediaLayout);
        vimeoLayout = root.findViewById(R.id.vimeoLayout);
        videoThumbnail = root.findViewById(R.id.videoThumbnail);
        playerControls = root.findViewById(R.id.controlsLayout);
        controlsLayout = root.findViewById(R.id.controlsLayout);
        controlsOverlay = root.findViewById(R.id.controlsLayout);
        videoOverlay = root.findViewById(R.id.controlsLayout);
        videoControls = root.findViewById(R.id.controlsLayout);
        webView = root.findViewById(R.id.webView);
        videoWebView = root.findViewById(R.id.webView);
        htmlLoader = root.findViewById(R.id.webView);
        wvVideoVimeo = root.findViewById(R.id.webView);
        fileRecycler = root.findViewById(R.id.fileRecycler);
        imageRecycler = root.findViewById(R.id.imageRecycler);
        videoRecycler = root.findViewById(R.id.videoRecycler);
        roomRecycler = root.findViewById(R.id.roomRecycler);
        rvDetail = root.findViewById(R.id.peopleRecyclerView);
        peopleRecyclerView = root.findViewById(R.id.peopleRecyclerView);
        ratingBar = root.findViewById(R.id.ratingBar);
        tagsContainer = root.findViewById(R.id.tagsContainer);
        imagesContainer = root.findViewById(R.id.imagesContainer);
        videosContainer = root.findViewById(R.id.videosContainer);
        filesContainer = root.findViewById(R.id.filesContainer);
        youkuContainer = root.findViewById(R.id.youkuContainer);
        webviewProgressVimeo = root.findViewById(R.id.webviewProgressVimeo);
        llChat = root.findViewById(R.id.llChat);
        llShareDetails = root.findViewById(R.id.llShareDetails);
        topBar = root.findViewById(R.id.topBar);
        header = root.findViewById(R.id.header);
        headerView = root.findViewById(R.id.header);
        headerLayout = root.findViewById(R.id.header);
        infoLayout = root.findViewById(R.id.infoLayout);
        bottomBar = root.findViewById(R.id.bottomBar);
        relNotch = root.findViewById(R.id.relNotch);
        viewProfile = root.findViewById(R.id.viewProfile);
        relBack = root.findViewById(R.id.llBack);
        relClose = root.findViewById(R.id.profileLayout);
        llPrimaryCTA = root.findViewById(R.id.tvCtaLabel);
        linCallSponsor = root.findViewById(R.id.llCall);
        linMyCoverActions = root.findViewById(R.id.llShareDetails);
        tvVideoDes = root.findViewById(R.id.tvVideoDes);
        imgFullScreen = root.findViewById(R.id.imgFullScreen);
        linMail = root.findViewById(R.id.llEmail);
        tvWebCTA = root.findViewById(R.id.llVisitWebsite);
        imgMaxVideo = root.findViewById(R.id.overlayWebView);
        imgShare = root.findViewById(R.id.imgShare);
        imgMore = root.findViewById(R.id.imgMore);
        llSecondaryCTA = root.findViewById(R.id.llChat);
        imgCover = root.findViewById(R.id.play);
        linHdsRatingbar = root.findViewById(R.id.linHdsRatingbar);
        seekBar = root.findViewById(R.id.seekBar);
        rlMainProfile1 = root.findViewById(R.id.rlMainProfile1);
        imgProfileBg = root.findViewById(R.id.imgProfileBg);
        coordinatorLayout = root.findViewById(R.id.coordinatorLayout);
        tabsLayout = root.findViewById(R.id.tabLayout);
        chatView = root.findViewById(R.id.chatView);
        peopleSection = root.findViewById(R.id.peopleSection);
        videoCover = root.findViewById(R.id.videoCover);
        videoCoverOverlay = root.findViewById(R.id.videoCoverOverlay);
        videoLayout = root.findViewById(R.id.videoLayout);
        liveClipView = root.findViewById(R.id.liveClipView);
        noLiveClipView = root.findViewById(R.id.noLiveClipView);
        videoPositionView = root.findViewById(R.id.videoPositionView);
        // bottomSheet gets the tabsSheet view, not a view with id bottomSheet; the TabSheet
        // constructor maps each of its names to the id it reads.
        bottomSheet = new TabSheet(root);
        layoutContent = new TabContent(root);
        layoutTabs = new TabStrip(root);
    }

    /** The sheet of the booth's tabs (chat, team, polls, Q&A). */
    public static final class TabSheet {
        @NonNull public final View bottomSheet;
        @NonNull public final View nestedView;
        @NonNull public final View relNotch;
        @NonNull public final ViewPager viewPager;
        @NonNull public final TabLayout tabLoungeRoom;
        @NonNull public final TabLayout tlBoothTabs;

        /**
         * The constructor searches the whole profile root, not just the sheet view, so each id is
         * matched against the full tree.
         */
        TabSheet(View root) {
            bottomSheet = root.findViewById(R.id.tabsSheet);
            nestedView = root.findViewById(R.id.nestedView);
            relNotch = root.findViewById(R.id.tabsNotch);
            viewPager = root.findViewById(R.id.viewPager);
            tabLoungeRoom = root.findViewById(R.id.tabLayout);
            // tlBoothTabs is not looked up again; it gets the same reference as tabLoungeRoom,
            // which is the R.id.tabLayout view.
            tlBoothTabs = tabLoungeRoom;
        }
    }

    /**
     * Holds the tab pager and its overlay; contentViewPager is the same R.id.viewPager view as the
     * pagers in TabSheet and TabStrip.
     */
    public static final class TabContent {
        @NonNull public final ViewPager contentViewPager;
        @NonNull public final View pageOverlay;

        TabContent(View root) {
            contentViewPager = root.findViewById(R.id.viewPager);
            pageOverlay = root.findViewById(R.id.pageOverlay);
        }
    }

    /**
     * Pairs the pager with the tab strip. Both fields resolve to the same views as
     * TabSheet.viewPager and tabLoungeRoom, so wiring tabs to the pager through either holder acts
     * on one pair of views.
     */
    public static final class TabStrip {
        @NonNull public final ViewPager viewPager;
        @NonNull public final TabLayout tabLayout;

        TabStrip(View root) {
            viewPager = root.findViewById(R.id.viewPager);
            tabLayout = root.findViewById(R.id.tabLayout);
        }
    }

    /**
     * The empty body means that running pending bindings changes no view here.
     */
    @Override
    protected void executeBindings() {
    }
}
