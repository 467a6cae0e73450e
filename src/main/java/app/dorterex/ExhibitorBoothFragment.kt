/*
 * Shows one exhibitor's booth as a bottom sheet dialog: onCreateDialog builds the outer sheet and
 * its peek and slide behaviour, onCreateView wires clicks, the rating bar, the seek bar and team
 * list paging, and onViewCreated sends the profile request and asks for the first team page. The
 * profile answer reaches onExhibitorDetailResponse, which fills the header, contact, CTA, social,
 * banner, media, room and file sections, then picks the tab set from the liveChat, qna and
 * livePolls flags for setupTabs to turn into pager pages. Bookmark, rating, team and briefcase
 * actions go through view models, and their answers come back through activity-owned LiveData
 * observers and Rx subscriptions kept in disposables. Socket events delivered by EventBus between
 * onStart and onDestroyView put a dot on a tab, found through filterIndexMap. Banner videos play
 * in web views loaded with inline HTML for Vimeo and Youku, while a YouTube id is passed on
 * through expoName.
 */
package app.dorterex

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.animation.Animation
import android.view.inputmethod.InputMethodManager
import android.webkit.WebSettings
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.updateLayoutParams
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.attendee.TeamMemberAdapter
import app.attendee.FileListAdapter
import app.attendee.RoomsAdapter
import app.common.ui.AppUtils
import app.common.ui.PreferenceStore
import app.common.ui.ShapeDrawables
import app.exhibitoroverview.ExhibitorOverviewFragment
import app.webview.VideoWebChromeClient
import app.sessionui.GlideImageLoader
import app.exhibitorprofile.ExhibitorContactFragment
import app.exhibitorprofile.ExhibitorInfoFragment
import app.exhibitorprofile.SessionQnaFragment
import app.net.SocketMessage
import app.ui.callbacks.EventPayloadBuilder
import auth.TokenProvider
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torritra.analytics.AnalyticsEnum.AnalyticsModeEnum
import com.torritra.analytics.AnalyticsEnum.TorritraAnalyticsActionEnum
import com.torritra.analytics.AnalyticsEnum.TorritraAnalyticsTypeEnum
import com.torritra.analytics.AnalyticsEnum.TorritraSocialAccountsEnum
import com.torritra.bdc2023.R
import com.torritra.di.Store
import com.torritra.hdscomponents.button.HDSCustomThemeButton
import com.torritra.hdscomponents.rating.HDSRatingBar
import com.torritra.hdscomponents.util.HDSThemeColorHelper
import com.torritra.models.common.CommonResponse
import com.torritra.models.common.Payload
import com.torritra.models.common.Request
import com.torritra.models.dorteRex.ExhibitorDetailResponse
import com.torritra.models.dorteRex.ExhibitorListRequest
import com.torritra.models.dorteRex.MembersItem
import com.torritra.models.dorteRex.ProductFilesModel
import com.torritra.models.dorteRex.ProductImagesModel
import com.torritra.models.dorteRex.ProductVideoModel
import com.torritra.models.navigate.NavigateCallResponse
import com.torritra.models.profile.BriefcaseActionRequest
import com.torritra.models.roomresponse.RoomsItem
import com.torritra.viewmodels.exhibitor.ExhibitorAddBookMarkViewModel
import com.torritra.viewmodels.exhibitor.ExhibitorProfileViewModel
import com.torritra.viewmodels.exhibitor.ExhibitorRatingViewModel
import com.torritra.viewmodels.exhibitor.ExhibitorRemoveBookMarkViewModel
import com.torritra.viewmodels.exhibitor.ExhibitorTeamMemberViewModel
import com.torritra.viewmodels.exhibitorcentral.ExhibitorCentralViewModel
import com.torritra.viewmodels.navigation.NavigationCallViewModel
import com.torritra.viewmodels.profile.FilesActionViewModel
import config.EnvironmentConfig
import databinding.ExhibitorProfileBinding
import extensions.hide
import io.reactivex.disposables.CompositeDisposable
import java.lang.reflect.Type
import java.util.ArrayList
import java.util.regex.Pattern
import listeners.DialogClickListener
import listeners.ExhibitorActionListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import rxutil.RxHelper
import socket.SocketEvent
import tracking.AnalyticsEvent
import vimeo.VimeoWebViewClient

/**
 * Booth screen for one exhibitor, shown as a bottom sheet. It also implements its own click and
 * action listener interfaces, so it can pass itself where either is expected.
 */
class ExhibitorBoothFragment : HiltFragmentBase(ExhibitorBoothFragment::class.java.simpleName),
    View.OnClickListener, ExhibitorActionListener, PlayerStateListener {
    /**
     * Inflated in onCreateDialog, where its root becomes the dialog content, and inflated again in
     * onCreateView, whose root is returned as the fragment view. Each inflation overwrites this
     * field and binding together, so after onCreateView every access reaches the second hierarchy.
     * Code that touches a view must run after onCreateDialog, or reading this lateinit property
     * throws.
     */
    lateinit var fragmentDorteRexViewProfileBinding: ExhibitorProfileBinding

    /** The same binding, as the player code and the Java helpers name it. */
    lateinit var binding: ExhibitorProfileBinding

    /**
     * Set by newInstance, restored from the arguments in onCreate, then replaced by
     * exhibitorProfileDetailId when a profile answer succeeds (0 if that field is null). Request
     * bodies, analytics payloads, the pages built in setupTabs and the socket channel name all
     * read it, so a changed value only reaches pages and requests created afterwards.
     */
    var boothId = 0

    /**
     * Set to this fragment in onCreateView; the fragment implements ExhibitorActionListener
     * itself.
     */
    var listener: ExhibitorActionListener? = null
    /**
     * Each view model comes from viewModels(), so it is created on first access and scoped to this
     * fragment, while its LiveData is observed with the activity as owner. Those observers
     * therefore stay registered after the view is gone unless removeObservers runs, which
     * onDestroyView does for some of them and the bookmark methods do before observing again.
     */
    val profileViewModel: ExhibitorProfileViewModel by viewModels()
    val addBookmarkViewModel: ExhibitorAddBookMarkViewModel by viewModels()
    val removeBookmarkViewModel: ExhibitorRemoveBookMarkViewModel by viewModels()
    val ratingViewModel: ExhibitorRatingViewModel by viewModels()
    val teamMemberViewModel: ExhibitorTeamMemberViewModel by viewModels()
    val filesActionViewModel: FilesActionViewModel by viewModels()
    val exhibitorCentralViewModel: ExhibitorCentralViewModel by viewModels()
    val navigationCallViewModel: NavigationCallViewModel by viewModels()
    /**
     * Last rating the user sent, as a whole number; a new rating with the same integer part, such
     * as 4.5 after 4, sends no request.
     */
    var pollCount: Int = 0
    /**
     * Team members asked for per page by fetchTeamMembers.
     */
    private var pageLimit = 10
    var isEmpty = false
    var isLoaded = false
    @JvmField var isCancelled = false
    var actionListener: EventTracker? = null
    var members: ArrayList<MembersItem> = ArrayList()
    /**
     * Holds the Rx subscriptions made in fetchAddBookmark, fetchRemoveBookmark, fetchTeamMembers,
     * the rating listener and onViewCreated. onPause clears it, which disposes every subscription
     * held at that moment while leaving the composite usable for later additions.
     */
    val disposables = CompositeDisposable()
    /**
     * Null until a profile answer succeeds. Click handlers read it through ?. calls, so before an
     * answer most actions do nothing.
     */
    var exhibitorDetail: ExhibitorDetailResponse? = null
    /**
     * Guards team paging: the scroll listener sets it before asking for the next page and does
     * nothing while it is true.
     */
    var isTeamPageLoading = false
    /**
     * Makes setupFiles attach its briefcase result observer only on the first file action.
     */
    var isBriefcaseObserved = false
    /**
     * Makes fetchTeamMembers attach its LiveData observer only on its first call; later page
     * requests reuse that observer.
     */
    private var isOpened: Boolean = false
    /**
     * Chooses the bookmark target: true sends videoUrl with the attendee module type, false sends
     * boothId with the exhibitor type. The bookmark click sets it to false before either fetch, so
     * that path always targets the booth.
     */
    @JvmField var bookmarkPending: Boolean = false
    /**
     * Non-empty when the booth was opened from a tag; it adds the tag fields to the view and
     * bookmark analytics payloads.
     */
    private var taggedEntitySource = ""
    /**
     * A non-empty value makes onCreateView show and start the shimmer placeholder, which the
     * profile answer hides.
     */
    @JvmField var expoFpUrl = ""
    /**
     * Pixel height of the _155sdp dimension, applied to imgProfileBg and subtracted from the
     * screen height for the coordinator layout. appBarHeight holds the theme's actionBarSize in
     * pixels, or 0 when the theme does not define it.
     */
    @JvmField var coverHeight = 0
    @JvmField var appBarHeight = 0
    /**
     * Height of imgCover after its first layout pass, recorded by a one-shot global layout
     * listener in onCreateView; 0 until then.
     */
    var coverImageHeight = 0
    var teamTotalCount: Int = 0
    private var teamItemCount = 0
    var teamTotalPages = 0
    private var firstVisibleItem = 0
    /**
     * The scroll listener asks for another team page only while this is true.
     */
    var hasNextPage = true
    /**
     * Zero-based team page: onViewCreated asks for page 0, and the scroll listener increments it
     * before each later request, giving 0, 1, 2 and so on.
     */
    var teamPage = 0
    /**
     * Used by fetchTeamMembers as a one-time flag: the first call subscribes to the team member
     * subject and sets it, so later calls add no further subscriptions.
     */
    var isHeaderVisible = false
    var lastTab = 0
    /**
     * Reused as the out parameter of resolveAttribute when onCreateView reads actionBarSize.
     */
    val tv = TypedValue()
    /**
     * Set to 2 whenever the user drags the seek bar.
     */
    var lastLoadedTab = 0
    /**
     * Holds the player duration from setDuration, which the seek bar listener uses to turn a 0 to
     * 100 progress into a time; onRoomSelected also overwrites it with a room id.
     */
    var selectedTab = 0
    /**
     * Holds the YouTube video id taken from the spotlight banner link, read by the delayed player
     * update.
     */
    @JvmField var expoName = ""
    private var tabNames: ArrayList<String>? = null
    /**
     * The overlay tap and the play button act only while this is true.
     */
    var hasVideo = false
    /**
     * toggleControls and the play click start animation when controls appear and slideOutAnimation
     * when they hide.
     */
    @JvmField var animation: Animation? = null
    @JvmField var slideOutAnimation: Animation? = null
    /**
     * True when the visitor's details are already shared with this booth: the interest button
     * shows the shared text and the share click opens a menu instead of the consent dialog.
     * onCreateDialog resets it to false before any answer arrives.
     */
    var detailsShared: Boolean = false
    /**
     * The video id taken from the spotlight banner: the YouTube id when one is found, otherwise
     * the Youku id for a Youku link. It is also the module id of bookmark requests while
     * bookmarkPending is true.
     */
    var videoUrl = ""
    /**
     * Product videos, images and files parsed with Gson from JSON strings in the profile answer; a
     * string that fails to parse gives an empty list and hides its section.
     */
    private var productVideos = ArrayList<ProductVideoModel>()
    private var imageList = ArrayList<ProductImagesModel>()
    private var productFiles = ArrayList<ProductFilesModel>()
    /**
     * Rooms from the profile answer; a null roomList keeps the previous list, which starts empty.
     */
    var rooms: ArrayList<RoomsItem?> = arrayListOf()
    var teamMemberAdapter: TeamMemberAdapter? = null
    private var contentAdapter: FileListAdapter? = null
    /**
     * True when boothId equals the stored PartnerId preference, whose default is 0, so a booth id
     * of 0 with no stored value also counts. Every tab page receives it, and it changes which Q&A
     * socket events put a dot on the tab.
     */
    private var hasSpotlightBanner = false
    /**
     * Feature flags copied from the profile answer, each expected to be 0 or 1: live chat, Q&A,
     * Q&A moderation and live polls. setupTabs and the socket handler branch on them.
     */
    private var hasChat: Int = 0
    private var hasQna: Int = 0
    private var qnaModeration: Int = 0
    private var hasPolls: Int = 0
    /**
     * Pixel height of the _35sdp dimension; onCreateView subtracts it and coverHeight from the
     * screen height to size the coordinator layout.
     */
    private var ctaCount: Int = 0
    /**
     * Drawable ids of the tab icons, one per page in page order; set through setRatingIndices in
     * onExhibitorDetailResponse and read by index in setupTabs, so it must be assigned before
     * setupTabs runs.
     */
    lateinit var tabIcons: IntArray
    /**
     * Tab titles in page order; they are also the keys of filterIndexMap, so socket handling finds
     * a tab by the same localized string.
     */
    private var tabTitles: Array<String> = emptyArray()
    /**
     * A JSON list string equal to this is treated like an empty one and not parsed.
     */
    private val emptyJsonArray = "[]"
    /**
     * The comma-separated tags string from the profile answer, shown as chips by addTagChips.
     */
    private var currentFilter: String = ""
    /**
     * Banner fields filled from the spotlightBanner JSON; they are not cleared between answers, so
     * an answer that lacks a field keeps the earlier value.
     */
    private var bannerImageName: String = ""
    private var bannerType: String = ""
    private var bannerLink: String = ""
    /**
     * loadVideoUrl builds the Vimeo player only while this is true, and loadVimeoVideo sets it to
     * false, so the player page is built at most once per instance.
     */
    @JvmField var isFirstLoad = true
    /**
     * Maps each tab title to its page index; setupTabs fills it and showTabNotifier reads it. It
     * is empty until the first setupTabs, so socket events that arrive earlier mark nothing.
     */
    private val filterIndexMap: HashMap<String?, Int> = hashMapOf()
    var lastSelectedTab: String = "NO"
    /**
     * One-time flag so onViewCreated subscribes to the profile observable once per instance.
     */
    private var isAnimating: Boolean = false
    /**
     * One-time flag so onViewCreated observes the profile LiveData once per instance.
     */
    private var isFilterApplied: Boolean = false
    /**
     * The last playback state the player reported; the play click treats 1 as playing and pauses,
     * and any other value as not playing and plays.
     */
    var pendingAction: Int = 0
    /**
     * Passed to BoothListFragment when the chat entry is clicked.
     */
    var navigateResponse: NavigateCallResponse? = null
    /**
     * Horizontal layout manager of rvDetail; the team scroll listener reads its child count, item
     * count and first visible position.
     */
    var layoutManager: LinearLayoutManager? = null
    /**
     * toggleControls uses both with !!, so they must be set before the overlay or play controls
     * are used; refreshRunnable is posted 3000 ms after controls are shown.
     */
    @JvmField var handler: Handler? = null
    @JvmField var refreshRunnable: Runnable? = null
    /**
     * The BottomSheetDialog made in onCreateDialog; its window's dim flag follows the outer
     * sheet's state.
     */
    lateinit var bottomSheet: BottomSheetDialog
    /**
     * Behavior of the inner sheet that holds the tabs, created in onCreateView; selecting a tab
     * expands it from collapsed, and showTabNotifier checks whether it is collapsed.
     */
    lateinit var bottomSheetBehavior: BottomSheetBehavior<*>
    /**
     * Behavior of the dialog's own sheet, created in onCreateDialog with a peek height of two
     * thirds of the screen.
     */
    lateinit var viewProfileBottomSheetBehavior: BottomSheetBehavior<*>
    /**
     * Set from requireActivity and requireContext in onCreateDialog, before the view exists.
     * Banner loading and analytics use the ToPass copies, so a profile answer must not be handled
     * before onCreateDialog has run.
     */
    lateinit var hostActivity: Activity
    lateinit var hostContext: Context
    lateinit var activityToPass: Activity
    lateinit var contextToPass: Context
    /**
     * Number of team list children laid out when the last page check ran.
     */
    var teamVisibleCount: Int = 0
    /**
     * Height of headerLayout after its first layout; onSlide scales viewProfile's height by it.
     */
    var sheetStateHeight = 0

    // Kept from the pieces of this class; nothing reads them.
    private var bannerCount = 0
    private var exhibitorName = ""
    private var exhibitorLogo = ""
    private var exhibitorDescription = ""
    private val emptyListJson = "[[]]"
    private var shareUrl = ""
    private var toolbarHeight = 0
    private var screenHeight = 0
    private var screenWidth = 0
    private var visibleItemCount = 0
    private var totalItemCount = 0
    private var ratingValue = 0
    private var isLoading = false
    private var isLastPage = false
    private var isRated = false
    private var isBookmarked = false
    private var isFilesLoaded: Boolean = false
    var actionRequired = 0
    private var exhibitorDPURL: String? = null
    private var profileUrl: String? = null
    private var roomName: String? = null
    private var isLiked = false
    private var isFollowed = false
    var primaryColor: Int = 0
    var secondaryColor: Int = 0
    var textColor: Int = 0
    var backgroundColor: Int = 0
    var scrollPosition: Int = 0
    var imageUrls: ArrayList<String> = ArrayList()
    var dataLoaded: Boolean = false
    var detailText: String? = null

    companion object Factory {
        val TAG: String = ExhibitorBoothFragment::class.java.simpleName

        /**
         * The booth id and both strings go into fields on this instance and into the arguments
         * bundle, from which onCreate reads them back when the system rebuilds the fragment.
         */
        fun newInstance(boothId: Int, taggedEntitySourceVB: String = "", expoFpUrl: String = "") : ExhibitorBoothFragment {
            // Empty defaults mean no tag source, so no tag analytics, and no shimmer placeholder
            // in onCreateView.
            val fragment = ExhibitorBoothFragment().apply {
                this.boothId = boothId
                taggedEntitySource = taggedEntitySourceVB
                this.expoFpUrl = expoFpUrl
                arguments = Bundle().apply {
                    putInt("boothId", boothId)
                    putString("taggedEntitySource", taggedEntitySourceVB)
                    putString("expoFpUrl", expoFpUrl)
                }
            }
            return fragment
        }

        /** The profile request's answer (ProfileObserver) fills the booth. */
        @Suppress("UNCHECKED_CAST")
        fun handleDetailResponse(fragment: ExhibitorBoothFragment, response: Any?) =
            fragment.onExhibitorDetailResponse(response as CommonResponse<ExhibitorDetailResponse>)
    }

    /**
     * Sets the progress bar to playTime as a percentage of timeStamp, after
     * AppUtils.toNumericString turns each into a numeric string. For playTime 30 and timeStamp
     * 120, 30 × 100 = 3000 and 3000 / 120 = 25, so progress is 25. Both arguments must be
     * non-null. A zero timeStamp makes the Float division give Infinity, or NaN when playTime is
     * also 0, which toInt turns into Int.MAX_VALUE or 0.
     */
    override fun updateProgressBar(timeStamp: String?, playTime: String?) {
        val percentage = AppUtils.toNumericString(playTime!!).toFloat() * 100
        val finalPercentage = percentage / AppUtils.toNumericString(timeStamp!!).toFloat()
        fragmentDorteRexViewProfileBinding.progressBar.progress = finalPercentage.toInt()
    }

    /** The YouTube player's duration: the seek bar's scale and the total time label. */
    override fun setDuration(duration: String?) {
        // A null duration is read as an empty string. The parsed Float is truncated, so 95.7 is
        // stored as 95; the seek bar listener multiplies by this same selectedTab value.
        selectedTab = AppUtils.normalizeNumber(duration ?: "").toFloat().toInt()
        AppUtils.setTimeText(requireActivity(), selectedTab, fragmentDorteRexViewProfileBinding.total1)
    }

    /**
     * The player's position goes in as playTime and its duration as timeStamp, so progress is
     * position as a percentage of duration.
     */
    override fun setProgress(duration: String?, position: String?) = updateProgressBar(duration, position)

    /**
     * Forwards the player's state code to onPlaybackStateChanged, which stores it in
     * pendingAction.
     */
    override fun setPlaybackState(state: Int) = onPlaybackStateChanged(state)

    /**
     * Fills the booth from the profile answer and does nothing once the fragment is detached. On
     * success it stores the detail, shows or hides each section by whether its fields are empty,
     * and builds the tabs last because setupTabs reads the flags, tabIcons and tabTitles set just
     * before it. On error it shows the message as a snackbar for 3000 ms and presses back after
     * 750 ms.
     */
    fun onExhibitorDetailResponse(response: CommonResponse<ExhibitorDetailResponse>) {
        if (isAdded) {
            // The placeholder is hidden and the main layout shown before the error check, so both
            // outcomes leave the skeleton gone.
            fragmentDorteRexViewProfileBinding.shimmerLayout.visibility = View.GONE
            fragmentDorteRexViewProfileBinding.mainLayout.visibility = View.VISIBLE
            if (response.error == null) {
                exhibitorDetail = response.success?.data
                // From here boothId is the profile detail id, so later bookmark, rating, file and
                // socket code uses the server's id; a null id becomes 0.
                boothId = exhibitorDetail?.exhibitorProfileDetailId ?: 0
                detailsShared = exhibitorDetail?.isDetailsShared ?: false
                if (detailsShared) {
                    fragmentDorteRexViewProfileBinding.interestButton.text =
                        resources.getString(R.string.YOUR_DETAILS_ARE_SHARED)
                } else {
                    fragmentDorteRexViewProfileBinding.interestButton.text =
                        resources.getString(R.string.I_AM_INTERESTED)
                }
                if (isAdded) {
                    // Called directly with run(), so it executes now on this thread instead of
                    // being posted.
                    ViewVisibilityRunnable(this, 3).run()
                }
                fragmentDorteRexViewProfileBinding.shimmerLayout.hide()
                fragmentDorteRexViewProfileBinding.shimmerLayout.stopShimmerAnimation()
                // The view event is logged only for tag-sourced opens; eventData goes as an empty
                // Bundle and eventParams carries the booth fields.
                if (taggedEntitySource.isNotEmpty()) {
                    val eventData = Bundle()
                    val eventParams = EventPayloadBuilder.create("source", "tag")
                    eventParams.put("tag source", taggedEntitySource)
                    eventParams.put("booth id", boothId)
                    eventParams.put("booth name", exhibitorDetail?.name)
                    eventParams.put("booth type", exhibitorDetail?.category)
                    val analytics = AnalyticsEvent()
                    analytics.logEvent(requireActivity(), AnalyticsModeEnum.AMPLITUDE.toString(),
                        "view booth profile", taggedEntitySource, eventData, eventParams)
                }
                fragmentDorteRexViewProfileBinding.toolbarTitle.text = exhibitorDetail?.name
                fragmentDorteRexViewProfileBinding.exhibitorName.text = exhibitorDetail?.name
                // A null tags field gives an empty filter, which hides the tag row further down.
                currentFilter = exhibitorDetail?.tags ?: ""
                if (exhibitorDetail?.roomList != null) {
                    // roomList is cast to ArrayList; when it is null, rooms keeps its earlier
                    // content.
                    rooms = exhibitorDetail?.roomList as ArrayList<RoomsItem?>
                }
                // The live indicator shows only when isLive is true; null and false both hide it.
                if (exhibitorDetail?.isLive != null && exhibitorDetail?.isLive == true) {
                    fragmentDorteRexViewProfileBinding.liveIndicator.visibility = View.VISIBLE
                } else {
                    fragmentDorteRexViewProfileBinding.liveIndicator.visibility = View.GONE
                }
                if (exhibitorDetail?.location?.isNotEmpty() == true) {
                    fragmentDorteRexViewProfileBinding.tvLocation.visibility = View.VISIBLE
                    fragmentDorteRexViewProfileBinding.tvLocation.text = exhibitorDetail?.location
                } else {
                    fragmentDorteRexViewProfileBinding.tvLocation.visibility = View.GONE
                }
                if (exhibitorDetail?.profileImg?.isNotEmpty() == true) {
                    fragmentDorteRexViewProfileBinding.ivProfile.visibility = View.VISIBLE
                    fragmentDorteRexViewProfileBinding.ivDefaultProfile.visibility = View.GONE
                    // Built from Store.imageBaseUrl, the exhibitor folder, the event id, the fixed
                    // segment 300 and the file name. DiskCacheStrategy.ALL makes Glide keep both
                    // the source and the resized image on disk.
                    val profileImageUrl =
                        "${Store.imageBaseUrl}exhibitor/${EnvironmentConfig.getEventId()}/300/${exhibitorDetail?.profileImg}"
                    val profileView = fragmentDorteRexViewProfileBinding.ivProfile
                    val profileContext = profileView.context
                    if (profileContext != null) {
                        GlideImageLoader.load(profileContext, profileImageUrl)
                            .diskCacheStrategy(DiskCacheStrategy.ALL).into(profileView)
                    }
                } else {
                    fragmentDorteRexViewProfileBinding.ivProfile.visibility = View.GONE
                    fragmentDorteRexViewProfileBinding.ivDefaultProfile.visibility = View.VISIBLE
                    val defaultProfileView = fragmentDorteRexViewProfileBinding.ivDefaultProfile
                    val defaultContext = defaultProfileView.context
                    // With no profile image, the default exhibitor picture from the same image
                    // base is loaded into the separate default view.
                    val defaultImageUrl = Store.imageBaseUrl + "comm_v2/images/profile/exhibitor_default.png"
                    if (defaultContext != null) {
                        GlideImageLoader.load(defaultContext, defaultImageUrl)
                            .diskCacheStrategy(DiskCacheStrategy.ALL).into(defaultProfileView)
                    }
                }
                // A null detail or null isBookmark makes this comparison false, so those cases
                // take the bookmarked styling in the else branch. Not bookmarked uses the
                // secondary variant with 2 and PRIMARY_COLOR twice; bookmarked uses the primary
                // variant with 0 and ACCENT_COLOR twice.
                if (exhibitorDetail?.isBookmark == false) {
                    val bookmarkButton = fragmentDorteRexViewProfileBinding.llBookMark
                    HDSCustomThemeButton.loadSecondaryVariant()
                    bookmarkButton.setButtonBgAndBorder(2, getString(R.string.PRIMARY_COLOR),
                        getString(R.string.PRIMARY_COLOR))
                    fragmentDorteRexViewProfileBinding.llBookMark.setDrawableTintColor(
                        getString(R.string.PRIMARY_FONT_COLOR))
                } else {
                    val bookmarkButton = fragmentDorteRexViewProfileBinding.llBookMark
                    HDSCustomThemeButton.loadPrimaryVariant()
                    bookmarkButton.setButtonBgAndBorder(0, getString(R.string.ACCENT_COLOR),
                        getString(R.string.ACCENT_COLOR))
                    fragmentDorteRexViewProfileBinding.llBookMark.setDrawableTintColor(
                        getString(R.string.TERTIARY_FONT_COLOR))
                }
                // The category chip shows only for a non-empty category and is drawn as a rounded
                // shape filled and stroked with ACCENT_COLOR_PRESSED_10 at a _4sdp radius.
                if (exhibitorDetail?.category != null) {
                    if (exhibitorDetail?.category?.isNotEmpty() == true) {
                        fragmentDorteRexViewProfileBinding.tvCategory.visibility = View.VISIBLE
                        val categoryView = fragmentDorteRexViewProfileBinding.tvCategory
                        val backgroundColor = HDSThemeColorHelper.getColor(requireContext(),
                            resources.getString(R.string.ACCENT_COLOR_PRESSED_10))
                        val strokeColor = HDSThemeColorHelper.getColor(requireContext(),
                            resources.getString(R.string.ACCENT_COLOR_PRESSED_10))
                        categoryView.background = ShapeDrawables.rounded(backgroundColor,
                            resources.getDimension(R.dimen._4sdp), 0, strokeColor, 0)
                        fragmentDorteRexViewProfileBinding.tvCategory.text = exhibitorDetail?.category
                    } else {
                        fragmentDorteRexViewProfileBinding.tvCategory.visibility = View.GONE
                    }
                } else {
                    fragmentDorteRexViewProfileBinding.tvCategory.visibility = View.GONE
                }
                // The three About views show together, with the description rendered as HTML by
                // AppUtils.setHtmlText; an empty or null description hides all three.
                if (exhibitorDetail?.description?.isNotEmpty() == true) {
                    fragmentDorteRexViewProfileBinding.aboutDivider.visibility = View.VISIBLE
                    fragmentDorteRexViewProfileBinding.tvAboutTitle.visibility = View.VISIBLE
                    fragmentDorteRexViewProfileBinding.tvDescription.visibility = View.VISIBLE
                    AppUtils.setHtmlText(requireContext(), exhibitorDetail?.description,
                        fragmentDorteRexViewProfileBinding.tvDescription, true)
                } else {
                    fragmentDorteRexViewProfileBinding.tvDescription.visibility = View.GONE
                    fragmentDorteRexViewProfileBinding.tvAboutTitle.visibility = View.GONE
                    fragmentDorteRexViewProfileBinding.aboutDivider.visibility = View.GONE
                }
                // The contact section is shown when a full phone number or an e-mail is present
                if ((!exhibitorDetail?.phoneCode.isNullOrEmpty() && !exhibitorDetail?.phone.isNullOrEmpty())
                    || exhibitorDetail?.email?.isNotEmpty() == true) {
                    fragmentDorteRexViewProfileBinding.contactTitle.visibility = View.VISIBLE
                    fragmentDorteRexViewProfileBinding.contactLayout.visibility = View.VISIBLE
                } else {
                    fragmentDorteRexViewProfileBinding.contactTitle.visibility = View.GONE
                    fragmentDorteRexViewProfileBinding.contactLayout.visibility = View.GONE
                }
                // The phone row needs both the code and the number; the text joins them with one
                // space, so code +1 and number 5550100 show as +1 5550100. An e-mail alone still
                // shows the contact section, with only the e-mail row.
                if (!exhibitorDetail?.phoneCode.isNullOrEmpty() && !exhibitorDetail?.phone.isNullOrEmpty()) {
                    fragmentDorteRexViewProfileBinding.phoneLayout.visibility = View.VISIBLE
                    fragmentDorteRexViewProfileBinding.tvPhone.text =
                        "${exhibitorDetail?.phoneCode} ${exhibitorDetail?.phone}"
                } else {
                    fragmentDorteRexViewProfileBinding.phoneLayout.visibility = View.GONE
                }
                val email = exhibitorDetail?.email
                if (!email.isNullOrEmpty()) {
                    fragmentDorteRexViewProfileBinding.emailLayout.visibility = View.VISIBLE
                    fragmentDorteRexViewProfileBinding.tvEmail.text = exhibitorDetail?.email
                } else {
                    fragmentDorteRexViewProfileBinding.emailLayout.visibility = View.GONE
                }
                // The CTA block hides only when title, label and description are all null or blank
                // after trimming. The label and description rows test the untrimmed values and use
                // INVISIBLE, so they keep their space: with title Offer and a label of two spaces,
                // the block shows and the button carries the blank label.
                if (exhibitorDetail?.ctaTitle?.trim().isNullOrEmpty()
                    && exhibitorDetail?.ctaButtonLabel?.trim().isNullOrEmpty()
                    && exhibitorDetail?.ctaDescription?.trim().isNullOrEmpty()) {
                    fragmentDorteRexViewProfileBinding.ctaLayout.visibility = View.GONE
                } else {
                    fragmentDorteRexViewProfileBinding.ctaLayout.visibility = View.VISIBLE
                }
                fragmentDorteRexViewProfileBinding.tvCtaTitle.text = exhibitorDetail?.ctaTitle
                if (!exhibitorDetail?.ctaDescription.isNullOrEmpty()) {
                    fragmentDorteRexViewProfileBinding.tvCtaDescription.visibility = View.VISIBLE
                    fragmentDorteRexViewProfileBinding.tvCtaDescription.text = exhibitorDetail?.ctaDescription
                } else {
                    fragmentDorteRexViewProfileBinding.tvCtaDescription.visibility = View.INVISIBLE
                }
                if (!exhibitorDetail?.ctaButtonLabel.isNullOrEmpty()) {
                    fragmentDorteRexViewProfileBinding.btnCta.visibility = View.VISIBLE
                    fragmentDorteRexViewProfileBinding.btnCta.text = exhibitorDetail?.ctaButtonLabel
                } else {
                    fragmentDorteRexViewProfileBinding.btnCta.visibility = View.INVISIBLE
                }
                // Chips are added only while attached, since addTagChips reads colors and fonts
                // through requireContext.
                if (currentFilter.isNotEmpty()) {
                    fragmentDorteRexViewProfileBinding.tagsLayout.visibility = View.VISIBLE
                    if (isAdded) {
                        addTagChips()
                    }
                } else {
                    fragmentDorteRexViewProfileBinding.tagsLayout.visibility = View.GONE
                }
                // A null rating is passed as an empty string, which leaves the stars and the label
                // as they were.
                updateRating(exhibitorDetail?.rating ?: "")
                // The social row hides only when all six links are empty. Each icon below is
                // hidden on its own when its value is empty or the literal text null in any case;
                // icons are only hidden here, never made visible again.
                if (exhibitorDetail?.fbUrl.isNullOrEmpty()
                    && exhibitorDetail?.twitterUrl.isNullOrEmpty()
                    && exhibitorDetail?.linkedUrl.isNullOrEmpty()
                    && exhibitorDetail?.websiteUrl.isNullOrEmpty()
                    && exhibitorDetail?.instagramUrl.isNullOrEmpty()
                    && exhibitorDetail?.whatsappNo.isNullOrEmpty()) {
                    fragmentDorteRexViewProfileBinding.socialLayout.visibility = View.GONE
                } else {
                    fragmentDorteRexViewProfileBinding.socialLayout.visibility = View.VISIBLE
                }
                if (exhibitorDetail?.fbUrl.isNullOrEmpty()
                    || exhibitorDetail?.fbUrl.equals("null", ignoreCase = true)) {
                    fragmentDorteRexViewProfileBinding.ivFacebook.visibility = View.GONE
                }
                if (exhibitorDetail?.twitterUrl.isNullOrEmpty()
                    || exhibitorDetail?.twitterUrl.equals("null", ignoreCase = true)) {
                    fragmentDorteRexViewProfileBinding.ivTwitter.visibility = View.GONE
                }
                if (exhibitorDetail?.linkedUrl.isNullOrEmpty()
                    || exhibitorDetail?.linkedUrl.equals("null", ignoreCase = true)) {
                    fragmentDorteRexViewProfileBinding.ivLinkedIn.visibility = View.GONE
                }
                if (exhibitorDetail?.websiteUrl.isNullOrEmpty()
                    || exhibitorDetail?.websiteUrl.equals("null", ignoreCase = true)) {
                    fragmentDorteRexViewProfileBinding.ivWebsite.visibility = View.GONE
                }
                if (exhibitorDetail?.instagramUrl.isNullOrEmpty()
                    || exhibitorDetail?.instagramUrl.equals("null", ignoreCase = true)) {
                    fragmentDorteRexViewProfileBinding.ivInstagram.visibility = View.GONE
                }
                val whatsappNo = exhibitorDetail?.whatsappNo
                if (whatsappNo.isNullOrEmpty()
                    || exhibitorDetail?.whatsappNo.equals("null", ignoreCase = true)) {
                    fragmentDorteRexViewProfileBinding.ivWhatsapp.visibility = View.GONE
                }
                // Only a type of Image, in any case, takes the image branch; every other type,
                // null included, is handled as a video banner.
                if (exhibitorDetail?.spotlightBannerType.equals("Image", ignoreCase = true)) {
                    // The spotlight banner is a JSON array; the first entry with a file name is shown
                    if (exhibitorDetail?.spotlightBanner?.isNotEmpty() == true) {
                        // A string exactly equal to [] skips parsing; any parse error is printed
                        // and leaves bannerImageName as it was.
                        if (exhibitorDetail?.spotlightBanner != emptyJsonArray) {
                            try {
                                // getJSONObject throws JSONException for an entry that is not an
                                // object, which stops the scan and lands in the catch below.
                                val array = JSONArray(exhibitorDetail?.spotlightBanner)
                                if (array.length() > 0) {
                                    // Scans entries in order and keeps the img_file_name of the
                                    // first entry that has one; entries without it are skipped.
                                    for (i in 0 until array.length()) {
                                        val jsonObject = array.getJSONObject(i)
                                        if (jsonObject.has("img_file_name")) {
                                            bannerImageName = jsonObject.getString("img_file_name")
                                            break
                                        }
                                    }
                                }
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }
                    }
                    if (bannerImageName.isNotEmpty()) {
                        fragmentDorteRexViewProfileBinding.ivBannerBackground.visibility = View.VISIBLE
                        fragmentDorteRexViewProfileBinding.ivCollapsedBannerBackground.visibility = View.VISIBLE
                        fragmentDorteRexViewProfileBinding.ivBanner.visibility = View.VISIBLE
                        // The banner path adds the fixed 1036 segment; two Glide requests for the
                        // same address fill the expanded and the collapsed background.
                        val bannerUrl = Store.imageBaseUrl + "banner/exhibitor_spotlight_banner/" +
                                EnvironmentConfig.getEventId() + "/1036/" + bannerImageName
                        val bannerContext = contextToPass
                        // A CustomTarget with Int.MIN_VALUE for both sizes is Glide's
                        // SIZE_ORIGINAL, so the bitmap arrives at full size. The callback puts a
                        // blurred copy from AppUtils.blurBitmap with 8 behind and the sharp bitmap
                        // in ivBanner. onLoadCleared is empty, so the bitmaps stay on the views
                        // after the request is cleared.
                        Glide.with(bannerContext).asBitmap().load(bannerUrl)
                            .into(object : CustomTarget<Bitmap>(Int.MIN_VALUE, Int.MIN_VALUE) {
                                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                    val blurredBitmap = AppUtils.blurBitmap(contextToPass, resource, 8)
                                    fragmentDorteRexViewProfileBinding.ivBannerBackground.setImageBitmap(blurredBitmap)
                                    fragmentDorteRexViewProfileBinding.ivBanner.setImageBitmap(resource)
                                }

                                override fun onLoadCleared(placeholder: Drawable?) {}
                            })
                        val collapsedBannerContext = contextToPass
                        // Both requests write ivBanner with the same bitmap, so whichever finishes
                        // last sets it; this one fills only the collapsed background.
                        Glide.with(collapsedBannerContext).asBitmap().load(bannerUrl)
                            .into(object : CustomTarget<Bitmap>(Int.MIN_VALUE, Int.MIN_VALUE) {
                                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                    val blurredBitmap = AppUtils.blurBitmap(contextToPass, resource, 8)
                                    fragmentDorteRexViewProfileBinding.ivCollapsedBannerBackground.setImageBitmap(blurredBitmap)
                                    fragmentDorteRexViewProfileBinding.ivBanner.setImageBitmap(resource)
                                }

                                override fun onLoadCleared(placeholder: Drawable?) {}
                            })
                    } else {
                        // With no file name found, both backgrounds and ivBanner show the default
                        // exhibitor cover from the image base.
                        fragmentDorteRexViewProfileBinding.ivBannerBackground.visibility = View.VISIBLE
                        fragmentDorteRexViewProfileBinding.ivCollapsedBannerBackground.visibility = View.VISIBLE
                        fragmentDorteRexViewProfileBinding.ivBanner.visibility = View.VISIBLE
                        val coverContext = contextToPass
                        val coverUrl = Store.imageBaseUrl + "comm_v2/images/cover/exhibitor_cover.png"
                        Glide.with(coverContext).asBitmap().load(coverUrl)
                            .into(object : CustomTarget<Bitmap>(Int.MIN_VALUE, Int.MIN_VALUE) {
                                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                    val blurredBitmap = AppUtils.blurBitmap(contextToPass, resource, 8)
                                    fragmentDorteRexViewProfileBinding.ivBannerBackground.setImageBitmap(blurredBitmap)
                                    fragmentDorteRexViewProfileBinding.ivBanner.setImageBitmap(resource)
                                }

                                override fun onLoadCleared(placeholder: Drawable?) {}
                            })
                        // This load goes through the fragment's nullable context and is skipped
                        // once detached, unlike the contextToPass loads.
                        val collapsedCoverContext = context
                        val collapsedCoverUrl = Store.imageBaseUrl + "comm_v2/images/cover/exhibitor_cover.png"
                        if (collapsedCoverContext != null) {
                            Glide.with(collapsedCoverContext).asBitmap().load(collapsedCoverUrl)
                                .into(object : CustomTarget<Bitmap>(Int.MIN_VALUE, Int.MIN_VALUE) {
                                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                        val blurredBitmap = AppUtils.blurBitmap(contextToPass, resource, 8)
                                        fragmentDorteRexViewProfileBinding.ivCollapsedBannerBackground.setImageBitmap(blurredBitmap)
                                        fragmentDorteRexViewProfileBinding.ivBanner.setImageBitmap(resource)
                                    }

                                    override fun onLoadCleared(placeholder: Drawable?) {}
                                })
                        }
                    }
                } else {
                    // A video banner: the first entry holds the provider type and the link
                    if (exhibitorDetail?.spotlightBanner?.isNotEmpty() == true) {
                        // Only the first entry is read; type and link are taken only when present,
                        // otherwise the earlier values remain.
                        if (exhibitorDetail?.spotlightBanner != emptyJsonArray) {
                            try {
                                val array = JSONArray(exhibitorDetail?.spotlightBanner)
                                if (array.length() > 0) {
                                    // getJSONObject(0) throws for a first entry that is not an
                                    // object, which the catch prints.
                                    val jsonObject = array.getJSONObject(0)
                                    if (jsonObject.has("type")) {
                                        bannerType = jsonObject.getString("type")
                                    }
                                    if (jsonObject.has("link")) {
                                        bannerLink = jsonObject.getString("link")
                                    }
                                }
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }
                    }
                    if (bannerLink.isNotEmpty()) {
                        // A link with no recognizable YouTube id gives an empty id, which sends it
                        // on to the Vimeo and Youku checks below.
                        val youtubeId = AppUtils.extractYoutubeId(bannerLink) ?: ""
                        videoUrl = youtubeId
                        if (youtubeId.isNotEmpty()) {
                            // The player page (BoothViewUpdater kind 0) plays the video of expoName
                            // once the sheet shows.
                            expoName = youtubeId
                            Handler(Looper.getMainLooper()).postDelayed(BoothViewUpdater(this, 0), 200L)
                            fragmentDorteRexViewProfileBinding.ivBannerBackground.visibility = View.VISIBLE
                            fragmentDorteRexViewProfileBinding.ivCollapsedBannerBackground.visibility = View.VISIBLE
                            // The thumbnail is loaded into both backgrounds only when
                            // getYoutubeThumbnailUrl returns a value.
                            val thumbnailUrl = AppUtils.getYoutubeThumbnailUrl(bannerLink)
                            val bannerView = fragmentDorteRexViewProfileBinding.ivBannerBackground
                            val bannerContext = bannerView.context
                            if (bannerContext != null && thumbnailUrl != null) {
                                GlideImageLoader.load(bannerContext, thumbnailUrl)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(bannerView)
                            }
                            val collapsedBannerView = fragmentDorteRexViewProfileBinding.ivCollapsedBannerBackground
                            val collapsedBannerContext = collapsedBannerView.context
                            if (collapsedBannerContext != null && thumbnailUrl != null) {
                                GlideImageLoader.load(collapsedBannerContext, thumbnailUrl)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(collapsedBannerView)
                            }
                            // ivBanner is hidden after the same 200 ms delay as the player update,
                            // so the still image stays until the player is due to appear.
                            Handler(Looper.getMainLooper()).postDelayed({
                                fragmentDorteRexViewProfileBinding.ivBanner.visibility = View.GONE
                            }, 200L)
                        } else {
                            // Links containing the VIMEO string in any case go to loadVideoUrl;
                            // otherwise a link whose type matches YOUKU plays in the Youku web
                            // view; any other link shows no banner media.
                            val link = bannerLink
                            val vimeo = contextToPass.resources.getString(R.string.VIMEO)
                            if (link.contains(vimeo, ignoreCase = true)) {
                                if (bannerLink.isNotEmpty()) {
                                    loadVideoUrl(bannerLink)
                                }
                            } else if (bannerType.equals(contextToPass.resources.getString(R.string.YOUKU), ignoreCase = true)
                                && bannerLink.isNotEmpty()) {
                                // The Youku id replaces videoUrl, which also feeds bookmark
                                // requests while bookmarkPending is true.
                                videoUrl = AppUtils.getYoukuVideoId(bannerLink)
                                showYoukuVideo(videoUrl)
                            }
                        }
                    } else {
                        // With no link, the default cover fills both backgrounds, as in the image
                        // branch, with both loads here going through contextToPass.
                        fragmentDorteRexViewProfileBinding.ivBannerBackground.visibility = View.VISIBLE
                        fragmentDorteRexViewProfileBinding.ivCollapsedBannerBackground.visibility = View.VISIBLE
                        fragmentDorteRexViewProfileBinding.ivBanner.visibility = View.VISIBLE
                        val coverContext = contextToPass
                        val coverUrl = Store.imageBaseUrl + "comm_v2/images/cover/exhibitor_cover.png"
                        Glide.with(coverContext).asBitmap().load(coverUrl)
                            .into(object : CustomTarget<Bitmap>(Int.MIN_VALUE, Int.MIN_VALUE) {
                                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                    val blurredBitmap = AppUtils.blurBitmap(contextToPass, resource, 8)
                                    fragmentDorteRexViewProfileBinding.ivBannerBackground.setImageBitmap(blurredBitmap)
                                    fragmentDorteRexViewProfileBinding.ivBanner.setImageBitmap(resource)
                                }

                                override fun onLoadCleared(placeholder: Drawable?) {}
                            })
                        val collapsedCoverContext = contextToPass
                        val collapsedCoverUrl = Store.imageBaseUrl + "comm_v2/images/cover/exhibitor_cover.png"
                        Glide.with(collapsedCoverContext).asBitmap().load(collapsedCoverUrl)
                            .into(object : CustomTarget<Bitmap>(Int.MIN_VALUE, Int.MIN_VALUE) {
                                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                    val blurredBitmap = AppUtils.blurBitmap(contextToPass, resource, 8)
                                    fragmentDorteRexViewProfileBinding.ivCollapsedBannerBackground.setImageBitmap(blurredBitmap)
                                    fragmentDorteRexViewProfileBinding.ivBanner.setImageBitmap(resource)
                                }

                                override fun onLoadCleared(placeholder: Drawable?) {}
                            })
                    }
                }
                // Only the exact string 0 hides the rating block; null or any other value shows
                // it.
                if (exhibitorDetail?.isRatingExhibitorRating == "0") {
                    fragmentDorteRexViewProfileBinding.ratingLayout.visibility = View.GONE
                    fragmentDorteRexViewProfileBinding.tvRatingTitle.visibility = View.GONE
                    fragmentDorteRexViewProfileBinding.ratingDivider.visibility = View.GONE
                } else {
                    fragmentDorteRexViewProfileBinding.ratingLayout.visibility = View.VISIBLE
                    fragmentDorteRexViewProfileBinding.tvRatingTitle.visibility = View.VISIBLE
                    fragmentDorteRexViewProfileBinding.ratingDivider.visibility = View.VISIBLE
                }
                // A null, empty or [] string skips parsing and hides the section; Gson errors
                // inside the inner try give an empty list.
                if (exhibitorDetail?.productVideos?.isNotEmpty() == true
                    && exhibitorDetail?.productVideos != emptyJsonArray) {
                    try {
                        val jsonString = exhibitorDetail?.productVideos ?: ""
                        val gson = Gson()
                        // An unparsable list is treated as empty
                        productVideos = if (jsonString.isEmpty()) {
                            ArrayList()
                        } else {
                            try {
                                val listType: Type = object : TypeToken<List<ProductVideoModel>?>() {}.type
                                gson.fromJson<ArrayList<ProductVideoModel>>(jsonString, listType)
                            } catch (e: Exception) {
                                ArrayList()
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    if (productVideos.size > 0) {
                        fragmentDorteRexViewProfileBinding.videosPager.visibility = View.VISIBLE
                        fragmentDorteRexViewProfileBinding.tvVideosTitle.visibility = View.VISIBLE
                        fragmentDorteRexViewProfileBinding.videosIndicator.visibility = View.VISIBLE
                        // The title appends the count, so three videos show as the VIDEOS string
                        // followed by (3).
                        fragmentDorteRexViewProfileBinding.tvVideosTitle.text =
                            resources.getString(R.string.VIDEOS) + " (" + productVideos.size + ")"
                        setupVideos()
                    } else {
                        fragmentDorteRexViewProfileBinding.videosPager.visibility = View.GONE
                        fragmentDorteRexViewProfileBinding.tvVideosTitle.visibility = View.GONE
                        fragmentDorteRexViewProfileBinding.videosIndicator.visibility = View.GONE
                    }
                } else {
                    fragmentDorteRexViewProfileBinding.videosPager.visibility = View.GONE
                    fragmentDorteRexViewProfileBinding.tvVideosTitle.visibility = View.GONE
                    fragmentDorteRexViewProfileBinding.videosIndicator.visibility = View.GONE
                }
                // Rooms show when the list has any entry, null items included.
                if (rooms.size > 0) {
                    fragmentDorteRexViewProfileBinding.roomsLayout.visibility = View.VISIBLE
                    fragmentDorteRexViewProfileBinding.tvRoomsTitle.visibility = View.VISIBLE
                    fragmentDorteRexViewProfileBinding.rvRooms.visibility = View.VISIBLE
                    setupRooms()
                } else {
                    fragmentDorteRexViewProfileBinding.roomsLayout.visibility = View.GONE
                    fragmentDorteRexViewProfileBinding.tvRoomsTitle.visibility = View.GONE
                    fragmentDorteRexViewProfileBinding.rvRooms.visibility = View.GONE
                }
                if (exhibitorDetail?.productImages?.isNotEmpty() == true
                    && exhibitorDetail?.productImages != emptyJsonArray) {
                    try {
                        val jsonString = exhibitorDetail?.productImages ?: ""
                        val gson = Gson()
                        imageList = if (jsonString.isEmpty()) {
                            ArrayList()
                        } else {
                            try {
                                val listType: Type = object : TypeToken<List<ProductImagesModel>?>() {}.type
                                gson.fromJson<ArrayList<ProductImagesModel>>(jsonString, listType)
                            } catch (e: Exception) {
                                ArrayList()
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    if (imageList.size > 0) {
                        fragmentDorteRexViewProfileBinding.imagesLayout.visibility = View.VISIBLE
                        fragmentDorteRexViewProfileBinding.tvImagesTitle.visibility = View.VISIBLE
                        // A product label replaces the title after trimming, so a label Catalogue
                        // with spaces around it and four images reads Catalogue (4); without a
                        // label the title text is left as it was.
                        if (!exhibitorDetail?.productLabel.isNullOrEmpty()) {
                            fragmentDorteRexViewProfileBinding.tvImagesTitle.text =
                                "${exhibitorDetail?.productLabel?.trim()} (${imageList.size})"
                        }
                        fragmentDorteRexViewProfileBinding.rvImages.visibility = View.VISIBLE
                        setupImages()
                    } else {
                        fragmentDorteRexViewProfileBinding.imagesLayout.visibility = View.GONE
                        fragmentDorteRexViewProfileBinding.tvImagesTitle.visibility = View.GONE
                        fragmentDorteRexViewProfileBinding.rvImages.visibility = View.GONE
                    }
                } else {
                    fragmentDorteRexViewProfileBinding.imagesLayout.visibility = View.GONE
                    fragmentDorteRexViewProfileBinding.tvImagesTitle.visibility = View.GONE
                    fragmentDorteRexViewProfileBinding.rvImages.visibility = View.GONE
                }
                if (exhibitorDetail?.multipleFile?.isNotEmpty() == true
                    && exhibitorDetail?.multipleFile != emptyJsonArray) {
                    try {
                        val jsonString = exhibitorDetail?.multipleFile ?: ""
                        val gson = Gson()
                        productFiles = if (jsonString.isEmpty()) {
                            ArrayList()
                        } else {
                            try {
                                val listType: Type = object : TypeToken<List<ProductFilesModel>?>() {}.type
                                gson.fromJson<ArrayList<ProductFilesModel>>(jsonString, listType)
                            } catch (e: Exception) {
                                ArrayList()
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    // The files section and its adapter appear only when at least one file parsed.
                    if (productFiles.size > 0) {
                        fragmentDorteRexViewProfileBinding.filesLayout.visibility = View.VISIBLE
                        fragmentDorteRexViewProfileBinding.tvFilesTitle.visibility = View.VISIBLE
                        fragmentDorteRexViewProfileBinding.rvFiles.visibility = View.VISIBLE
                        setupFiles()
                    } else {
                        fragmentDorteRexViewProfileBinding.filesLayout.visibility = View.GONE
                        fragmentDorteRexViewProfileBinding.rvFiles.visibility = View.GONE
                        fragmentDorteRexViewProfileBinding.tvFilesTitle.visibility = View.GONE
                    }
                } else {
                    fragmentDorteRexViewProfileBinding.filesLayout.visibility = View.GONE
                    fragmentDorteRexViewProfileBinding.rvFiles.visibility = View.GONE
                    fragmentDorteRexViewProfileBinding.tvFilesTitle.visibility = View.GONE
                }
                // A null flag counts as 0.
                hasChat = exhibitorDetail?.liveChat ?: 0
                hasQna = exhibitorDetail?.qna ?: 0
                qnaModeration = exhibitorDetail?.qnaModeration ?: 0
                hasPolls = exhibitorDetail?.livePolls ?: 0
                // The bottom sheet tabs depend on which of live chat, Q&A and polls are enabled
                if (hasChat == 0 && hasQna == 0 && hasPolls == 0) {
                    // With no feature enabled there is a single page, shown under the Team Members
                    // title.
                    setRatingIndices(intArrayOf(R.drawable.ic_team_members))
                    tabTitles = arrayOf(resources.getString(R.string.TEAM_MEMBERS))
                } else if (hasChat == 1 && hasQna == 0 && hasPolls == 0) {
                    setRatingIndices(intArrayOf(R.drawable.ic_live_chat, R.drawable.ic_team_members))
                    tabTitles = arrayOf(resources.getString(R.string.LIVE_CHAT),
                        resources.getString(R.string.TEAM_MEMBERS))
                } else if (hasChat == 1 && hasQna == 1 && hasPolls == 0) {
                    // Icons and titles are set in matching order, so index 2 is the Q&A tab in
                    // both arrays and in the pager.
                    setRatingIndices(intArrayOf(R.drawable.ic_live_chat, R.drawable.ic_team_members,
                        R.drawable.ic_ask_question))
                    tabTitles = arrayOf(resources.getString(R.string.LIVE_CHAT),
                        resources.getString(R.string.TEAM_MEMBERS), resources.getString(R.string.QNA))
                } else if (hasChat == 0 && hasQna == 1 && hasPolls == 0) {
                    setRatingIndices(intArrayOf(R.drawable.ic_team_members, R.drawable.ic_ask_question))
                    tabTitles = arrayOf(resources.getString(R.string.TEAM_MEMBERS),
                        resources.getString(R.string.QNA))
                } else if (hasChat == 0 && hasQna == 1 && hasPolls == 1) {
                    setRatingIndices(intArrayOf(R.drawable.ic_team_members, R.drawable.ic_poll,
                        R.drawable.ic_ask_question))
                    tabTitles = arrayOf(resources.getString(R.string.TEAM_MEMBERS),
                        resources.getString(R.string.POLLS), resources.getString(R.string.QNA))
                } else if (hasChat == 0 && hasQna == 0 && hasPolls == 1) {
                    setRatingIndices(intArrayOf(R.drawable.ic_team_members, R.drawable.ic_poll))
                    tabTitles = arrayOf(resources.getString(R.string.TEAM_MEMBERS),
                        resources.getString(R.string.POLLS))
                } else if (hasChat == 1 && hasQna == 0 && hasPolls == 1) {
                    setRatingIndices(intArrayOf(R.drawable.ic_live_chat, R.drawable.ic_team_members,
                        R.drawable.ic_poll))
                    tabTitles = arrayOf(resources.getString(R.string.LIVE_CHAT),
                        resources.getString(R.string.TEAM_MEMBERS), resources.getString(R.string.POLLS))
                } else if (hasChat == 1 && hasQna == 1 && hasPolls == 1) {
                    setRatingIndices(intArrayOf(R.drawable.ic_live_chat, R.drawable.ic_team_members,
                        R.drawable.ic_poll, R.drawable.ic_ask_question))
                    tabTitles = arrayOf(resources.getString(R.string.LIVE_CHAT),
                        resources.getString(R.string.TEAM_MEMBERS), resources.getString(R.string.POLLS),
                        resources.getString(R.string.QNA))
                }
                // Flag values other than 0 and 1 match no branch above or in setupTabs, so
                // tabIcons, tabTitles and the pager adapter keep what they had.
                val pager = fragmentDorteRexViewProfileBinding.bottomSheet.viewPager
                val tabLayout = fragmentDorteRexViewProfileBinding.bottomSheet.tabLoungeRoom
                setupTabs(pager, tabLayout)
            } else {
                // An empty message is shown when the error carries none.
                val errorMessage = response.error?.message ?: ""
                // Handler() binds to the calling thread's looper; the back press is skipped if the
                // fragment has lost its activity by then.
                Handler().postDelayed({ activity?.onBackPressed() }, 750)
                AppUtils.showSnackBar(requireActivity(), errorMessage,
                    (requireActivity().window.decorView as ViewGroup), 3000)
            }
        }
    }

    /**
     * Shows the dot on the tab whose title equals tabKey, but only when that tab is not the
     * current page or the inner sheet is in state 4, BottomSheetBehavior.STATE_COLLAPSED. A key
     * absent from filterIndexMap, such as POLLS when polls are off, does nothing. The dot is a
     * rounded ACCENT_COLOR shape with a _500sdp radius, and the tab listeners in setupTabs hide it
     * again.
     */
    fun showTabNotifier(tabKey: String?) {
        if (!filterIndexMap.isNullOrEmpty()) {
            val index = filterIndexMap[tabKey]
            if (index != null && index != -1) {
                if (fragmentDorteRexViewProfileBinding.bottomSheet.viewPager.currentItem != index
                    || bottomSheetBehavior.state == 4) {
                    val tab = fragmentDorteRexViewProfileBinding.bottomSheet.tabLoungeRoom.getTabAt(index)
                    val tabView = tab?.customView
                    val notifierView = tabView?.findViewById<View>(R.id.viewNotifier)
                    if (notifierView != null) {
                        val backgroundColor = HDSThemeColorHelper.getColor(contextToPass,
                            getString(R.string.ACCENT_COLOR))
                        val strokeColor = HDSThemeColorHelper.getColor(contextToPass,
                            getString(R.string.ACCENT_COLOR))
                        notifierView.background = ShapeDrawables.rounded(backgroundColor,
                            resources.getDimension(R.dimen._500sdp), 0, strokeColor, 1)
                    }
                    // When the tab view has no viewNotifier, the ?. call makes this a no-op.
                    notifierView?.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Builds a TabPagerAdapter on the child fragment manager for the current flag combination,
     * sets it on viewPager, links tabLayout, replaces each tab with a custom view and records each
     * title's index in filterIndexMap. tabTitles and tabIcons must each hold at least as many
     * entries as the page count. Each call adds another page change listener and another tab
     * selected listener.
     */
    fun setupTabs(viewPager: ViewPager, tabLayout: TabLayout) {
        when {
            // Page order is always Info (hasChat 1), Overview, Contact (hasPolls 1), then Session
            // Q&A (hasQna 1). The page count is 1 + hasChat + hasPolls + hasQna. For
            // example, hasChat=1, hasQna=0, hasPolls=1 gives 3 pages: Info, Overview,
            // Contact. tabTitles and tabIcons have to follow this same order.
            hasChat == 0 && hasQna == 0 && hasPolls == 0 -> {
                var tab = 0
                // The loop adds one fragment per index, so fragments.size equals the count given
                // to the adapter, which getItem relies on.
                val tabAdapter = TabPagerAdapter(childFragmentManager, 1)
                while (tab < 1) {
                    if (tab == 0) {
                        tabAdapter.fragments.add(
                            ExhibitorOverviewFragment.newInstance(
                                boothId,
                                hasSpotlightBanner
                            )
                        )
                    }
                    ++tab
                }
                viewPager.adapter = tabAdapter
            }

            // Two pages, Info then Overview, under the LIVE_CHAT and TEAM_MEMBERS titles.
            hasChat == 1 && hasQna == 0 && hasPolls == 0 -> {
                var tab = 0
                val tabAdapter = TabPagerAdapter(childFragmentManager, 2)
                while (tab < 2) {
                    if (tab == 0) {
                        tabAdapter.fragments.add(
                            ExhibitorInfoFragment.newInstance(
                                ExhibitorBoothFragment::class.java.simpleName, boothId,
                                hasSpotlightBanner, exhibitorDetail?.getName() ?: ""
                            )
                        )

                    } else {
                        tabAdapter.fragments.add(
                            ExhibitorOverviewFragment.newInstance(
                                boothId,
                                hasSpotlightBanner
                            )
                        )

                    }
                    ++tab
                }
                viewPager.adapter = tabAdapter
            }

            // Three pages, Info, Overview and Session Q&A, under the LIVE_CHAT, TEAM_MEMBERS and
            // QNA titles.
            hasChat == 1 && hasQna == 1 && hasPolls == 0 -> {
                var tab = 0
                val tabAdapter = TabPagerAdapter(childFragmentManager, 3)
                while (tab < 3) {
                    when (tab) {
                        0 -> {
                            tabAdapter.fragments.add(
                                ExhibitorInfoFragment.newInstance(
                                    ExhibitorBoothFragment::class.java.simpleName, boothId,
                                    hasSpotlightBanner, exhibitorDetail?.getName() ?: ""
                                )
                            )

                        }
                        1 -> {
                            tabAdapter.fragments.add(
                                ExhibitorOverviewFragment.newInstance(
                                    boothId,
                                    hasSpotlightBanner
                                )
                            )

                        }
                        else -> {
                            // The Q&A page takes the booth id as a string, and qnaModeration is
                            // passed as its moderation status.
                            tabAdapter.fragments.add(
                                SessionQnaFragment.newInstance(
                                    boothId.toString(),
                                    hasSpotlightBanner,
                                    camefrom = "SessionQnA",
                                    exhibitorName = exhibitorDetail?.getName() ?: "",
                                    qnaModerationStatus = qnaModeration
                                )
                            )

                        }
                    }
                    ++tab
                }
                viewPager.adapter = tabAdapter
            }

            // Overview then Session Q&A, titled TEAM_MEMBERS and QNA.
            hasChat == 0 && hasQna == 1 && hasPolls == 0 -> {
                var tab = 0
                val tabAdapter = TabPagerAdapter(childFragmentManager, 2)
                while (tab < 2) {
                    if (tab == 0) {
                        tabAdapter.fragments.add(
                            ExhibitorOverviewFragment.newInstance(
                                boothId,
                                hasSpotlightBanner
                            )
                        )

                    } else {

                        tabAdapter.fragments.add(
                            SessionQnaFragment.newInstance(
                                boothId.toString(),
                                hasSpotlightBanner,
                                camefrom = "SessionQnA",
                                exhibitorName = exhibitorDetail?.getName() ?: "",
                                qnaModerationStatus = qnaModeration
                            )
                        )

                    }
                    ++tab
                }
                viewPager.adapter = tabAdapter
            }

            // Overview, Contact and Session Q&A, titled TEAM_MEMBERS, POLLS and QNA, so a live
            // poll socket event marks the Contact page's tab.
            hasChat == 0 && hasQna == 1 && hasPolls == 1 -> {
                var tab = 0
                val tabAdapter = TabPagerAdapter(childFragmentManager, 3)
                while (tab < 3) {
                    when (tab) {
                        0 -> {
                            tabAdapter.fragments.add(
                                ExhibitorOverviewFragment.newInstance(
                                    boothId,
                                    hasSpotlightBanner
                                )
                            )

                        }
                        1 -> {
                            // The Contact page is only added when hasPolls is 1.
                            tabAdapter.fragments.add(
                                ExhibitorContactFragment.newInstance(
                                    boothId.toString(),
                                    hasSpotlightBanner,
                                    exhibitorName = exhibitorDetail?.getName() ?: "",
                                )
                            )

                        }
                        else -> {
                            tabAdapter.fragments.add(
                                SessionQnaFragment.newInstance(
                                    boothId.toString(),
                                    hasSpotlightBanner,
                                    camefrom = "SessionQnA",
                                    exhibitorName = exhibitorDetail?.getName() ?: "",
                                    qnaModerationStatus = qnaModeration
                                )
                            )

                        }
                    }
                    ++tab
                }
                viewPager.adapter = tabAdapter
            }

            // Overview then Contact, titled TEAM_MEMBERS and POLLS.
            hasChat == 0 && hasQna == 0 && hasPolls == 1 -> {
                var tab = 0
                val tabAdapter = TabPagerAdapter(childFragmentManager, 2)
                while (tab < 2) {
                    if (tab == 0) {
                        tabAdapter.fragments.add(
                            ExhibitorOverviewFragment.newInstance(
                                boothId,
                                hasSpotlightBanner
                            )
                        )

                    } else {
                        tabAdapter.fragments.add(
                            ExhibitorContactFragment.newInstance(
                                boothId.toString(),
                                hasSpotlightBanner,
                                exhibitorName = exhibitorDetail?.getName() ?: ""
                            )
                        )

                    }
                    ++tab
                }
                viewPager.adapter = tabAdapter
            }

            // Titled LIVE_CHAT, TEAM_MEMBERS and POLLS in page order, so a chat event marks the
            // Info tab and a poll event the Contact tab.
            hasChat == 1 && hasQna == 0 && hasPolls == 1 -> {
                var tab = 0
                val tabAdapter = TabPagerAdapter(childFragmentManager, 3)
                while (tab < 3) {
                    when (tab) {
                        0 -> {
                            tabAdapter.fragments.add(
                                ExhibitorInfoFragment.newInstance(
                                    ExhibitorBoothFragment::class.java.simpleName, boothId,
                                    hasSpotlightBanner, exhibitorDetail?.getName() ?: ""
                                )
                            )

                        }
                        1 -> {
                            tabAdapter.fragments.add(
                                ExhibitorOverviewFragment.newInstance(
                                    boothId,
                                    hasSpotlightBanner
                                )
                            )

                        }
                        else -> {
                            tabAdapter.fragments.add(
                                ExhibitorContactFragment.newInstance(
                                    boothId.toString(),
                                    hasSpotlightBanner,
                                    exhibitorName = exhibitorDetail?.getName() ?: ""
                                )
                            )

                        }
                    }
                    ++tab
                }
                viewPager.adapter = tabAdapter
            }

            // All four pages, Info, Overview, Contact and Session Q&A, under LIVE_CHAT,
            // TEAM_MEMBERS, POLLS and QNA.
            hasChat == 1 && hasQna == 1 && hasPolls == 1 -> {
                var tab = 0
                val tabAdapter = TabPagerAdapter(childFragmentManager, 4)
                while (tab < 4) {
                    when (tab) {
                        0 -> {
                            tabAdapter.fragments.add(
                                ExhibitorInfoFragment.newInstance(
                                    ExhibitorBoothFragment::class.java.simpleName, boothId,
                                    hasSpotlightBanner, exhibitorDetail?.getName() ?: ""
                                )
                            )

                        }
                        1 -> {
                            tabAdapter.fragments.add(
                                ExhibitorOverviewFragment.newInstance(
                                    boothId,
                                    hasSpotlightBanner
                                )
                            )

                        }
                        2 -> {
                            tabAdapter.fragments.add(
                                ExhibitorContactFragment.newInstance(
                                    boothId.toString(),
                                    hasSpotlightBanner,
                                    exhibitorName = exhibitorDetail?.getName() ?: ""
                                )
                            )

                        }
                        else -> {
                            tabAdapter.fragments.add(
                                SessionQnaFragment.newInstance(
                                    boothId.toString(),
                                    hasSpotlightBanner,
                                    camefrom = "SessionQnA",
                                    exhibitorName = exhibitorDetail?.getName() ?: "",
                                    qnaModerationStatus = qnaModeration
                                )
                            )

                        }
                    }
                    ++tab
                }
                viewPager.adapter = tabAdapter
            }
        }

        // setupWithViewPager replaces any earlier pager link, so after the next line the tabs
        // follow viewPager, with one tab built per page from getPageTitle.
        tabLayout.setupWithViewPager(fragmentDorteRexViewProfileBinding.layoutContent.contentViewPager)
        tabLayout.setupWithViewPager(viewPager)

        /** Override default tab with custom tab layout */
        viewPager.adapter?.let { pagerAdapter ->
            val count = pagerAdapter.count
            // Runs after the tabs exist, so each index below count has a tab; the custom view
            // replaces the default tab content.
            if (count > 0) {
                for (i in 0 until count) {
                    val tabName = tabTitles[i]
                    filterIndexMap[tabTitles[i]] = i

                    // Inflated with no parent, so the layout root's own layout params are not
                    // applied.
                    val tabLayoutView = layoutInflater.inflate(
                        R.layout.layout_tab_session_bottomsheet,
                        null
                    ).apply {

                        val title = findViewById<TextView>(R.id.tvTabTitle)
                        val icon = findViewById<ImageView>(R.id.ivTabImage)

                        icon.setImageResource(tabIcons[i])

                        title.text = tabName
                        title.gravity = Gravity.CENTER
                        // Tabs start in the unselected colors: SECONDARY_FONT_COLOR_GHOST_45 for
                        // the title and SECONDARY_FONT_COLOR_BODY_20 for the icon tint.
                        title.setTextColor(
                            HDSThemeColorHelper.getColor(
                                context = boothContext,
                                colorCode = "${getString(R.string.SECONDARY_FONT_COLOR_GHOST_45)}"
                            )
                        )
                        icon.setColorFilter(
                            HDSThemeColorHelper.getColor(
                                context = boothContext,
                                colorCode = "${getString(R.string.SECONDARY_FONT_COLOR_BODY_20)}"
                            )
                        )
                    }
                    // After setupWithViewPager there is one tab per page, so the !! holds for
                    // every index below count.
                    val tabAt: TabLayout.Tab =
                        tabLayout.getTabAt(i)!!
                    tabAt.customView = tabLayoutView
                }
            }
        }

        // Every build starts on the first page.
        viewPager.currentItem = 0

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // The overlay is hidden whichever page is selected.
            override fun onPageSelected(position: Int) {
                if (position == 0) {
                    fragmentDorteRexViewProfileBinding.layoutContent.pageOverlay.setVisibility(View.GONE)

                } else {
                    fragmentDorteRexViewProfileBinding.layoutContent.pageOverlay.setVisibility(View.GONE)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })

        tabLayout.addOnTabSelectedListener(
            object : TabLayout.OnTabSelectedListener {
                // Choosing a tab while the inner sheet is collapsed expands it; the tab then turns
                // ACCENT_COLOR and its dot is cleared.
                override fun onTabSelected(tab: TabLayout.Tab) {
                    if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_COLLAPSED) {
                        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                    }
                    (tab.customView as View).let { tabLayoutView ->
                        val title = tabLayoutView.findViewById<TextView>(R.id.tvTabTitle)
                        val icon = tabLayoutView.findViewById<ImageView>(R.id.ivTabImage)
                        val viewNotifier = tabLayoutView.findViewById<View>(R.id.viewNotifier)
                        val pos = tabLayout.selectedTabPosition

                        icon.apply {
                            title.text = tabTitles[pos]
                            title.setTextColor(HDSThemeColorHelper.getColor(boothContext, colorCode = "${getString(R.string.ACCENT_COLOR)}"))
                            setColorFilter(
                                HDSThemeColorHelper.getColor(boothContext, colorCode = "${getString(R.string.ACCENT_COLOR)}")
                            )
                        }

                        if (viewNotifier.visibility == View.VISIBLE) {
                            viewNotifier.visibility = View.GONE
                        }
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_COLLAPSED) {
                        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                    }

                    // Hides the keyboard using the leaving tab's window token, so text input
                    // opened on one page closes when another page is chosen.
                    val inputManager = requireActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE
                    ) as InputMethodManager
                    inputManager.hideSoftInputFromWindow(
                        tab.customView!!.windowToken,
                        0
                    )

                    (tab.customView as View).let { tabLayoutView ->
                        val title = tabLayoutView.findViewById<TextView>(R.id.tvTabTitle)
                        val icon = tabLayoutView.findViewById<ImageView>(R.id.ivTabImage)
                        val viewNotifier = tabLayoutView.findViewById<View>(R.id.viewNotifier)
                        val pos = tabLayout.selectedTabPosition

                        icon.apply {
                            title.text = tabTitles[pos]

                            title.setTextColor(HDSThemeColorHelper.getColor(boothContext, colorCode = "${getString(R.string.ACCENT_COLOR)}"))
                            setColorFilter(
                                HDSThemeColorHelper.getColor(boothContext, colorCode = "${getString(R.string.ACCENT_COLOR)}")
                            )
                        }

                        if (viewNotifier.visibility == View.VISIBLE) {
                            viewNotifier.visibility = View.GONE
                        }
                    }
                }

                // Reselecting a tab puts its title back from the page title, returns it to the
                // unselected colors and clears its dot.
                override fun onTabReselected(tab: TabLayout.Tab) {
                    (tab.customView as View).let { tabLayoutView ->
                        val title = tabLayoutView.findViewById<TextView>(R.id.tvTabTitle)
                        val icon = tabLayoutView.findViewById<ImageView>(R.id.ivTabImage)
                        val viewNotifier = tabLayoutView.findViewById<View>(R.id.viewNotifier)
                        title.text = tab.text
                        icon.apply {
                            title.setTextColor(
                                HDSThemeColorHelper.getColor(
                                    context = boothContext,
                                    colorCode = "${getString(R.string.SECONDARY_FONT_COLOR_GHOST_45)}"
                                )
                            )
                            setColorFilter(
                                HDSThemeColorHelper.getColor(
                                    context = boothContext,
                                    colorCode = "${getString(R.string.SECONDARY_FONT_COLOR_BODY_20)}"
                                )
                            )
                        }

                        if (viewNotifier.visibility == View.VISIBLE) {
                            viewNotifier.visibility = View.GONE
                        }
                    }
                }
            }
        )
    }

    /**
     * Cancels any pending auto-hide first. Visible controls are hidden with slideOutAnimation;
     * gone controls are shown with animation and scheduled to hide after 3000 ms via
     * refreshRunnable; INVISIBLE controls are left alone.
     */
    fun toggleControls() {
        handler!!.removeCallbacks(refreshRunnable!!)
        if (binding.playerControls.visibility == View.VISIBLE) {
            binding.playerControls.visibility = View.GONE
            binding.playerControls.startAnimation(slideOutAnimation)
        } else if (binding.playerControls.visibility == View.GONE) {
            binding.playerControls.startAnimation(animation)
            binding.playerControls.visibility = View.VISIBLE
            handler!!.postDelayed(refreshRunnable!!, 3000)
        }
    }

    /**
     * Logs a watch video event, sets the web view up for playback without a user gesture, and
     * loads an inline page whose iframe points at vimeoUrl with autoplay set to 1. The address is
     * HTML-escaped with TextUtils.htmlEncode before it goes into the src attribute. Runs only
     * while attached, because it goes through getActivity()?.runOnUiThread.
     */
    @SuppressLint("SetJavaScriptEnabled")
    fun loadVimeoVideo(vimeoUrl: String) {

        getActivity()?.runOnUiThread {
            // Cleared here as well, so a later loadVideoUrl call only hides the progress bar
            // instead of rebuilding the page.
            isFirstLoad = false
            binding.videoThumbnail.visibility = View.GONE
            // call track activity analytics
            val hashMapEvent = Bundle()
            val jsonObj = JSONObject()
            jsonObj.put("section", "booth")
            jsonObj.put("booth id", boothId)
            jsonObj.put("booth name", exhibitorDetail?.name)
            AnalyticsEvent().logEvent(
                requireActivity(),
                AnalyticsModeEnum.AMPLITUDE.toString(),
                "watch video",
                ExhibitorBoothFragment::class.java.simpleName,
                hashMapEvent,
                jsonObj
            )

            val mWebViewClient = VimeoWebViewClient(binding.progressBar, binding.webView)
            // The loading spinner is tinted white over the black page background.
            binding.progressBar.indeterminateDrawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)
            binding.webView.webViewClient = mWebViewClient
            binding.webView.settings.mediaPlaybackRequiresUserGesture = false
            fragmentDorteRexViewProfileBinding.webView.setBackgroundColor(ContextCompat.getColor(requireContext(), android.R.color.black))
            fragmentDorteRexViewProfileBinding.webView.webChromeClient = VideoWebChromeClient(boothActivity)

            binding.webView.settings.javaScriptEnabled = true
            // LOAD_NO_CACHE makes the web view fetch the player afresh on each load.
            binding.webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
            binding.webView.settings.builtInZoomControls = false
            binding.webView.settings.setSupportZoom(false)
            binding.webView.settings.loadWithOverviewMode = true
            binding.webView.settings.useWideViewPort = true

            val fpdata = "<html><head><meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\"/>" +
                "<meta charset=\"utf-8\"/>" +
                "<meta " +
                "name=\"viewport\"content=\"user-scalable=no, initial-scale=1.0, maximum-scale=1" +
                ".0, minimum-scale=1.0, width=device-width\"/>" +
                "<style>body { margin: 0; width:100%%; height:100%%; background-color:#000;" +
                " }html { width:100%%; height:100%%; background-color:#000; }" +
                ".container iframe, .container object, .container embed { position: absolute;" +
                "top: 0; left: 0; width: 100%% !important; height: 100%% !important; }</style>" +
                "</head>" +
                "<body><script src=\"https://player.vimeo.com/api/player.js\"></script>" +
                "<style>.embed-container {position: relative;padding-bottom: 56.25%;height: 0;overflow: hidden;max-width: 100%;}" +
                ".embed-container iframe, .embed-container object, .embed-container embed {" +
                "position: absolute;top: 0;left: 0;width: 100%;height: 100%;}</style>" +
                "<div class=\"embed-container\"><iframe title=\"vimeo\" width=\"100%\" " +
                "height=\"100%\" src=\"" + TextUtils.htmlEncode(vimeoUrl) + "?autoplay=" + 1 +
                "\"frameBorder=\"0\" allowfullscreen=\"allowfullscreen\" " +
                "mozallowfullscreen=\"mozallowfullscreen\" " +
                "msallowfullscreen=\"msallowfullscreen\" oallowfullscreen=\"oallowfullscreen\" " +
                "webkitallowfullscreen=\"webkitallowfullscreen\"></iframe></iframe></div></body></html>"
            // The base URL gives the inline page the Vimeo site as its origin.
            binding.webView.loadDataWithBaseURL("https://www.vimeo.com", fpdata, "text/html", "utf-8", null)
        }

    }

    /**
     * Sends an add bookmark request, then replaces the observers the activity holds on this view
     * model's LiveData with a new ProfileObserver (kind 4), so repeated clicks do not stack
     * observers there. The subject subscription is added to disposables on each call.
     */
    fun fetchAddBookmark() {
        val addBookmarkRequest = ExhibitorListRequest()
        if (bookmarkPending) {
            addBookmarkRequest.moduleId = videoUrl
            addBookmarkRequest.moduleType = resources.getString(R.string.ATTENDEE_CAPS)
        } else {
            addBookmarkRequest.moduleId = boothId.toString()
            addBookmarkRequest.moduleType = resources.getString(R.string.EXHIBITOR_CAPS)
        }
        // The body is wrapped in Payload and then Request, the same shape every request here uses.
        val payload = com.torritra.models.common.Payload(addBookmarkRequest)
        val request = com.torritra.models.common.Request(payload)
        addBookmarkViewModel.sendRequest(TokenProvider.getToken(requireContext()), request)
        // removeObservers(owner) drops every observer registered with that owner, including ones
        // from earlier calls.
        addBookmarkViewModel.liveData.removeObservers(requireActivity())
        addBookmarkViewModel.liveData.observe(
            requireActivity(),
            ProfileObserver(this, 4)
        )
        RxHelper.addTo(addBookmarkViewModel.subject.hide().subscribe(ScrollAlphaListener(this, 3)), disposables)
    }

    /**
     * Same shape as fetchAddBookmark, for removal: the target is picked by bookmarkPending,
     * earlier activity-owned observers are dropped, and a RatingObserver (kind 2) and a
     * BoothResponseHandler (kind 1) receive the answers.
     */
    fun fetchRemoveBookmark() {
        val removeBookmarkRequest = ExhibitorListRequest()
        if (bookmarkPending) {
            removeBookmarkRequest.moduleId = videoUrl
            removeBookmarkRequest.moduleType = resources.getString(R.string.ATTENDEE_CAPS)
        } else {
            removeBookmarkRequest.moduleId = boothId.toString()
            removeBookmarkRequest.moduleType = resources.getString(R.string.EXHIBITOR_CAPS)
        }
        val payload = com.torritra.models.common.Payload(removeBookmarkRequest)
        val request = com.torritra.models.common.Request(payload)
        removeBookmarkViewModel.sendRequest(TokenProvider.getToken(requireContext()), request)
        removeBookmarkViewModel.liveData.removeObservers(requireActivity())
        removeBookmarkViewModel.liveData.observe(
            requireActivity(),
            RatingObserver(this, 2)
        )
        RxHelper.addTo(removeBookmarkViewModel.subject.hide().subscribe(BoothResponseHandler(this, 1)), disposables)
    }

    /**
     * Requests one page of team members for boothId at page teamPage with pageLimit entries; the
     * first call asks for page 0. The LiveData observer and the subject subscription are each
     * attached only on the first call, guarded by isOpened and isHeaderVisible, so later pages
     * arrive through them.
     */
    fun fetchTeamMembers() {
        val teamMemberRequest = ExhibitorListRequest()
        teamMemberRequest.exhibitorId = boothId
        teamMemberRequest.currentPage = teamPage
        teamMemberRequest.limit = pageLimit
        val payload = com.torritra.models.common.Payload(teamMemberRequest)
        val request = com.torritra.models.common.Request(payload)
        teamMemberViewModel.sendRequest(TokenProvider.getToken(requireContext()), request)
        if (!isOpened) {
            isOpened = true
            teamMemberViewModel.liveData.observe(
                requireActivity(),
                ProfileObserver(this, 3)
            )
        }
        if (!isHeaderVisible) {
            isHeaderVisible = true
            RxHelper.addTo(
                teamMemberViewModel.subject.hide().subscribe(ScrollAlphaListener(this, 2)),
                disposables
            )
        }
    }

    /**
     * Logs a social link click for this booth: the analytics Bundle carries ACTION, TYPE, TYPE_ID
     * and SOCIAL_ACCOUNT, the event name is empty and the JSON payload is an empty object.
     */
    fun sendSocialLinkAnalytics(accountName: String) {
        // call track activity analytics
        val hashMapEvent = Bundle()
        hashMapEvent.putString("ACTION", TorritraAnalyticsActionEnum.SOCIAL_LINK.toString())
        hashMapEvent.putString("TYPE", TorritraAnalyticsTypeEnum.EXHIBITOR.toString())
        hashMapEvent.putString("TYPE_ID", boothId.toString())
        hashMapEvent.putString("SOCIAL_ACCOUNT", accountName)
        val jsonObj = JSONObject()
        AnalyticsEvent().logEvent(
            activityToPass,
            AnalyticsModeEnum.TORRITRA.toString(),
            "",
            ExhibitorBoothFragment::class.java.simpleName,
            hashMapEvent,
            jsonObj
        )
    }

    /**
     * Hides the banner image, video and media views, shows the Vimeo layout with its progress bar,
     * then works out the video from the link. A live event link goes to the status request; a
     * plain video link is turned into a player address and loaded once. videoUrl must not be null.
     */
    fun loadVideoUrl(videoUrl: String?) {

        binding.bannerImage.visibility = View.GONE
        binding.bannerVideoLayout.visibility = View.GONE
        binding.bannerMediaLayout.visibility = View.GONE
        binding.progressBar.visibility = View.VISIBLE
        binding.vimeoLayout.visibility = View.VISIBLE

        val splitedURL = videoUrl?.split("/")

        // split always returns at least one element, so this block runs for any non-null link.
        if (splitedURL!!.isNotEmpty()) {

            var vG = ""

            // Matches a link whose path after the vimeo.com host is a word, a number and embed,
            // such as event/12345/embed, and takes the number, here 12345, as the live event id.
            val regExp2 = ".*(www.)?vimeo.com\\/(\\w+)\\/(\\d+)\\/embed(\$|\\/)"
            val p3: Pattern = Pattern.compile(regExp2)
            val m3 = p3.matcher(videoUrl)
            if (m3.find()) {
                vG = m3.group(3)
            }

            if (vG.isNotEmpty()) {
                val video_lives_status_url = "https://vimeo.com/live_event/$vG/status"
                // The event's status names its next live clip, which BoothResponseHandler loads.
                if (!TextUtils.isEmpty(video_lives_status_url)) {
                    Volley.newRequestQueue(boothContext).add(
                        StringRequest(com.android.volley.Request.Method.GET, video_lives_status_url, BoothResponseHandler(this, 0), null)
                    )
                }
            } else {
                // Otherwise matches a number followed by embed after the host, such as
                // 67890/embed, and takes 67890 as the video id.
                val regExp2 = ".*(www.)?vimeo.com\\/(\\d+)\\/embed(\$|\\/)"
                val p3: Pattern = Pattern.compile(regExp2)
                val m3 = p3.matcher(videoUrl)
                if (m3.find()) {
                    vG = m3.group(2)
                }

                // When neither pattern matches, the second slash-separated part of the link is
                // used as the id, so a scheme-less link whose second part is 67890 gives 67890.
                val lives_status_url = if (vG.isNotEmpty()) {
                    "https://player.vimeo.com/video/$vG"
                } else {
                    "https://player.vimeo.com/video/${splitedURL[1]}"
                }

                // Only the first call builds the player page; later calls just hide the progress
                // bar.
                if (isFirstLoad) {
                    isFirstLoad = false
                    loadVimeoVideo(lives_status_url)
                } else {
                    binding.progressBar.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Lists the product files vertically. Each file action posts a briefcase request of type FILE
     * for this exhibitor, using filename when it is non-empty and realFileName otherwise. The
     * result observer is attached on the first action only, with the activity as owner, and
     * notifyItemChanged for the row runs inside that same first-time block.
     */
    fun setupFiles() {
        fragmentDorteRexViewProfileBinding.fileRecycler.layoutManager = LinearLayoutManager(boothContext)
        contentAdapter = FileListAdapter(productFiles, requireActivity(), boothContext,
            "ViewProfileScreen", null, { },
            object : FileListAdapter.FileActionListener {
                override fun onFileAction(action: String, filename: String, realFileName: String, position: Int) {
                    val request = BriefcaseActionRequest()
                    request.action = action
                    request.briefcaseType = "FILE"
                    if (filename.isNotEmpty()) {
                        request.filename = filename
                    } else {
                        request.filename = realFileName
                    }
                    request.realFilename = realFileName
                    request.type = "EXHIBITOR"
                    request.typeId = boothId.toString()
                    val req = Request(Payload(request))
                    filesActionViewModel.performBriefcaseAction(req)

                    if (!isBriefcaseObserved) {
                        isBriefcaseObserved = true
                        filesActionViewModel.briefcaseActionResult.observe(requireActivity(), ProfileObserver(this@ExhibitorBoothFragment, 5))
                        contentAdapter!!.notifyItemChanged(position)
                    }
                }
            }, boothId.toString())
        fragmentDorteRexViewProfileBinding.fileRecycler.adapter = contentAdapter
    }

    /**
     * Product images scroll horizontally; the adapter gets the booth id and name, with an empty
     * name when the detail is missing.
     */
    fun setupImages() {
        fragmentDorteRexViewProfileBinding.imageRecycler.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        fragmentDorteRexViewProfileBinding.imageRecycler.adapter = ExhibitorImagesAdapter(imageList, requireActivity(),
            boothActivity, boothId, exhibitorDetail?.name ?: "")
    }

    /**
     * Product videos scroll horizontally; ExhibitorVideosAdapter receives the booth name as it is,
     * possibly null.
     */
    fun setupVideos() {
        fragmentDorteRexViewProfileBinding.videoRecycler.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        fragmentDorteRexViewProfileBinding.videoRecycler.adapter = ExhibitorVideosAdapter(productVideos, requireActivity(),
            boothActivity, exhibitorDetail?.name, boothId)
    }

    /**
     * Rooms scroll horizontally, and the adapter is given this class's simple name.
     */
    fun setupRooms() {
        fragmentDorteRexViewProfileBinding.roomRecycler.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        fragmentDorteRexViewProfileBinding.roomRecycler.adapter = RoomsAdapter(rooms, requireActivity(), requireContext(), ExhibitorBoothFragment::class.java.simpleName)
    }

    /**
     * Sets the stars from the rating text and picks the label. A value that does not parse, such
     * as an empty string, leaves the stars unchanged. 0 shows RATE_US and 1 to 5 show
     * YOU_RATED_US; anything else, such as 4.5, leaves the label as it was while still setting 4.5
     * stars.
     */
    fun updateRating(currentRating: String) {
        try {
            fragmentDorteRexViewProfileBinding.ratingBar.rating = currentRating.toFloat()
        } catch (e: Exception) {

        }
        when (currentRating) {
            "0" -> fragmentDorteRexViewProfileBinding.ratingText.text = resources.getString(R.string.RATE_US)
            "1" -> fragmentDorteRexViewProfileBinding.ratingText.text = resources.getString(R.string.YOU_RATED_US)
            "2" -> fragmentDorteRexViewProfileBinding.ratingText.text = resources.getString(R.string.YOU_RATED_US)
            "3" -> fragmentDorteRexViewProfileBinding.ratingText.text = resources.getString(R.string.YOU_RATED_US)
            "4" -> fragmentDorteRexViewProfileBinding.ratingText.text = resources.getString(R.string.YOU_RATED_US)
            "5" -> fragmentDorteRexViewProfileBinding.ratingText.text = resources.getString(R.string.YOU_RATED_US)
        }
    }

    /**
     * Despite the name, stores the tab icon drawable ids that setupTabs reads per page.
     */
    fun setRatingIndices(ratingIndices: IntArray) {
        tabIcons = ratingIndices
    }

    /**
     * Adds one check box chip per comma-separated tag, trimmed, so AI, Cloud ,IoT gives AI, Cloud
     * and IoT; an empty part between two commas gives an empty chip. Ids run from 1 to the tag
     * count. Chips are appended to tagsContainer, which is not cleared here. The break fires after
     * the last chip, when checkBoxIndex exceeds lastIndex, so every tag gets a chip.
     */
    fun addTagChips() {
        val groupNames = currentFilter!!.split(",").map { it.trim() }

        val secondaryFontColorBody20 = HDSThemeColorHelper
            .getColor(requireContext(), resources.getString(R.string.SECONDARY_FONT_COLOR_BODY_20))
        val stateHover90 = HDSThemeColorHelper
            .getColor(requireContext(), resources.getString(R.string.STATE_HOVER_90))
        val secondaryFontColorBody70 = HDSThemeColorHelper
            .getColor(requireContext(), resources.getString(R.string.SECONDARY_FONT_COLOR_BODY_20))

        val lastIndex = groupNames.count() - 1
        var checkBoxIndex = 0
        for (name in groupNames) {
            checkBoxIndex++
            val checkBox = CheckBox(boothContext)
            checkBox.id = checkBoxIndex
            checkBox.includeFontPadding = false
            // All four states, pressed, focused, checked and default, use the same STATE_HOVER_90
            // rounded shape with a _4sdp radius.
            val states = StateListDrawable()
            val fallback = stateHover90
            states.addState(intArrayOf(android.R.attr.state_pressed),
                ShapeDrawables.rounded(
                    fallback,
                    resources.getDimension(R.dimen._4sdp), 0,
                    fallback, 0
                )
            )
            states.addState(intArrayOf(android.R.attr.state_focused),
                ShapeDrawables.rounded(
                    fallback,
                    resources.getDimension(R.dimen._4sdp), 0,
                    fallback, 0
                )
            )
            states.addState(intArrayOf(android.R.attr.state_checked),
                ShapeDrawables.rounded(
                    fallback,
                    resources.getDimension(R.dimen._4sdp), 0,
                    fallback, 0
                )
            )
            states.addState(intArrayOf(),
                ShapeDrawables.rounded(
                    fallback,
                    resources.getDimension(R.dimen._4sdp), 0, fallback, 0
                )
            )
            // ColorStateList takes the first matching state in order: checked, then pressed, then
            // not pressed.
            val states1 = arrayOf(intArrayOf(android.R.attr.state_checked),
                intArrayOf(android.R.attr.state_pressed), intArrayOf(-android.R.attr.state_pressed))
            val colors1 = intArrayOf(secondaryFontColorBody70, secondaryFontColorBody20,
                secondaryFontColorBody20)
            val myList = ColorStateList(states1, colors1)

            // A null button drawable removes the check mark, so the chip is just text on its
            // background.
            checkBox.buttonDrawable = null

            checkBox.text = name
            checkBox.gravity = Gravity.CENTER
            checkBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            // This padding is in pixels, not dp.
            checkBox.compoundDrawablePadding = 14
            val font: Typeface? = ResourcesCompat.getFont(requireContext(),
                R.font.cc_poppins_regular_400)
            checkBox.typeface = font
            checkBox.background = states
            checkBox.setTextColor(myList)
            // _12sdp left and right and _2sdp top and bottom, each cut to whole pixels.
            checkBox.setPadding(resources.getDimension(R.dimen._12sdp).toInt(),
                resources.getDimension(R.dimen._2sdp).toInt(),
                resources.getDimension(R.dimen._12sdp).toInt(),
                resources.getDimension(R.dimen._2sdp).toInt())
            checkBox.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
            fragmentDorteRexViewProfileBinding.tagsContainer.addView(checkBox)
            if (lastIndex < checkBoxIndex) {
                break
            }
        }
    }

    fun showConfirmDialog(isBottomSheet: Boolean, header: String, message: String, positiveText: String, negativeText: String) {
        AppUtils.showConfirmationDialog(requireContext(), requireActivity(), header, message, positiveText, negativeText,
            object : DialogClickListener {
                override fun onNegativeButtonClick() {}
                // Only the positive button acts: it sends the consent for this booth (share on
                // isBottomSheet, hide otherwise). The negative button just closes the dialog.
                override fun onPositiveButtonClick() { SponsorConsentUpdater(isBottomSheet, this@ExhibitorBoothFragment).sendConsentUpdate() }
            })
    }

    /**
     * Hides the image, video and file containers, shows the Youku container and its progress bar,
     * and loads an inline page whose iframe embeds the Youku player for videoId, HTML-escaped with
     * TextUtils.htmlEncode. The web view plays without a user gesture, runs JavaScript and skips
     * the cache.
     */
    fun showYoukuVideo(videoId: String) {
        fragmentDorteRexViewProfileBinding.imagesContainer.visibility = View.GONE
        fragmentDorteRexViewProfileBinding.videosContainer.visibility = View.GONE
        fragmentDorteRexViewProfileBinding.filesContainer.visibility = View.GONE

        fragmentDorteRexViewProfileBinding.webviewProgressVimeo.visibility = View.VISIBLE
        fragmentDorteRexViewProfileBinding.youkuContainer.visibility = View.VISIBLE

        val mWebView = fragmentDorteRexViewProfileBinding.wvVideoVimeo
        mWebView.webViewClient = VimeoWebViewClient(fragmentDorteRexViewProfileBinding.webviewProgressVimeo, mWebView)
        mWebView.settings.mediaPlaybackRequiresUserGesture = false
        mWebView.setBackgroundColor(resources.getColor(android.R.color.black))
        mWebView.settings.pluginState = WebSettings.PluginState.ON

        mWebView.webChromeClient = VideoWebChromeClient(boothActivity)
        mWebView.settings.setRenderPriority(WebSettings.RenderPriority.HIGH)
        mWebView.settings.javaScriptEnabled = true
        mWebView.settings.cacheMode = WebSettings.LOAD_NO_CACHE

        mWebView.settings.builtInZoomControls = false
        mWebView.settings.setSupportZoom(false)
        mWebView.settings.loadWithOverviewMode = true
        mWebView.settings.useWideViewPort = true

        val html = ("<!doctype html>"
                + "<html class=\"no-js\" lang=\"\">"
                + "<head>"
                + "    <meta charset=\"utf-8\">"
                + "    <meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\">        "
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "    <meta name=\"description\" content=\"\">"
                + "<style>body { margin: 0; width:100%%; height:100%%; background-color:#000; }html { width:100%%; height:100%%; background-color:#000; }.container iframe, .container object, .container embed { position: absolute;top: 0; left: 0; width: 100%% !important; height: 100%% !important; }</style><script src=\" https://player.youku.com/unifull/js/youku-player.umd.min.js?v=20190416\"></script></head>"
                + "<body>"
                + "<div class=\"video\">"
                + "<iframe id=\"test\" src=\"https://player.youku.com/embed/" + TextUtils.htmlEncode(videoId) + "\" frameborder=\"0\"allowfullscreen=\"allowfullscreen\" style=\"position: absolute; top: 0; left: 0; width: 100%; height: 100%;\"></iframe>"
                + "</div>"
                + "</body>"
                + "</html>")
        // The Youku site is the inline page's base URL, so it serves as the page's origin.
        mWebView.loadDataWithBaseURL("https://www.youku.com/", html, "text/html", "utf-8", null)
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        // Stored so the play click can tell whether playback is running; the value is kept as
        // reported, whatever the state code.
        this.pendingAction = playbackState

        // Only state 3 shows the controls; states 1 and 3 show the pause icon, all others the play icon.
        when (pendingAction) {
            1 -> {
                if (fragmentDorteRexViewProfileBinding.videoControls.visibility == View.VISIBLE) {
                    fragmentDorteRexViewProfileBinding.videoControls.visibility = View.GONE
                }
                fragmentDorteRexViewProfileBinding.playPauseIcon.setImageDrawable(ContextCompat.getDrawable(requireActivity(), android.R.drawable.ic_media_pause))
            }
            3 -> {
                if (fragmentDorteRexViewProfileBinding.videoControls.visibility == View.GONE) {
                    fragmentDorteRexViewProfileBinding.videoControls.visibility = View.VISIBLE
                }
                fragmentDorteRexViewProfileBinding.playPauseIcon.setImageDrawable(ContextCompat.getDrawable(requireActivity(), android.R.drawable.ic_media_pause))
            }
            else -> {
                if (fragmentDorteRexViewProfileBinding.videoControls.visibility == View.VISIBLE) {
                    fragmentDorteRexViewProfileBinding.videoControls.visibility = View.GONE
                }
                fragmentDorteRexViewProfileBinding.playPauseIcon.setImageDrawable(ContextCompat.getDrawable(requireActivity(), android.R.drawable.ic_media_play))
            }
        }
    }

    /**
     * Clears every view model's disposables and removes the dim flag, then lets the dialog finish
     * cancelling. dialog and its window must exist here. The fragment's own disposables are
     * cleared separately, in onPause.
     */
    override fun onCancel(dialog: DialogInterface) {
        isCancelled = true
        profileViewModel.disposables.clear()
        addBookmarkViewModel.disposables.clear()
        removeBookmarkViewModel.disposables.clear()
        ratingViewModel.disposables.clear()

        teamMemberViewModel.disposables.clear()
        filesActionViewModel.disposables.clear()
        exhibitorCentralViewModel.disposables.clear()

        // The dim flag is added only while the outer sheet is expanded; clearing it here removes
        // the dimming before the dialog goes away.
        this.dialog!!.window!!.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)

        super.onCancel(dialog)
    }

    /**
     * Handles every click by view id; ids that match no branch do nothing.
     */
    override fun onClick(view: View) {
        if (view.id == R.id.llChat) {
            // Opens the booth chat list on the host activity's fragment manager with the team
            // members and navigation data, disables the chat entry so a second tap cannot open
            // another list, and 200 ms later runs ViewVisibilityRunnable (kind 0).
            val boothListDialog = BoothListFragment.newInstance(members, navigateResponse, boothId, exhibitorDetail?.name ?: "", exhibitorDetail?.category ?: "")
            val manager = (getBoothActivity() as FragmentActivity).supportFragmentManager
            boothListDialog.show(manager, BoothListFragment.TAG)
            fragmentDorteRexViewProfileBinding.llChat.isEnabled = false
            Handler(Looper.getMainLooper()).postDelayed(ViewVisibilityRunnable(this, 0), 200)
        } else if (view.id == R.id.llCall) {
            // The tel URI joins code and number with a space, for example tel:+1 5550100, and a
            // null part becomes the text null. Without CALL_PHONE granted, the permission is
            // requested with request code 1 and no call is made on this click.
            val callIntent = Intent(Intent.ACTION_CALL)
            callIntent.data = Uri.parse(
                    "tel:" + exhibitorDetail?.phoneCode + ' ' + exhibitorDetail?.phone
            )
            if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                startActivity(callIntent)
            } else {
                requestPermissions(arrayOf(Manifest.permission.CALL_PHONE), 1)
            }
        } else if (view.id == R.id.llEmail) {
            val analyticsBundle = Bundle()
            analyticsBundle.putString("ACTION", TorritraAnalyticsActionEnum.EMAIL_ID.toString())
            analyticsBundle.putString("TYPE", TorritraAnalyticsTypeEnum.EXHIBITOR.toString())
            analyticsBundle.putString("TYPE_ID", boothId.toString())
            val payloadBundle = JSONObject()

            val `object` = AnalyticsEvent(16)
            `object`.logEvent(getBoothActivity(), AnalyticsModeEnum.TORRITRA.toString(), "", ExhibitorBoothFragment::class.java.simpleName, analyticsBundle, payloadBundle)
            // Opens a chooser of apps that accept message/rfc822, with the booth's e-mail in
            // EXTRA_EMAIL; the analytics event is logged first.
            val intent = Intent(Intent.ACTION_SEND)
            intent.putExtra(Intent.EXTRA_EMAIL, exhibitorDetail?.email)
            intent.type = "message/rfc822"
            startActivity(Intent.createChooser(intent, "Choose an Email client :"))
        } else if (view.id == R.id.llVisitWebsite) {
            sendSocialLinkAnalytics(TorritraSocialAccountsEnum.WEBSITE.toString())
            if (!exhibitorDetail?.websiteUrl.isNullOrEmpty()) {
                var uri: Uri = Uri.parse(exhibitorDetail?.websiteUrl)
                if (!exhibitorDetail?.websiteUrl!!.startsWith("http://") && !exhibitorDetail?.websiteUrl!!.startsWith("https://")) {
                    uri = Uri.parse("http://" + exhibitorDetail?.websiteUrl)
                }
                val intent = Intent(Intent.ACTION_VIEW).setData(uri)
                startActivity(intent)
            }
        } else if (view.id == R.id.llFacebook) {
            sendSocialLinkAnalytics(TorritraSocialAccountsEnum.FACEBOOK.toString())
            // Same scheme handling as the website link.
            if (!exhibitorDetail?.fbUrl.isNullOrEmpty()) {
                var uri: Uri = Uri.parse(exhibitorDetail?.fbUrl)
                if (!exhibitorDetail?.fbUrl!!.startsWith("http://") && !exhibitorDetail?.fbUrl!!.startsWith("https://")) {
                    uri = Uri.parse("http://" + exhibitorDetail?.fbUrl)
                }
                val intent = Intent(Intent.ACTION_VIEW).setData(uri)
                startActivity(intent)
            }
        } else if (view.id == R.id.llTwitter) {
            sendSocialLinkAnalytics(TorritraSocialAccountsEnum.TWITTER.toString())
            if (!exhibitorDetail?.twitterUrl.isNullOrEmpty()) {
                var uri: Uri = Uri.parse(exhibitorDetail?.twitterUrl)
                if (!exhibitorDetail?.twitterUrl!!.startsWith("http://") && !exhibitorDetail?.twitterUrl!!.startsWith("https://")) {
                    uri = Uri.parse("http://" + exhibitorDetail?.twitterUrl)
                }
                val intent = Intent(Intent.ACTION_VIEW).setData(uri)
                startActivity(intent)
            }
        } else if (view.id == R.id.llLinkdin) {
            sendSocialLinkAnalytics(TorritraSocialAccountsEnum.LINKEDIN.toString())
            var uri = Uri.parse(exhibitorDetail?.linkedUrl)
            if (!exhibitorDetail?.linkedUrl!!.startsWith("http://") && !exhibitorDetail?.linkedUrl!!.startsWith("https://")) {
                uri = Uri.parse("http://" + exhibitorDetail?.linkedUrl)
            }
            if (!exhibitorDetail?.linkedUrl.isNullOrEmpty()) {
                val intent = Intent(Intent.ACTION_VIEW).setData(uri)
                startActivity(intent)
            }
        } else if (view.id == R.id.llInstagram) {
            sendSocialLinkAnalytics(TorritraSocialAccountsEnum.INSTAGRAM.toString())
            var uri = Uri.parse(exhibitorDetail?.instagramUrl)
            if (!exhibitorDetail?.instagramUrl!!.startsWith("http://") && !exhibitorDetail?.instagramUrl!!.startsWith("https://")) {
                uri = Uri.parse("http://" + exhibitorDetail?.instagramUrl)
            }
            if (!exhibitorDetail?.instagramUrl.isNullOrEmpty()) {
                val intent = Intent(Intent.ACTION_VIEW).setData(uri)
                startActivity(intent)
            }
        } else if (view.id == R.id.llWhatsApp) {
            sendSocialLinkAnalytics(TorritraSocialAccountsEnum.WHATSAPP.toString())
            // Checks for the WhatsApp app by its package name. When found, the send link is opened
            // in that app if it resolves, and errors are printed; otherwise the same link is
            // opened with any app that handles it. The number is appended unchanged to the link's
            // phone parameter.
            if (exhibitorDetail?.whatsappNo != null && !exhibitorDetail?.whatsappNo.isNullOrEmpty()) {
                val packageManager = getBoothContext().packageManager
                val isWhatsappInstalled: Boolean
                isWhatsappInstalled = try {
                    packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES)
                    true
                } catch (e: PackageManager.NameNotFoundException) {
                    false
                }
                if (isWhatsappInstalled) {
                    // Open the chat directly in the installed WhatsApp app
                    val context: Context = getBoothContext()
                    val whatsappNo = exhibitorDetail?.whatsappNo ?: ""
                    val contextPackageManager = context.packageManager
                    val intent = Intent(Intent.ACTION_VIEW)
                    try {
                        val whatsappUrl = "https://api.whatsapp.com/send?phone=" + whatsappNo
                        intent.setPackage("com.whatsapp")
                        intent.data = Uri.parse(whatsappUrl)
                        if (intent.resolveActivity(contextPackageManager) != null) {
                            context.startActivity(intent)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    val whatsappUrl = "https://api.whatsapp.com/send?phone=" + exhibitorDetail?.whatsappNo
                    val intent = Intent(Intent.ACTION_VIEW).setData(Uri.parse(whatsappUrl))
                    startActivity(intent)
                }

            }
        } else if (view.id == R.id.tvCtaLabel) {
            val analyticsBundle = Bundle()
            analyticsBundle.putString("ACTION", TorritraAnalyticsActionEnum.CTA_CLICK.toString())
            analyticsBundle.putString("TYPE", TorritraAnalyticsTypeEnum.EXHIBITOR.toString())
            analyticsBundle.putString("TYPE_ID", boothId.toString())
            val payloadBundle = JSONObject()

            val `object` = AnalyticsEvent(16)
            `object`.logEvent(getBoothActivity(), AnalyticsModeEnum.TORRITRA.toString(), "", ExhibitorBoothFragment::class.java.simpleName, analyticsBundle, payloadBundle)
            if (!exhibitorDetail?.ctaLink.isNullOrEmpty()) {
                if (!exhibitorDetail?.ctaLink!!.startsWith("http://") && !exhibitorDetail?.ctaLink!!.startsWith("https://")) {
                    exhibitorDetail?.ctaLink = "http://" + exhibitorDetail?.ctaLink
                }
                startActivity(Intent(Intent.ACTION_VIEW).setData(Uri.parse(exhibitorDetail?.ctaLink)))
            }
        } else if (view.id == R.id.llBack) {
            dismiss()
        } else if (view.id == R.id.llBookMark) {
            // Logs the bookmark event, then flips isBookmark on the detail before the request is
            // sent, so the next click takes the other branch, and disables the button.
            val payloadBundle = JSONObject()
            if (taggedEntitySource.isNotEmpty()) {
                payloadBundle.put("source", "tag")
                payloadBundle.put("tag source", taggedEntitySource)
            } else {
                payloadBundle.put("source", "booth")
            }
            payloadBundle.put("booth id", boothId)
            payloadBundle.put("booth name", exhibitorDetail?.name)
            payloadBundle.put("booth type", exhibitorDetail?.category)
            AnalyticsEvent(16).logEvent(requireActivity(), AnalyticsModeEnum.AMPLITUDE.toString(), "bookmark booth", ExhibitorBoothFragment::class.java.simpleName, Bundle(), payloadBundle)
            bookmarkPending = false
            fragmentDorteRexViewProfileBinding.llBookMark.isEnabled = false
            // A null detail counts as not bookmarked and takes the add branch.
            if (exhibitorDetail == null || !exhibitorDetail!!.isBookmark) {
                exhibitorDetail?.isBookmark = true
                fetchAddBookmark()
            } else {
                exhibitorDetail?.isBookmark = false
                fetchRemoveBookmark()
            }

        } else if (view.id == R.id.overlayWebView) {
            if (hasVideo) {
                toggleControls()
            }


        } else if (view.id == R.id.play) {
            if (hasVideo) {
                val payloadBundle = JSONObject()
                payloadBundle.put("section", "booth")
                payloadBundle.put("booth id", boothId)
                payloadBundle.put("booth name", exhibitorDetail?.name)
                AnalyticsEvent(16).logEvent(requireActivity(), AnalyticsModeEnum.AMPLITUDE.toString(), "watch video", ExhibitorBoothFragment::class.java.simpleName, Bundle(), payloadBundle)
                // pendingAction 1 is treated as playing: the page's pause function runs and the
                // controls layout slides in if hidden. Otherwise play runs and the overlay
                // controls toggle.
                if (pendingAction == 1) {
                    fragmentDorteRexViewProfileBinding.webView.loadUrl("javascript:pause();")
                    if (fragmentDorteRexViewProfileBinding.controlsLayout.visibility == View.GONE) {
                        fragmentDorteRexViewProfileBinding.controlsLayout.startAnimation(animation)
                        fragmentDorteRexViewProfileBinding.controlsLayout.visibility = View.VISIBLE
                    }
                } else {
                    fragmentDorteRexViewProfileBinding.webView.loadUrl("javascript:play();")
                    toggleControls()
                }
            }
        } else if (view.id == R.id.llShareDetails) {
            // Already shared: a popup menu handled by ShareDataMenuListener, shown only on API 22
            // and later. Not shared yet: a confirmation dialog with isBottomSheet true and the
            // booth name in its title and message.
            if (detailsShared) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    val popup = PopupMenu(requireActivity(), fragmentDorteRexViewProfileBinding.llShareDetails,
                            (8388611 as Int), 1, R.style.PopupMenu)
                    popup.inflate(R.menu.vb_detail_menu_option)
                    popup.setOnMenuItemClickListener(ShareDataMenuListener(this))
                    popup.show()
                }
            } else {
                val title = resources.getString(R.string.SHARE_WITH, exhibitorDetail?.name)
                val message = resources.getString(R.string.SHARE_WITH_DESC, exhibitorDetail?.name)
                val proceed = resources.getString(R.string.PROCEED)
                val decline = resources.getString(R.string.DECLINE)
                showConfirmDialog(true, title, message, proceed, decline)
            }
        } else if (view.id == R.id.profileLayout) {
            // Tapping the profile area collapses the inner sheet when it is expanded; other states
            // are left alone.
            if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            }
        }
    }

    /**
     * Landscape adds the full screen window flag and hides the top bar, header, info and bottom
     * bar; portrait reverses both. Other orientation values change nothing. This runs only when
     * the activity handles configuration changes itself rather than being recreated.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val orientation = newConfig.orientation
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            boothActivity.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            fragmentDorteRexViewProfileBinding.topBar.visibility = View.GONE
            fragmentDorteRexViewProfileBinding.header.visibility = View.GONE
            fragmentDorteRexViewProfileBinding.infoLayout.visibility = View.GONE
            fragmentDorteRexViewProfileBinding.bottomBar.visibility = View.GONE
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            boothActivity.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            fragmentDorteRexViewProfileBinding.topBar.visibility = View.VISIBLE
            fragmentDorteRexViewProfileBinding.header.visibility = View.VISIBLE

            fragmentDorteRexViewProfileBinding.infoLayout.visibility = View.VISIBLE
            fragmentDorteRexViewProfileBinding.bottomBar.visibility = View.VISIBLE
        }
    }

    /**
     * Reads back the values newInstance stored; each default is the field's current value, so a
     * missing key keeps it.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        arguments?.let {
            boothId = it.getInt("boothId", boothId)
            taggedEntitySource = it.getString("taggedEntitySource", taggedEntitySource)
            expoFpUrl = it.getString("expoFpUrl", expoFpUrl)
        }
    }

    /**
     * Creates the bottom sheet dialog, inflates the layout into it, records the host activity and
     * context, starts the navigation data load and sets up the outer sheet: a peek of two thirds
     * of the screen, a collapsed start, and a callback that dims only when expanded, dismisses
     * when hidden and grows the profile area while sliding. DialogFragment calls this before
     * onCreateView, so the fields set here are ready there.
     */
    @SuppressLint("IntentReset", "UseCompatLoadingForDrawables")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        bottomSheet = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // The sheet starts without dimming; the state callback adds it when the sheet expands.
        bottomSheet.window!!.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        // ADJUST_PAN moves the window instead of resizing it when the keyboard opens.
        bottomSheet.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        fragmentDorteRexViewProfileBinding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.fragment_virtual_booth_view_profile,
            null,
            false
        )
        bottomSheet.setContentView(fragmentDorteRexViewProfileBinding.root)
        binding = fragmentDorteRexViewProfileBinding
        hostActivity = requireActivity()
        hostContext = requireContext()
        activityToPass = hostActivity
        contextToPass = hostContext
        detailsShared = false
        binding.progressBar.visibility = View.VISIBLE
        fragmentDorteRexViewProfileBinding.contentLayout.visibility = View.GONE
        // The load starts before the observer attaches; a value the LiveData already holds is
        // still delivered once observation begins with an active owner.
        navigationCallViewModel.load()

        navigationCallViewModel.navigationCallData.observe(requireActivity(),
            ProfileObserver(this, 0)
        )
        // After setContentView the content root's parent is the dialog's sheet container, so this
        // must follow it; BottomSheetBehavior.from throws if that view carries no bottom sheet
        // behavior.
        viewProfileBottomSheetBehavior =
            BottomSheetBehavior.from((fragmentDorteRexViewProfileBinding.root.parent) as View)
        // The notch starts at _10dp and shrinks toward 0 as the sheet expands.
        val notchHeight = resources.getDimension(R.dimen._10dp).toInt()
        fragmentDorteRexViewProfileBinding.relNotch.let {
            val params =
                it.layoutParams as ViewGroup.LayoutParams
            params.height = notchHeight
            it.layoutParams = params
        }
        val descriptionLayout = fragmentDorteRexViewProfileBinding.viewProfile
        val layoutParams1 = descriptionLayout.layoutParams as ViewGroup.LayoutParams
        // The profile area starts at height 0 and is grown by onSlide.
        layoutParams1.height = 0
        descriptionLayout.layoutParams = layoutParams1
        val screenHeight = Resources.getSystem().displayMetrics.heightPixels
        // Screen height minus a third of it, with integer division: 2400 px gives 2400 - 800 =
        // 1600, and 2401 px gives 1601.
        val peekHeight = screenHeight - screenHeight / 3

        viewProfileBottomSheetBehavior.setPeekHeight(peekHeight)
        // The root is made at least as tall as the peek height, so the collapsed sheet is filled.
        fragmentDorteRexViewProfileBinding.root.minimumHeight = viewProfileBottomSheetBehavior.getPeekHeight()
        val behaviorCallBack = object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheetDialogView: View, state: Int) {
                // Dim the background only while the sheet is fully expanded
                if (BottomSheetBehavior.STATE_EXPANDED == state) bottomSheet.window!!.addFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND
                ) else bottomSheet.window!!.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                // Dragging the sheet to hidden closes the dialog, which leads on to onDismiss.
                if (BottomSheetBehavior.STATE_HIDDEN == state) {
                    dismiss()
                }
            }

            override fun onSlide(bottomSheetSlide: View, slideOffset: Float) {
                // slideOffset runs from 0 when collapsed to 1 when expanded and goes negative
                // toward hidden; negative offsets are ignored, so the views keep their collapsed
                // sizes.
                if(slideOffset >= 0 && slideOffset <=1 ) {
                    fragmentDorteRexViewProfileBinding.header.alpha = slideOffset
                    fragmentDorteRexViewProfileBinding.headerTitle.alpha = slideOffset
                    fragmentDorteRexViewProfileBinding.viewProfile.visibility = View.VISIBLE
                    fragmentDorteRexViewProfileBinding.relNotch.updateLayoutParams<ViewGroup.LayoutParams> {
                        // At offset 0.5 with a 30 px notch, the notch becomes (1 - 0.5) × 30 = 15
                        // px.
                        height = ((1 - slideOffset) * notchHeight).toInt()
                    }
                    fragmentDorteRexViewProfileBinding.viewProfile.updateLayoutParams<ViewGroup.LayoutParams> {
                        // The profile area grows in proportion to the header height measured in
                        // onCreateView. While sheetStateHeight is 0 it stays at height 0.
                        height = (slideOffset * sheetStateHeight).toInt()
                    }
                }
            }
        }
        viewProfileBottomSheetBehavior.addBottomSheetCallback(behaviorCallBack)
        // Starts collapsed, at the peek height.
        viewProfileBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED)
        return bottomSheet
    }

    /**
     * Inflates the layout again and wires it: click handlers on the header and social views, the
     * rating bar, the inner tab sheet and its sizes, the cover and header measurements, the seek
     * bar and team list paging. Shows the shimmer when expoFpUrl is set. Runs after
     * onCreateDialog, so the host fields are already set.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        listener = this

        fragmentDorteRexViewProfileBinding = DataBindingUtil.inflate(
            LayoutInflater.from(contextWrapper),
            R.layout.fragment_virtual_booth_view_profile,
            null,
            false
        ) as ExhibitorProfileBinding
        binding = fragmentDorteRexViewProfileBinding
        val context = boothContext
        hasSpotlightBanner = boothId == PreferenceStore.getInstance(context)
            .getInt("PartnerId", 0)
        fragmentDorteRexViewProfileBinding.bottomSheet.tlBoothTabs.tabMode = TabLayout.MODE_FIXED
        // Every listener here is this fragment, so onClick sorts the clicks by view id.
        fragmentDorteRexViewProfileBinding.relBack.setOnClickListener(this)
        fragmentDorteRexViewProfileBinding.relClose.setOnClickListener(this)
        fragmentDorteRexViewProfileBinding.llPrimaryCTA.setOnClickListener(this)
        fragmentDorteRexViewProfileBinding.rlBookmark.setOnClickListener(this)
        fragmentDorteRexViewProfileBinding.linCallSponsor.setOnClickListener(this)

        fragmentDorteRexViewProfileBinding.linMyCoverActions.setOnClickListener(this)
        fragmentDorteRexViewProfileBinding.tvVideoDes.setOnClickListener(this)
        fragmentDorteRexViewProfileBinding.imgFullScreen.setOnClickListener(this)
        fragmentDorteRexViewProfileBinding.tvDescription.setOnClickListener(this)
        fragmentDorteRexViewProfileBinding.linMail.setOnClickListener(this)
        fragmentDorteRexViewProfileBinding.tvWebCTA.setOnClickListener(this)
        fragmentDorteRexViewProfileBinding.imgMaxVideo.setOnClickListener(this)
        fragmentDorteRexViewProfileBinding.imgShare.setOnClickListener(this)
        fragmentDorteRexViewProfileBinding.imgMore.setOnClickListener(this)
        fragmentDorteRexViewProfileBinding.llSecondaryCTA.setOnClickListener(this)
        fragmentDorteRexViewProfileBinding.imgCover.setOnClickListener(this)
        // The social icons go to onClick too, which opens their links.
        fragmentDorteRexViewProfileBinding.ivFacebook.setOnClickListener(this)
        fragmentDorteRexViewProfileBinding.ivTwitter.setOnClickListener(this)
        fragmentDorteRexViewProfileBinding.ivLinkedIn.setOnClickListener(this)
        fragmentDorteRexViewProfileBinding.ivInstagram.setOnClickListener(this)
        fragmentDorteRexViewProfileBinding.ivWhatsapp.setOnClickListener(this)

        // Reacts only to changes made by the user. A new whole-number rating is logged and sent
        // for this booth; the answer is observed with the activity as owner, and a new
        // ratingEvents subscription is added to disposables for each rating sent. Moving from 4 to
        // 3 sends rating 3, while 3.5 after 3 sends nothing.
        fragmentDorteRexViewProfileBinding.linHdsRatingbar.setOnHDSRatingBarChangeListener(object :
            HDSRatingBar.OnHDSRatingBarChangeListener {
            override fun onRatingChanged(ratingBar: HDSRatingBar?, rating: Float, fromUser: Boolean) {
                println("user - $fromUser")
                if (fromUser) {
                    if (pollCount != rating.toInt()) {
                        pollCount = rating.toInt()
                        val bundle = Bundle()
                        val eventPayload: JSONObject =
                            EventPayloadBuilder.create("source", "booth")
                        eventPayload.put("booth id", boothId)
                        eventPayload.put("booth name", exhibitorDetail?.name)
                        eventPayload.put("booth type", exhibitorDetail?.category)
                        eventPayload.put("rating", pollCount)
                        var event = AnalyticsEvent(16)
                        event.logEvent(
                            requireActivity(),
                            AnalyticsModeEnum.AMPLITUDE.toString(),
                            "rate booth",
                            ExhibitorBoothFragment::class.java.simpleName,
                            bundle,
                            eventPayload
                        )
                        val exhibitorRequest = ExhibitorListRequest()
                        exhibitorRequest.rating = pollCount
                        exhibitorRequest.type = resources.getString(R.string.EXHIBITOR_CAPS)
                        exhibitorRequest.typeId = boothId.toString()
                        val payload = Payload(exhibitorRequest)
                        val request = Request(payload)
                        ratingViewModel.rateExhibitor(TokenProvider.getToken(requireContext()), request)

                        ratingViewModel.ratingResponse.removeObservers(this@ExhibitorBoothFragment)
                        ratingViewModel.ratingResponse.observe(requireActivity(), RatingObserver(this@ExhibitorBoothFragment, 0))
                        RxHelper.addTo(
                            ratingViewModel.ratingEvents.hide().subscribe(
                                BoothResponseHandler(this@ExhibitorBoothFragment, 0)
                            ),
                            disposables
                        )

                    }
                }
                println("Checking rating bar - $rating")
            }
        })

        // Both time labels start at 00:00 until the player reports times.
        fragmentDorteRexViewProfileBinding.total.text = "00:00"
        fragmentDorteRexViewProfileBinding.total1.text = "00:00"
        // The inner sheet inside the included bottomSheet layout, starting collapsed.
        bottomSheetBehavior = BottomSheetBehavior.from(fragmentDorteRexViewProfileBinding.bottomSheet.bottomSheet)
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED

        val backgroundView = fragmentDorteRexViewProfileBinding.bottomSheet.nestedView
        val backgroundColor = ContextCompat.getColor(boothContext, R.color.color_e0e0e0)
        val borderColor = ContextCompat.getColor(boothContext, R.color.color_e0e0e0)
        // The sheet's nested view gets a rounded color_e0e0e0 background with a _12sdp radius.
        backgroundView.background = ShapeDrawables.rounded(
            backgroundColor,
            resources.getDimension(R.dimen._12sdp),
            0,
            borderColor,
            0
        )

        // When the theme does not define actionBarSize, appBarHeight stays 0.
        if (requireActivity().theme.resolveAttribute(
                androidx.appcompat.R.attr.actionBarSize,
                tv,
                true
            )
        ) {
            // The action bar's height: the header fades in over it and the cover (ScrollAlphaListener).
            appBarHeight = TypedValue.complexToDimensionPixelSize(
                tv.data,
                resources.displayMetrics
            )
        }

        bottomSheetBehavior.addBottomSheetCallback(DorteRexSheetCallback(this))

        val hightNotch = resources.getDimension(R.dimen._10dp).toInt()
        coverHeight = resources.getDimension(R.dimen._155sdp).toInt()
        ctaCount = resources.getDimension(R.dimen._35sdp).toInt()
        // The inner sheet's notch is fixed at _10dp, not animated like the outer one.
        var params = fragmentDorteRexViewProfileBinding.bottomSheet.relNotch.layoutParams.apply {
            height = hightNotch
        }
        fragmentDorteRexViewProfileBinding.bottomSheet.relNotch.setLayoutParams(params)

        params = fragmentDorteRexViewProfileBinding.imgProfileBg.layoutParams.apply {
            height = coverHeight
        }
        fragmentDorteRexViewProfileBinding.imgProfileBg.setLayoutParams(params)
        // The listener removes itself first, so the height is recorded once, after the first
        // layout pass gives imgCover its real size.
        fragmentDorteRexViewProfileBinding.imgCover.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                try {
                    fragmentDorteRexViewProfileBinding.imgCover.viewTreeObserver.removeOnGlobalLayoutListener(this)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
                coverImageHeight = fragmentDorteRexViewProfileBinding.imgCover.height
            }
        })

        fragmentDorteRexViewProfileBinding.rlMainProfile1.setOnScrollChangeListener(ScrollAlphaListener(this, 0))

        val displaymetrics = Resources.getSystem().displayMetrics

        val height = displaymetrics.heightPixels
        // Screen height minus cover and CTA heights: on a 2400 px screen where _155sdp is 465 px
        // and _35sdp is 105 px, the coordinator is 2400 - 570 = 1830 px tall.
        var layoutParams = fragmentDorteRexViewProfileBinding.coordinatorLayout.layoutParams.apply {
            this.height = (height - (coverHeight + ctaCount))
        }
        fragmentDorteRexViewProfileBinding.coordinatorLayout.setLayoutParams(layoutParams)


        // The tab indicator uses ACCENT_COLOR, like the selected tab's text and icon.
        fragmentDorteRexViewProfileBinding.bottomSheet.tlBoothTabs.setSelectedTabIndicatorColor(
            HDSThemeColorHelper.getColor(
                boothContext,
                getString(R.string.ACCENT_COLOR)
            )
        )

        // Removes itself so the header height is taken only once, from the first layout.
        fragmentDorteRexViewProfileBinding.headerLayout.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                try {
                    fragmentDorteRexViewProfileBinding.headerLayout.viewTreeObserver.removeOnGlobalLayoutListener(
                        this
                    )
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
                sheetStateHeight = fragmentDorteRexViewProfileBinding.headerLayout.height

            }
        })
        // Only presses count, so progress set by code is ignored. Progress 0 to 100 is read as a
        // share of selectedTab: progress 25 with selectedTab 200 gives 25 / 100 × 200 = 50.0,
        // shown by setTimeText as 50 and sent to the htmlLoader page as seek(50.0). activity is
        // read with !!, so it must be present.
        fragmentDorteRexViewProfileBinding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (seekBar.isPressed) {
                    lastLoadedTab = 2
                    val appUtils = AppUtils
                    val duration = appUtils.normalizeNumber("" + selectedTab).toFloat()
                    val currentTime = appUtils.normalizeNumber("" + progress).toFloat() / 100 * duration
                    appUtils.setTimeText(activity!!, currentTime.toInt(), fragmentDorteRexViewProfileBinding.total)
                    fragmentDorteRexViewProfileBinding.htmlLoader.loadUrl("javascript:seek($currentTime);")
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })


        // Team members scroll horizontally.
        layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        fragmentDorteRexViewProfileBinding.rvDetail.layoutManager = layoutManager
        // Loads the next page only once per pass: the callback fires only when the list cannot
        // scroll further in the positive direction and a drag starts. isTeamPageLoading is set before
        // fetchTeamMembers so repeated drag events do not start a second load; it has to be
        // cleared again for later pages to load.
        fragmentDorteRexViewProfileBinding.rvDetail.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // check if the RV has reached the end of list
                if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    teamVisibleCount = layoutManager?.childCount ?: 0
                    teamItemCount = layoutManager?.itemCount ?: 0
                    firstVisibleItem = layoutManager?.findFirstVisibleItemPosition() ?: 0

                    // The three values are read from the layout manager just above; the load goes
                    // ahead once firstVisibleItem plus teamVisibleCount reaches teamItemCount.
                    val cond1 = firstVisibleItem + teamVisibleCount >= teamItemCount
                    var cond2 = isTeamPageLoading
                    val cond3 = hasNextPage

                    if (!cond2 && cond1 && cond3) {
                        isTeamPageLoading = true
                        // teamPage is advanced before fetchTeamMembers runs, so the fetch sees
                        // the new page number.
                        teamPage++
                        fetchTeamMembers()
                    }
                }
            }
        })

        if (expoFpUrl.isNotEmpty()){
            fragmentDorteRexViewProfileBinding.shimmerLayout.visibility = View.VISIBLE
            fragmentDorteRexViewProfileBinding.shimmerLayout.startShimmerAnimation()
        }else{
            fragmentDorteRexViewProfileBinding.shimmerLayout.visibility = View.GONE
        }
        return fragmentDorteRexViewProfileBinding.root
    }

    /**
     * Removes the activity-owned observers of the profile, navigation, team, files and exhibitor
     * central LiveData, and unregisters from EventBus, so socket events stop once the view is
     * gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        profileViewModel.liveData.removeObservers(requireActivity())
        navigationCallViewModel.liveData.removeObservers(requireActivity())
        teamMemberViewModel.liveData.removeObservers(requireActivity())
        filesActionViewModel.liveData.removeObservers(requireActivity())
        exhibitorCentralViewModel.getExhibitorRatingDetail.removeObservers(requireActivity())
        exhibitorCentralViewModel.exhibitorProfile.removeObservers(requireActivity())

        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)


    }

    /**
     * Same cleanup as onCancel. A cancel also dismisses the dialog, so both methods run; clear on
     * an already emptied CompositeDisposable does nothing, so the second pass changes nothing.
     */
    override fun onDismiss(dialog: DialogInterface) {
        isCancelled = true

        profileViewModel.disposables.clear()
        addBookmarkViewModel.disposables.clear()
        removeBookmarkViewModel.disposables.clear()
        ratingViewModel.disposables.clear()
        teamMemberViewModel.disposables.clear()
        filesActionViewModel.disposables.clear()
        exhibitorCentralViewModel.disposables.clear()

        this.dialog!!.window!!.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        super.onDismiss(dialog)
    }

    /**
     * Disposes the fragment's own Rx subscriptions whenever it pauses; the view models'
     * disposables are cleared only in onCancel and onDismiss.
     */
    override fun onPause() {
        disposables.clear()
        super.onPause()
    }

    /**
     * Handles socket events on the main thread. Event data is parsed with Gson into a
     * SocketMessage, and only the channel booth_<event id>_<booth id>, such as booth_12_345 for
     * event 12 and booth 345, is handled. The content type names the room and the payload action
     * the message type; chat messages and deletes, Q&A questions and acceptances, and polls with
     * status LIVE each mark their tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSocketRecieveEvent(event: SocketEvent?) {
        if (event?.data != null) {
            val response = Gson().fromJson(event.data.toString(), SocketMessage::class.java)
            response?.let { it ->
                // Only events on this exhibitor's booth channel are handled
                if (it.channel == "booth_" + EnvironmentConfig.eventId() + "_" + boothId) {

                    val cData = it.content

                    cData?.let { data ->

                        val roomName = if (data.type.isNullOrEmpty()) "" else data.type
                        var messageType = ""

                        data.payload?.let { dData ->
                            if (!dData.action.isNullOrEmpty()) {
                                messageType = dData.action
                            }
                        }


                        //_______________ Chat Added_______________________________________

                        if (!roomName.isNullOrEmpty()) {
                            // Room and action names are compared ignoring case; both MESSAGE and
                            // DELETE mark the LIVE_CHAT tab.
                            if (roomName.equals("CHAT", true)) {

                                if (messageType.equals("MESSAGE", true)) {
                                    showTabNotifier(resources.getString(R.string.LIVE_CHAT))
                                } else if (messageType.equals("DELETE", true)) {
                                    showTabNotifier(resources.getString(R.string.LIVE_CHAT))
                                }
                            }
                        }


                        //_______________ QnA Added_______________________________________
                        if (!roomName.isNullOrEmpty()) {
                            if (roomName.equals("QNA", true)) {
                                when {
                                    messageType.equals("ASK", true) -> {
                                        // Without a spotlight banner, a moderated Q&A marks the
                                        // tab only for spotlight questions and an unmoderated one
                                        // for every question. With a spotlight banner every
                                        // question marks it, since the inner test includes
                                        // hasSpotlightBanner.
                                        val isSpotlight = data.payload?.item?.spotlight == 1
                                        if (!hasSpotlightBanner) {
                                            if (qnaModeration == 1) {
                                                if (isSpotlight) showTabNotifier(
                                                    resources.getString(
                                                        R.string.QNA
                                                    )
                                                )
                                            } else showTabNotifier(resources.getString(R.string.QNA))
                                        } else {
                                            if (isSpotlight || hasSpotlightBanner) {
                                                showTabNotifier(resources.getString(R.string.QNA))
                                            }
                                        }
                                    }
                                    // An accepted question marks the tab only without a spotlight
                                    // banner and with moderation on.
                                    messageType.equals("accept", true) -> {
                                        if (!hasSpotlightBanner && qnaModeration == 1) {
                                            showTabNotifier(resources.getString(R.string.QNA))
                                        }
                                    }
                                }
                            }
                        }


                        //_______________ POLL Added_______________________________________
                        if (!roomName.isNullOrEmpty()) {
                            if (roomName.equals("POLL", true)) {

                                val status = data.payload?.item?.status

                                // The poll status must equal LIVE exactly, case included.
                                if (status == "LIVE") {
                                    showTabNotifier(resources.getString(R.string.POLLS))
                                }
                            }
                        }

                    }

                }
            }
        }
    }

    /**
     * Registers once; onDestroyView unregisters, so events arrive from start until the view is
     * destroyed.
     */
    override fun onStart() {
        super.onStart()
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    /**
     * Skips everything when detached. Otherwise sends the profile request with boothId and
     * tabNames as the category list, asks for the first team page, and attaches the profile
     * LiveData observer (ProfileObserver kind 1) and the profile observable subscription, each
     * once per instance.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val activity = activity
        if (!isAdded || activity == null) return

        val roomsNavigated = ExhibitorListRequest()
        roomsNavigated.exhibitorId = boothId
        roomsNavigated.categoryList = tabNames

        val request = Request(Payload(roomsNavigated))

        val token = TokenProvider.getToken(requireContext())
        // The request is sent before the observer below attaches; a value the LiveData already
        // holds is still delivered once observation begins.
        profileViewModel.fetchProfile(token, boothId, request)
        // The team's first page; later pages load as its list is dragged past its end.
        fetchTeamMembers()

        if (!isFilterApplied) {
            isFilterApplied = true
            profileViewModel.liveData.observe(requireActivity(), ProfileObserver(this, 1))
        }

        if (!isAnimating) {
            isAnimating = true

            // hide() hands out the source as a plain Observable; the subscription joins
            // disposables, which onPause clears.
            val disposable = profileViewModel.observable.hide()
                .subscribe(ScrollAlphaListener(this, 1))

            RxHelper.addTo(disposable, disposables)

        }
    }

    /**
     * roomId must be a decimal integer string, or parsing throws. The value is stored in
     * selectedTab and passed to AppUtils.selectTab along with tabsLayout.
     */
    override fun onRoomSelected(roomId: String?) {
        selectedTab = Integer.parseInt(roomId!!)
        AppUtils.selectTab(requireActivity(), Integer.parseInt(roomId), fragmentDorteRexViewProfileBinding.tabsLayout)
    }

    /**
     * Pager adapter whose pages are built up front: setupTabs fills fragments, getCount returns
     * the count given to the constructor, and as an inner class it reads tabTitles for page
     * titles. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps only the visible page resumed, with the
     * others at most started.
     */
    inner class TabPagerAdapter(
        fm: FragmentManager,
        var tabCount: Int
    ) : FragmentStatePagerAdapter(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        /**
         * Must hold tabCount fragments in page order before the pager asks for items.
         */
        val fragments: ArrayList<Fragment> = ArrayList()

        override fun getCount(): Int = tabCount

        /**
         * Titles come from tabTitles, so the tab text TabLayout builds matches the custom views.
         */
        override fun getPageTitle(position: Int): CharSequence = tabTitles[position]

        override fun getItem(position: Int): Fragment = fragments[position]

        override fun restoreState(state: Parcelable?, loader: ClassLoader?) {
            // Saved page state is not restored
        }

    }

}

/** The booth screen under its original name, as its helpers call it. */
typealias DorteRexViewProfileBottomSheetFragment = ExhibitorBoothFragment
