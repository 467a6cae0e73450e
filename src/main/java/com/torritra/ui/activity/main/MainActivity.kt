/*
 * Hosts the event's main screen: a toolbar with branding, a bottom navigation bar of up to four
 * section tabs, and a pull-up sheet that lists the remaining sections and the user's other events,
 * with one section fragment at a time placed in layout_inflate. onCreate builds one reusable
 * TabsModel template per section name and wires the bar, the sheet and the toolbar clicks. It then
 * calls loadNavigationAndLiveStatus, and the navigate answer leads into fetchStateCall. The
 * state-call observer clears and refills bottomFragmentArray (the first four visible sections) and
 * receptionFragmentArray (the rest), writes event flags to PreferenceStore and builds the menu the
 * first time everything is ready. Live flags for agenda, rooms and lounge arrive from the
 * live-status call and from EventBus socket events; the three set…Live methods badge a bottom item
 * or mark a sheet row and persist the flag, and applyLiveStatuses replays the flags after every
 * rebuild.
 */
package com.torritra.ui.activity.main

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.view.GravityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import base.MainBaseActivity
import base.MultiEventCallback
import booth.VirtualBoothFragment
import bottomnav.BottomNavigationBinding
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torritra.analytics.AnalyticsEnum
import com.torritra.bdc2023.R
import com.torritra.di.Store
import com.torritra.hdscomponents.util.HDSThemeColorHelper
import com.torritra.models.TabsModel
import com.torritra.models.common.Payload
import com.torritra.models.common.Request
import com.torritra.models.livestatus.LiveStatusCallRequest
import com.torritra.models.navigate.NavigateCallRequest
import com.torritra.models.navigate.NavigateCallResponse
import com.torritra.models.navigate.Profile
import com.torritra.models.statecall.MemberGroupItem
import com.torritra.models.statecall.StateCallRequest
import com.torritra.models.statecall.StateCallResponse
import com.torritra.models.welcomevideo.WelcomeItemModel
import com.torritra.models.welcomevideo.WelcomeModel
import com.torritra.ui.activity.WelcomeVideoActivity
import com.torritra.ui.activity.chat.MessageListActivity
import com.torritra.ui.activity.event_list.EventListActivity
import com.torritra.ui.activity.login.LoginActivity
import com.torritra.ui.activity.onboarding.OnBoardingActivity
import com.torritra.ui.activity.profile.ProfileActivity
import com.torritra.ui.activity.scan_lead.ScanLeadActivity
import com.torritra.ui.activity.survey.GeneralSurveyActivity
import com.torritra.ui.fragments.embed_your_app.WebViewFragment
import com.torritra.ui.fragments.mySchedule.MyScheduleViewPagerFragment
import com.torritra.utils.GlideHelper
import com.torritra.viewmodels.event_list.EventListViewModel
import com.torritra.viewmodels.navigation.LiveStatusViewModel
import com.torritra.viewmodels.navigation.NavigationCallViewModel
import com.torritra.viewmodels.quiz.QuizViewModel
import com.torritra.viewmodels.statecall.StateCallViewModel
import com.torritra.viewmodels.user.UserViewModel
import com.torritra.viewmodels.welcomevideo.WelcomeVideoViewModel
import com.pixplicity.sharp.Sharp
import common.TokenProvider
import config.EnvironmentConfig
import app.ui.callbacks.BaseActivity
import databinding.ActivityMainBinding
import engage.EngageFragment
import events.BottomSheetEvent
import events.MessageEvent
import feed.FeedFragment
import fragments.AgendaFragment
import fragments.HappeningNowFragment
import fragments.LeaderboardFragment
import fragments.LoungeFragment
import fragments.PeopleFragment
import fragments.ReceptionFragment
import fragments.RoomsFragment
import app.common.ui.AppUtils
import app.common.ui.PreferenceStore
import helpers.StateRequest
import app.sessionui.GlideImageLoader
import jsonutil.JsonConverter
import listeners.DialogClickListener
import listeners.OnTabClickListener
import notifications.NotificationDialogFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import adapters.TabsAdapter
import socket.SocketEvent
import socket.SocketPayload
import app.support.MultiEventAdapter
import app.main.navigate.NavigateResponseObserver
import app.main.navigate.TimezoneUpdater
import app.net.SocketEmitter
import com.torritra.models.common.CommonResponse
import com.torritra.viewmodels.user.UserTimeZoneViewModel
import socket.SocketManager
import tracking.AnalyticsEvent
import java.lang.reflect.Type
import java.net.URLDecoder
import java.util.Locale
import java.util.TimeZone

class MainActivity : MainBaseActivity("MainActivity"), View.OnClickListener {

    /**
     * Each access casts getBinding() to the activity_main binding again.
     */
    private val binding get() = getBinding() as ActivityMainBinding

    /**
     * Set to this in onCreate; its only reader is the notification dialog, which takes its
     * fragment manager from it.
     */
    private var activity: Activity? = null
    /**
     * Shown from the toolbar's meetings icon and from the MEETINGS case of selectTab, because
     * MEETINGS sections are never added as tabs.
     */
    private var myScheduleFragment: MyScheduleViewPagerFragment? = null
    private var happeningNowFragment: HappeningNowFragment? = null
    /**
     * Replaced whenever navigationCallViewModel.profileData emits. Every visibility check (tabs,
     * subsections, on-site groups, QR code) is evaluated against this value, so tabs built before
     * it arrives treat the user as having no profile.
     */
    @JvmField
    var profile: Profile? = null
    /**
     * Read by the onboarding decision, the welcome-video decision and the first tab build, which
     * waits until this is non-null.
     */
    @JvmField
    var navigateResponse: NavigateCallResponse? = null
    /**
     * Created only when the sheet has at least one tab, so every use goes through a null-safe
     * call.
     */
    private var tabsAdapter: TabsAdapter? = null
    /**
     * Lists the user's other logged-in events in the sheet; viewModel.eventListData feeds it.
     */
    private var eventsAdapterVertical: MultiEventAdapter? = null
    private var bottomNavigationBinding: BottomNavigationBinding? = null
    /**
     * Taken from the first welcome-video item; the value 1 is one of the ways the video can be
     * shown.
     */
    private var welcomeVideoShowAfterLogin = 0
    /**
     * A section's original name (tabOrignalName), from the "NavigateTo" intent extra or from
     * navigateToTab. addTabToNavigation compares each new tab against it to remember where that
     * tab ends up.
     */
    private var pendingNavigateTo: String? = null
    /**
     * Index of the tab to open: into bottomFragmentArray while shouldShowSelectedTab is true, into
     * receptionFragmentArray when it is false.
     */
    private var fragmentToShowIndex = 0
    @JvmField
    var isTabsInitialized = false
    /**
     * Assigned in onCreate; toggleBottomSheet, onBackPressed and the BottomSheetEvent handler read
     * it and must not run before that.
     */
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<*>
    /**
     * Set by navigateToTab just before it selects the last bar item in code, so the selection
     * listener opens the sheet tab directly instead of toggling the sheet; the listener clears it
     * after every selection.
     */
    var isBottomNavSelectionForced = false
    /**
     * Mirrors whether the sheet is in STATE_EXPANDED; the sheet callback updates it on every state
     * change.
     */
    private var isDrawerExpanded = false
    var isLiveStatusPending = false
    /**
     * Comes from the event settings of the last state response that had settings, and is passed to
     * setupGeneralQuiz.
     */
    private var isGeneralQuizVisible = false
    /**
     * Measured height of the bar, used as the distance it slides down when a BottomSheetEvent
     * hides it.
     */
    private var bottomNavHeight = 0
    /**
     * Height of the sheet's drawer content, updated only when the layout reports a different
     * height.
     */
    private var bottomNavOffset = 0f
    /**
     * Milliseconds to wait after hiding the sheet before the bottom bar is shown again.
     */
    private var bottomBarShowDelay: Long = 10
    /**
     * Both are created in onCreate; toggleBottomSheet posts the runnable on this handler.
     */
    private lateinit var handlerToShowBottomBar: Handler
    private lateinit var runnableToShowBottomBar: Runnable
    /**
     * Set when onboarding returns RESULT_OK. It stops onboarding from being launched again and
     * makes onNavigateDataReady force a new state call.
     */
    private var onboardingResultReceived = false
    /**
     * True while a general survey or quiz is still open to the user; it decides whether onResume
     * asks for the quiz list again.
     */
    private var hasGeneralSurvey = false
    /**
     * The last bar item the user picked, not counting scan leads. It is restored after the
     * scan-leads screen opens and when back closes the sheet.
     */
    private var selectedBottomNavIndex = 0
    /**
     * Set when a real tab on the bar is picked and cleared by resetBottomNavSelection. Back
     * handling uses it to choose between restoring the bar selection and leaving every item
     * unchecked.
     */
    private var isMoreTabActive = false
    private var loungeFragment: LoungeFragment? = null
    /**
     * Shown for the VIRTUAL_BOOTH section.
     */
    private var dorteRexFragment: VirtualBoothFragment? = null
    private var peopleFragment: PeopleFragment? = null
    private var roomsFragment: RoomsFragment? = null
    private var leaderboardFragment: LeaderboardFragment? = null
    private var agendaFragment: AgendaFragment? = null
    private var engageFragment: EngageFragment? = null
    private var eventFeedFragment: FeedFragment? = null
    private var receptionFragment: ReceptionFragment? = null

    private val stateCallViewModel: StateCallViewModel by viewModels()
    private val quizViewModel: QuizViewModel by viewModels()
    /**
     * The changed JVM getter name keeps the delegate's generated getter from clashing with the
     * public getNavigationCallViewModel() below.
     */
    @get:JvmName("navigationCallViewModelDelegate")
    private val navigationCallViewModel: NavigationCallViewModel by viewModels()
    /**
     * Renamed for the same reason as above, because getLiveStatusViewModel() is declared below.
     */
    @get:JvmName("liveStatusViewModelDelegate")
    private val liveStatusViewModel: LiveStatusViewModel by viewModels()

    /**
     * Templates keyed by eventSectionMetaName. Each state response copies a template into a new
     * TabsModel that shares the template's fragment. The templates are built only in onCreate, so
     * a VIRTUAL_BOOTH or PEOPLE entry that the response loop removes stays removed for the life of
     * the activity.
     */
    private val allTabsByName = HashMap<String, TabsModel>()
    /**
     * Filled by addTabToNavigation with at most four tabs. A menu item's id equals its index here,
     * which is how the selection listener tells a real tab apart from the fifth item.
     */
    private val bottomFragmentArray = ArrayList<TabsModel>()
    /**
     * Tabs beyond the first four, shown as rows of rvReceptionTabs in the sheet; the adapter holds
     * this same list object.
     */
    private val receptionFragmentArray = ArrayList<TabsModel>()
    /**
     * These three lists are filled in step for each visible PEOPLE subsection, so index i of each
     * refers to the same subsection. fetchStateCall clears them on every response, and the getters
     * below return these same objects.
     */
    private var subsectionIds: ArrayList<String> = ArrayList()
    private var subsectionLabels: ArrayList<String> = ArrayList()
    private var subsectionSortOrders: ArrayList<String> = ArrayList()
    /**
     * Loads the events behind the drawer's event list.
     */
    val viewModel: EventListViewModel by viewModels()

    //WelcomeVideo and Onboarding Flow
    private val EMPTY_JSON_ARRAY = "[[]]"
    /**
     * Both come from the first parsed welcome-video item and are passed to WelcomeVideoActivity as
     * SESSION_VIDEO_TYPE and SESSION_VIDEO_ID.
     */
    private var welcomeVideoType = ""
    private var welcomeVideoLink = ""
    private val welcomeVideoViewModel: WelcomeVideoViewModel by viewModels()
    /**
     * Keeps the last non-empty welcomeVideo setting, so a later response without one does not
     * clear it.
     */
    private var welcomeVideoJson = ""
    /**
     * onActivityResult matches this code to recognise the onboarding result.
     */
    private val ONBOARDING_REQUEST_CODE = 100

    @get:JvmName("userViewModelDelegate")
    private val userViewModel: UserViewModel by viewModels()

    /**
     * True means the pending tab is on the bar and refreshBottomTabs opens
     * bottomFragmentArray[fragmentToShowIndex]. False means the tab is in the sheet and
     * setupReceptionTabsAdapter selects it. It starts true with index 0, so without a pending tab
     * the first bar tab opens.
     */
    private var shouldShowSelectedTab = true

    /**
     * From the TAG_ENTITY_SOURCE extra; showFragment copies it into every shown fragment that
     * already has an arguments bundle.
     */
    private var entitySource = ""

    /**
     * Tracks whether BottomSheetEvent last slid the bar in or out, so repeated events with the
     * same visibility do not animate again.
     */
    private var isBottomBarShown = true

    @JvmField
    var socketEmitter: SocketEmitter? = null
    /**
     * Built on first access with the application context; the disconnect in onDestroy also counts
     * as an access.
     */
    private val eventSocket by lazy { SocketManager(applicationContext) }
    private val userTimeZoneViewModel: UserTimeZoneViewModel by viewModels()

    companion object {
        const val ZERO_VALUE = 0

        /** A state-call answer delivered from outside goes through the screen's own handling. */
        @JvmStatic
        fun onStateCallResult(activity: MainActivity, initial: Boolean, response: CommonResponse<StateCallResponse>) {
            // LiveData.setValue must be called on the main thread. It hands the response to
            // whatever observer fetchStateCall registered last, and that observer uses the force
            // flag of that latest call.
            activity.stateCallViewModel.stateCallResponse.value = response
        }
    }

    /** The event's socket, connected on first use. */
    fun getSocketManager(): SocketManager = eventSocket.also { it.connect() }

    /**
     * MyMeetings visibility depends on the profile, so it is recomputed once a profile arrives.
     */
    fun onProfileLoaded() = updateMyMeetingsVisibility()

    /** After onboarding the state call is sent again with force. */
    fun onNavigateDataReady() {
        if (onboardingResultReceived) fetchStateCall(true)
    }

    /** Loads the backend's time zones; the updater saves the user's. */
    fun requestTimeZones(updater: TimezoneUpdater) {
        // The observer is added before the request so the answer reaches the updater; each call
        // adds one more observer.
        userTimeZoneViewModel.timeZonesResponse.observe(this, updater)
        userTimeZoneViewModel.getTimeZones()
    }

    /**
     * Redraws the toolbar from three values that fetchStateCall stores: the logo file name,
     * whether the logo is enabled and whether the platform branding is on.
     */
    fun updateEventLogoAndBranding(){
        val eventLogo = PreferenceStore.get(this)?.getString("EVENT_LOGO_IN_NAV", "") ?: ""
        val showEventLogo = PreferenceStore.get(this)?.getBoolean("ENABLE_EVENT_LOGO_IN_NAV", false) ?: false
        // If no store is returned the branding counts as off, although a store without the key
        // counts it as on.
        val isTorritraBrandingOn = PreferenceStore.get(this)?.getBoolean("IS_TORRITRA_BRANDING_ON", true) ?: false

        if (eventLogo.isNotEmpty() && showEventLogo) {
            // The URL is the image base URL, then "logo", the organiser id, a fixed 300 segment
            // and the stored file name.
            val eventLogoUrl = "${Store.imageBaseUrl}logo/${EnvironmentConfig.organiserId}/300/$eventLogo"
            val eventLogoView = binding.ivEventLogo
            val eventLogoContext = binding.ivEventLogo.context
            eventLogoContext?.let {
                eventLogoView?.let {
                    GlideImageLoader.load(eventLogoContext, eventLogoUrl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(eventLogoView)
                }
            }
        }

        // The four branches cover every combination. For example, branding on with the logo
        // enabled shows only the event logo; both off hides the platform logo, the event logo and
        // the title.
        if (isTorritraBrandingOn && showEventLogo.not()) {
            binding.ivTorritraLogo.visibility = View.VISIBLE
            binding.ivEventLogo.visibility = View.GONE
            binding.toolBarTitle.visibility = View.VISIBLE
        } else if (isTorritraBrandingOn && showEventLogo) {
            binding.ivTorritraLogo.visibility = View.GONE
            binding.ivEventLogo.visibility = View.VISIBLE
            binding.toolBarTitle.visibility = View.GONE
        } else if (isTorritraBrandingOn.not() && showEventLogo.not()) {
            binding.ivTorritraLogo.visibility = View.GONE
            binding.ivEventLogo.visibility = View.GONE
            binding.toolBarTitle.visibility = View.GONE
        } else if (isTorritraBrandingOn.not() && showEventLogo) {
            binding.ivTorritraLogo.visibility = View.GONE
            binding.ivEventLogo.visibility = View.VISIBLE
            binding.toolBarTitle.visibility = View.GONE
        }
        // The anchor shows the exit icon only when neither the branding nor the logo is shown;
        // otherwise it shows the arrow.
        if (isTorritraBrandingOn.not() && showEventLogo.not()) {
            binding.ivNavigationAnchor.setImageResource(R.drawable.ic_u_exit)
        } else binding.ivNavigationAnchor.setImageResource(R.drawable.ic_arrow_right)
    }

    /**
     * singleOrNull gives null when a section is missing or appears more than once, and both cases
     * count as not visible. fetchStateCall uses this method to allow HAPPENING_NOW only when
     * agenda, rooms or lounge is open to the user.
     */
    fun isAnyTabVisibleToUser(): Boolean {
        val isAgendaVisible = getTabs(stateCallResponse)
            ?.singleOrNull { it?.eventSectionMetaName == "AGENDA" }
            ?.let { isVisibleTo(it.visibleTo, profile) } ?: false
        val isRoomsVisible = getTabs(stateCallResponse)
            ?.singleOrNull { it?.eventSectionMetaName == "ROOMS" }
            ?.let { isVisibleTo(it.visibleTo, profile) } ?: false
        val isLoungeVisible = getTabs(stateCallResponse)
            ?.singleOrNull { it?.eventSectionMetaName == "LOUNGE" }
            ?.let { isVisibleTo(it.visibleTo, profile) } ?: false

        return isAgendaVisible || isRoomsVisible || isLoungeVisible
    }

    /**
     * Does nothing until a state response is stored. The icon stays visible when either AGENDA or
     * MEETINGS is visible to the current profile, so it remains the way to reach meetings, which
     * never become a tab.
     */
    fun updateMyMeetingsVisibility() {
        if (stateCallResponse != null) {
            val isAgendaVisible = getTabs(stateCallResponse)
                ?.singleOrNull { it?.eventSectionMetaName == "AGENDA" }
                ?.let { isVisibleTo(it.visibleTo, profile) } ?: false
            val isMeetingsVisible = getTabs(stateCallResponse)
                ?.singleOrNull { it?.eventSectionMetaName == "MEETINGS" }
                ?.let { isVisibleTo(it.visibleTo, profile) } ?: false
            if (!isAgendaVisible && !isMeetingsVisible) {
                binding.imgMyMeetings.visibility = View.GONE
            } else {
                binding.imgMyMeetings.visibility = View.VISIBLE
            }
        }
    }

    /**
     * True when any of the profile's group ids matches exactly one member group whose attendance
     * type is on_site in any case. For example, profile groups ["7"] and memberGroup [{id "7",
     * "ON_SITE"}] give true. Two entries with id "7" would make singleOrNull return null for that
     * group.
     */
    fun isOnSiteUser(memberGroup: List<MemberGroupItem?>?): Boolean {
        if (profile != null) {
            if (!profile?.groups.isNullOrEmpty() && !memberGroup.isNullOrEmpty()) {
                val userGroups = profile?.groups ?: emptyList()
                for (i in userGroups.indices) {
                    val group = memberGroup.singleOrNull {
                        (it?.id ?: "") == userGroups[i] &&
                                (it?.attendanceType ?: "").equals("on_site", ignoreCase = true)
                    }
                    if (group != null) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Opens the pending tab, then appends menu items. addBottomMenuItem skips any index the menu
     * already has, so a repeated call from navigateToTab only reopens the tab. Items are added in
     * ascending index order, which that skip depends on.
     */
    fun refreshBottomTabs() {
        if (bottomFragmentArray.isNotEmpty()) {
            // Opens the tab that was requested before the tabs were built
            if (shouldShowSelectedTab) {
                openTab(bottomFragmentArray[fragmentToShowIndex])
            }

            // The first icon is tinted with the accent color at full opacity; later icons use the
            // primary font color at half opacity.
            if (bottomFragmentArray.size >= 1) {
                loadAccentColorIcon(bottomFragmentArray[0].iconSvg)?.let {
                    addBottomMenuItem(
                        0, bottomFragmentArray[0].tabName, it
                    )
                }
            }
            if (bottomFragmentArray.size >= 2) {
                loadPrimaryColorIcon(bottomFragmentArray[1].iconSvg)?.let {
                    addBottomMenuItem(
                        1, bottomFragmentArray[1].tabName, it
                    )
                }
            }
            if (bottomFragmentArray.size >= 3) {
                loadPrimaryColorIcon(bottomFragmentArray[2].iconSvg)?.let {
                    addBottomMenuItem(
                        2, bottomFragmentArray[2].tabName, it
                    )
                }
            }
            // addTabToNavigation stops filling the bar at four tabs, so the bar item for the
            // overflow comes from the reception checks below.
            if (bottomFragmentArray.size == 4) {
                loadPrimaryColorIcon(bottomFragmentArray[3].iconSvg)?.let {
                    addBottomMenuItem(
                        3, bottomFragmentArray[3].tabName, it
                    )
                }
            } else if (bottomFragmentArray.size > 4) {
                ContextCompat.getDrawable(this, R.drawable.ic_more)?.let {
                    addBottomMenuItem(
                        4, getString(R.string.MORE), it
                    )
                }
            }
            // Example: four bar tabs and one sheet tab give a fifth item named after that tab, and
            // four bar tabs with three sheet tabs give a fifth item labelled MORE. Either way,
            // picking item 4 toggles the sheet, because its id is not below
            // bottomFragmentArray.size.
            if (receptionFragmentArray.size == 1 && bottomFragmentArray.size == 4) {
                loadPrimaryColorIcon(receptionFragmentArray[0].iconSvg)?.let {
                    addBottomMenuItem(4, receptionFragmentArray[0].tabName, it)
                }
            } else if (receptionFragmentArray.size >= 1 && bottomFragmentArray.size >= 4) {
                ContextCompat.getDrawable(this, R.drawable.ic_more)?.let {
                    addBottomMenuItem(4, getString(R.string.MORE), it)
                }
            } else if (receptionFragmentArray.size >= 1 && bottomFragmentArray.size > 0 && bottomFragmentArray.size <= 4) {
                ContextCompat.getDrawable(this, R.drawable.ic_more)?.let {
                    addBottomMenuItem(bottomFragmentArray.size - 1, getString(R.string.MORE), it)
                }
            } else if (receptionFragmentArray.size >= 1 && bottomFragmentArray.size == 0) {
                ContextCompat.getDrawable(this, R.drawable.ic_more)?.let {
                    addBottomMenuItem(0, getString(R.string.MORE), it)
                }
            } else if (receptionFragmentArray.size == 1 && bottomFragmentArray.size == 0) {
                bottomFragmentArray.add(receptionFragmentArray[0])
                loadPrimaryColorIcon(bottomFragmentArray[bottomFragmentArray.size - 1].iconSvg)?.let {
                    addBottomMenuItem(
                        bottomFragmentArray.size - 1, bottomFragmentArray[bottomFragmentArray.size - 1].tabName, it
                    )
                }
            }
        }

        // Re-apply live status indicators for agenda, rooms and lounge
        applyLiveStatuses()
    }

    /**
     * The item id and the position are both itemIndex, and order 0 keeps insertion order. The add
     * is skipped when the menu already has more than itemIndex items, which makes repeat calls
     * harmless.
     */
    private fun addBottomMenuItem(itemIndex: Int, title: String?, icon: Drawable) {
        if (binding.staticBottomNavigationView.bottomNav.menu.size() <= itemIndex) {
            binding.staticBottomNavigationView.bottomNav.menu.add(0, itemIndex, 0, title).icon = icon
        }
    }

    /**
     * Returns the fragment tagged with the oldest back-stack entry's name, not the top one.
     * showFragment names each entry after its tag, so this is the first fragment shown in this
     * session.
     */
    private fun getCurrentFragment(): Fragment? {
        val fragmentManager = supportFragmentManager
        return if (fragmentManager.backStackEntryCount == 0) {
            null
        } else fragmentManager.findFragmentByTag(
            fragmentManager.getBackStackEntryAt(0).name
        )
    }

    /**
     * GONE removes the bar from layout, unlike BottomSheetEvent, which only slides it by
     * translation.
     */
    fun setBottomBarVisible(isVisible: Boolean) {
        if (isVisible) binding.staticBottomNavigationView.layoutBottomNavigation.visibility = View.VISIBLE
        else binding.staticBottomNavigationView.layoutBottomNavigation.visibility = View.GONE
    }

    /**
     * The bar takes priority: if LOUNGE is on the bar it gets the badge, otherwise its sheet row's
     * isLive flag is set and only that row is redrawn. The flag is written to PreferenceStore only
     * when the tab exists in one of the lists, so applyLiveStatuses can replay it after a rebuild.
     */
    fun setLoungeLive(loungeLive: Boolean) {
        val bottomIndex =
            bottomFragmentArray.indexOfFirst { it.tabOrignalName.trim() == "LOUNGE" }
        val receptionIndex =
            receptionFragmentArray.indexOfFirst { it.tabOrignalName.trim() == "LOUNGE" }

        if (bottomIndex != -1) {
            showLiveBadge(bottomIndex, loungeLive)
            PreferenceStore.getInstance(this)?.putBoolean("LOUNGE_IS_LIVE", loungeLive)
        } else if (receptionIndex != -1) {
            receptionFragmentArray[receptionIndex].isLive = loungeLive

            PreferenceStore.getInstance(this)?.putBoolean("LOUNGE_IS_LIVE", loungeLive)
            tabsAdapter?.notifyItemChanged(receptionIndex)
        }
    }

    /**
     * Change animations are turned off so the notifyItemChanged calls made for live flags redraw a
     * row without a cross-fade.
     */
    private fun setupReceptionTabsAdapter() {
        val itemAnimator = binding.rvReceptionTabs.itemAnimator
        if (itemAnimator != null && itemAnimator is SimpleItemAnimator) {
            itemAnimator.supportsChangeAnimations = false
        }
        binding.rvReceptionTabs.itemAnimator?.changeDuration = 0

        if (receptionFragmentArray.isNotEmpty()) {
            // A tapped row drops TAG_ENTITY_RESPONSE_DATA from the intent first, so showFragment
            // does not attach that entity payload to the chosen section.
            tabsAdapter = TabsAdapter(receptionFragmentArray, this, object : OnTabClickListener {
                override fun onClick(position: Int, tabModel: TabsModel) {
                    intent?.removeExtra("TAG_ENTITY_RESPONSE_DATA")
                    selectTab(tabModel)
                }
            })
            binding.rvReceptionTabs.adapter = tabsAdapter
        }
        // The pending tab landed in the sheet, and addTabToNavigation stored its sheet index in
        // fragmentToShowIndex.
        if (pendingNavigateTo != null && !shouldShowSelectedTab) {
            selectTab(receptionFragmentArray[fragmentToShowIndex])
        }
        // New rows start without live flags, so the stored ones are applied again.
        applyLiveStatuses()
    }

    /**
     * Adds an animated "LIVE" badge to bottom item `position`. It does nothing when isLive is
     * false or the menu view is not laid out yet, except to remove the badge that the item had,
     * which a new badge replaces.
     */
    fun showLiveBadge(position: Int, isLive: Boolean) {
        val bottomNav = binding.staticBottomNavigationView.bottomNav
        ((bottomNav.getChildAt(0) as? BottomNavigationMenuView)?.getChildAt(position) as? BottomNavigationItemView)
            ?.let { item -> item.findViewById<View>(R.id.liveBadge)?.let(item::removeView) }
        // A BottomNavigationView's first child is its menu view, whose children are the item views
        // in menu order.
        if (isLive && bottomNav.getChildAt(0) != null) {
            val bottomNavigationMenuView = bottomNav.getChildAt(0) as BottomNavigationMenuView
            if (bottomNavigationMenuView.childCount > position) {
                val itemView = bottomNavigationMenuView.getChildAt(position) as BottomNavigationItemView
                // getBadge returns only an existing badge, so the gravity is changed only when the
                // item already has one.
                bottomNav.getBadge(position)?.badgeGravity = BadgeDrawable.TOP_START
                val badgeView = LayoutInflater.from(this)
                    .inflate(R.layout.notification_badge, itemView, false)
                val ripple = badgeView.findViewById<LottieAnimationView>(R.id.ripple)
                val frame = badgeView.findViewById<FrameLayout>(R.id.frame)
                // The badge frame's start padding is chosen from the number of bar tabs and from
                // whether the sheet has tabs; with any other count the layout's padding stays.
                if (bottomFragmentArray.size == 1) {
                    frame.setPaddingRelative(130, 0, 0, 0)
                } else if (bottomFragmentArray.size == 2) {
                    frame.setPaddingRelative(130, 0, 0, 0)
                } else if (bottomFragmentArray.size == 3) {
                    frame.setPaddingRelative(70, 0, 0, 0)
                } else if (bottomFragmentArray.size == 4 && receptionFragmentArray.size >= 1) {
                    frame.setPaddingRelative(30, 0, 0, 0)
                } else if (bottomFragmentArray.size == 4 && receptionFragmentArray.size == 0) {
                    frame.setPaddingRelative(50, 0, 0, 0)
                }
                badgeView.findViewById<TextView>(R.id.notifications_badge)?.text = getString(R.string.LIVE)
                // Grows from nothing to full size around the frame's bottom-right corner over 250
                // ms and keeps the end state.
                val scaleAnimation = ScaleAnimation(
                    0f, 1f, 0f, 1f,
                    Animation.RELATIVE_TO_SELF, 1f,
                    Animation.RELATIVE_TO_SELF, 1f
                )
                scaleAnimation.fillAfter = true
                scaleAnimation.duration = 250
                frame?.startAnimation(scaleAnimation)
                // After 3 seconds the "LIVE" label frame is hidden and the Lottie ripple in the
                // same badge plays instead.
                Handler(Looper.getMainLooper()).postDelayed({
                    frame?.clearAnimation()
                    frame?.visibility = View.GONE
                    ripple?.visibility = View.VISIBLE
                    ripple?.playAnimation()
                }, 3000)
                ((bottomNav.getChildAt(0) as BottomNavigationMenuView)
                    .getChildAt(position) as BottomNavigationItemView).addView(badgeView)
            }
        }
    }

    private fun collapseBottomSheet() {
        // Hides the sheet completely; toggleBottomSheet treats STATE_HIDDEN as closed and
        // onBackPressed treats it as the resting state.
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
    }

    /**
     * The icon arrives URL-encoded, so URLDecoder also turns any '+' into a space. Every
     * currentcolor fill becomes the theme's primary font color, and every self-closing tag gets
     * half opacity, so <path d="M0"/> becomes <path d="M0" fill-opacity="0.5"/>. Any failure to
     * decode or parse returns null, and refreshBottomTabs then leaves that item out.
     */
    fun loadPrimaryColorIcon(svgString: String): Drawable? {
        return try {
            val clrString = URLDecoder.decode(svgString, "UTF-8")
            val primaryColor = HDSThemeColorHelper.getColorHex(
                this,
                getString(R.string.PRIMARY_FONT_COLOR)
            )
            val svgWithColor = clrString
                .replace("fill=\"currentcolor\"", "fill=\"$primaryColor\"", ignoreCase = true)
                .replace("/>", " fill-opacity=\"0.5\"/>")
            Sharp.loadString(svgWithColor).drawable
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Same recoloring with the accent color and without the opacity change; only the first bar
     * item uses it.
     */
    fun loadAccentColorIcon(svgString: String): Drawable? {
        return try {
            val clrString = URLDecoder.decode(svgString, "UTF-8")
            val accentColor =
                HDSThemeColorHelper.getColorHex(this, getString(R.string.ACCENT_COLOR))
            val svgWithColor = clrString
                .replace("fill=\"currentcolor\"", "fill=\"$accentColor\"", ignoreCase = true)
            Sharp.loadString(svgWithColor).drawable
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Replays the stored flags; each setter badges or marks the tab if it exists and writes the
     * same flag back.
     */
    private fun applyLiveStatuses() {
        val preferenceStore = PreferenceStore.getInstance(this)
        setAgendaLive(preferenceStore?.getBoolean("AGENDA_IS_LIVE", false) ?: false)
        setRoomsLive(preferenceStore?.getBoolean("ROOM_IS_LIVE", false) ?: false)
        setLoungeLive(preferenceStore?.getBoolean("LOUNGE_IS_LIVE", false) ?: false)
    }

    /**
     * Sends the state call and replaces its observers. force=false is the first load, where
     * onboarding may start. force=true comes after onboarding and also handles preview data.
     */
    fun fetchStateCall(force: Boolean) {
        val stateCallRequestPayload = StateCallRequest()
        stateCallRequestPayload.source = "COMMUNITY"
        stateCallRequestPayload.event_id = EnvironmentConfig.eventId()
        stateCallRequestPayload.app_version = "1.0.0"
        stateCallRequestPayload.device_type = "ANDROID"
        // A language setting that is not a whole number falls back to 34.
        stateCallRequestPayload.language = EnvironmentConfig.language().toIntOrNull() ?: 34
        val payload = Payload(stateCallRequestPayload)
        val request = Request(payload)
        request.payload = payload
        stateCallViewModel.getStateCall(force, EnvironmentConfig.eventId(), request)
        // One observer each: the previous call's go, so a response is handled once.
        stateCallViewModel.stateCallResponse.removeObservers(this)
        stateCallViewModel.error.removeObservers(this)
        // Every response rebuilds the tab lists and subsection lists from empty and rewrites the
        // PreferenceStore flags the rest of the app reads.
        stateCallViewModel.stateCallResponse.observe(this) { response ->
            PreferenceStore.get(this)?.putString("ON_SITE_GROUPS", "")
            bottomFragmentArray.clear()
            receptionFragmentArray.clear()
            dorteRexSubsectionLabels.clear()
            subsectionIds.clear()
            subsectionLabels.clear()
            subsectionSortOrders.clear()
            // Forced calls come after onboarding has finished, so only the first load decides
            // whether to start it.
            if (!force) {
                val onboardingDone = navigateResponse?.profile?.onboardingDone
                val showOnboarding = navigateResponse?.showOnboarding
                // Onboarding is shown when it is pending, or when language or timezone need to be picked
                val shouldStartOnboarding =
                    ((onboardingDone.equals("NO") || navigateResponse?.profile?.onboardingDone == null) &&
                            navigateResponse?.showOnboarding == true) ||
                            (navigateResponse?.profile?.onboardingDone.equals("NO") &&
                                    showOnboarding == false &&
                                    ((response.success?.data?.supportedLanguages?.size ?: 0) > 1 ||
                                            response.success?.data?.eventSettings?.timezone?.name.let {
                                                it != null && it != TimeZone.getDefault().id
                                            }))
                // onboardingResultReceived stops a second launch after onboarding returns.
                // IS_ONBOARD_STARTED also suppresses the welcome video further down.
                if (shouldStartOnboarding && !onboardingResultReceived) {
                    PreferenceStore.get(this)?.putBoolean("IS_ONBOARD_STARTED", true)
                    val bundle = Bundle()
                    val jsonObject = JSONObject()
                    AnalyticsEvent().logEvent(
                        this,
                        AnalyticsEnum.AnalyticsModeEnum.AMPLITUDE.toString(),
                        "start onboarding",
                        "MainActivity",
                        bundle,
                        jsonObject
                    )
                    val onboardingIntent = Intent(applicationContext, OnBoardingActivity::class.java)
                    // The two flags bring an existing OnBoardingActivity to the top and close
                    // anything above it, instead of stacking a second copy.
                    onboardingIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    onboardingIntent.putExtra("onBoardingEnabled", navigateResponse?.showOnboarding ?: false)
                    startActivityForResult(onboardingIntent, ONBOARDING_REQUEST_CODE)
                }
            }
            // All three flags are reset for this event id before the loop. Only sections present
            // in this response set them back to true through setSubTabVisibility, so a section
            // that is missing stays hidden.
            PreferenceStore.get(this)?.putBoolean("SPEAKERS_TAB_VISIBILITY${EnvironmentConfig.eventId()}", false)
            PreferenceStore.get(this)?.putBoolean("ATTENDEES_TAB_VISIBILITY${EnvironmentConfig.eventId()}", false)
            PreferenceStore.get(this)?.putBoolean("BOOTHS_TAB_VISIBILITY${EnvironmentConfig.eventId()}", false)
            if (response.error == null) {
                // The response is stored even when it belongs to another event id; in that case
                // the check below skips everything else.
                stateCallResponse = response.success?.data
                if (stateCallResponse != null && stateCallResponse?.eventId == EnvironmentConfig.eventId()) {
                    val memberGroups = stateCallResponse?.memberGroup
                    PreferenceStore.get(this)?.putString("EVENT_NAME", stateCallResponse?.eventName)
                    // A missing isPoweredBy counts as 1, which turns the branding on; a missing
                    // enableEventLogoInNavigation counts as off.
                    PreferenceStore.get(this)?.putBoolean(
                        "IS_TORRITRA_BRANDING_ON",
                        (stateCallResponse?.eventSettings?.isPoweredBy ?: 1) == 1
                    )
                    PreferenceStore.get(this)?.putBoolean(
                        "ENABLE_EVENT_LOGO_IN_NAV",
                        (stateCallResponse?.eventSettings?.enableEventLogoInNavigation ?: 0) == 1
                    )
                    if ((stateCallResponse?.eventData?.size ?: 0) > 0) {
                        // The logo is the single eventData entry with a non-empty file name and
                        // position "1"; no such entry, or more than one, stores an empty name.
                        val eventLogo = stateCallResponse?.eventData?.singleOrNull {
                            !it?.imgFileName.isNullOrEmpty() && (it?.position ?: "") == "1"
                        }?.imgFileName ?: ""
                        PreferenceStore.getInstance(this)?.putString("EVENT_LOGO_IN_NAV", eventLogo)
                    } else {
                        PreferenceStore.get(this)?.putString("EVENT_LOGO_IN_NAV", "")
                    }
                    // Redraws the toolbar right away from the values just stored.
                    updateEventLogoAndBranding()
                    if (!memberGroups.isNullOrEmpty()) {
                        val onSiteGroups = StringBuilder("")
                        // Stores the on_site group ids joined by commas. For example, groups {a,
                        // on_site}, {b, virtual} and {c, ON_SITE} store "a,c", because the type is
                        // lowercased with Locale.ROOT before the comparison.
                        memberGroups.filter {
                            it?.attendanceType?.lowercase(Locale.ROOT).equals("on_site")
                        }.joinTo(onSiteGroups, ",") { it?.id.orEmpty() }
                        PreferenceStore.getInstance(this)?.putString("ON_SITE_GROUPS", onSiteGroups.toString())
                    } else {
                        PreferenceStore.getInstance(this)?.putString("ON_SITE_GROUPS", "")
                    }
                    val isPhysicalMeet = stateCallResponse?.isPhysicalMeet == "1"
                    PreferenceStore.getInstance(this)?.putBoolean("IS_PHYSICAL_MEET", isPhysicalMeet)
                    val eventMemberGroups = stateCallResponse?.memberGroup
                    // This loop only ever sets isShowQrCode to true, when one of the user's groups
                    // is an on-site group with isShowQr 1. The value that is stored right after is
                    // whatever isShowQrCode holds at that point.
                    val userProfile = profile
                    if (userProfile != null) {
                        val userGroups = userProfile.groups
                        if (!userGroups.isNullOrEmpty() && !eventMemberGroups.isNullOrEmpty()) {
                            for (i in userGroups.indices) {
                                val group = eventMemberGroups.singleOrNull {
                                    (it?.id ?: "") == userGroups[i] &&
                                            (it?.attendanceType ?: "").equals("on_site", ignoreCase = true)
                                }
                                if (group != null && group.isShowQr == 1) {
                                    isShowQrCode = true
                                    break
                                }
                            }
                        }
                    }
                    PreferenceStore.getInstance(this)?.putBoolean("IS_SHOW_QR_CODE", isShowQrCode)
                    updateMyMeetingsVisibility()
                    val tabs = getTabs(stateCallResponse)
                    if (!tabs.isNullOrEmpty()) {
                        for (index in tabs?.indices ?: emptyList()) {
                            val item = tabs?.get(index)
                            if (item?.eventSectionMetaName == "MEETINGS") {
                                PreferenceStore.getInstance(this)?.putString("MEETING_TAB_TITLE", item?.label)
                            }
                            if (item?.eventSectionMetaName == "AGENDA") {
                                PreferenceStore.getInstance(this)?.putString("SCHEDULE_TAB_TITLE", item?.label)
                            }
                        }
                    }
                    if (!getTabs(stateCallResponse).isNullOrEmpty()) {
                        // Walks the sections in response order. Each section with a template
                        // becomes a fresh TabsModel: label, icon, embed code, file name and id
                        // come from the section, while the fragment is the template's.
                        for (index in getTabs(stateCallResponse)?.indices ?: emptyList()) {
                            val item = getTabs(stateCallResponse)?.get(index)
                            val sectionName = item?.eventSectionMetaName ?: ""
                            // The id is eventSectionMetaId, else integratedAppId, else "0".
                            // String.toInt throws on a value that is not a whole number, and
                            // nothing here catches it.
                            val tabId = (item?.eventSectionMetaId ?: item?.integratedAppId ?: "0").toInt()
                            if (allTabsByName.containsKey(sectionName)) {
                                val baseTab = allTabsByName.getValue(sectionName)
                                val tabModel = TabsModel(baseTab.tabName, baseTab.tabFragment)
                                tabModel.tabId = tabId
                                tabModel.tabOrignalName = sectionName
                                if (!item?.label.isNullOrEmpty()) {
                                    tabModel.tabName = item?.label ?: ""
                                }
                                if (!item?.svgIcon.isNullOrEmpty()) {
                                    tabModel.iconSvg = item?.svgIcon ?: ""
                                }
                                tabModel.embedCode = item?.embedCode ?: ""
                                tabModel.fileName = item?.fileName ?: ""
                                tabModel.id = item?.id ?: ""
                                var isTabVisible = isVisibleTo(item?.visibleTo, getProfile())
                                // MEETINGS is never a tab; it is reached through the toolbar's
                                // meetings icon.
                                if (isTabVisible && item?.eventSectionMetaName == "MEETINGS") {
                                    isTabVisible = false
                                }
                                // These values are the same for every section, but they are
                                // computed and stored again on each pass.
                                val isHybrid = getStateCallResponse()?.eventType == "HYBRID"
                                val isInPerson = getStateCallResponse()?.eventType == "IN_PERSON"
                                val isOnSite = isOnSiteUser(getStateCallResponse()?.memberGroup)
                                PreferenceStore.get(this)?.putBoolean("IS_HYBRID", isHybrid)
                                PreferenceStore.get(this)?.putBoolean("IS_IN_PERSON", isInPerson)
                                PreferenceStore.get(this)?.putBoolean("IS_ON_SITE", isOnSite)
                                // Exhibitors of hybrid or in-person events keep hidden tabs and scan leads
                                val isExhibitorTabAllowed = (isHybrid || isInPerson) &&
                                        getProfile()?.exhibitorId != null &&
                                        getProfile()?.exhibitorId != 0
                                // Whatever the outer condition, a tab is added only when
                                // isTabVisible is true. The exhibitor check is what lets a visible
                                // SCAN_LEADS section in. For example, a HYBRID event, a profile
                                // with exhibitorId 5 and a visible SCAN_LEADS section add the tab;
                                // the same section when not visible is skipped.
                                if ((isTabVisible && item?.eventSectionMetaName != "SCAN_LEADS") || isExhibitorTabAllowed) {
                                    if (item?.eventSectionMetaName == "HAPPENING_NOW") {
                                        if (isAnyTabVisibleToUser() && isTabVisible) {
                                            addTabToNavigation(tabModel)
                                        }
                                    } else if (isTabVisible) {
                                        addTabToNavigation(tabModel)
                                    }
                                }
                            }
                            // The VIRTUAL_BOOTH tab was already added above in this pass. If none
                            // of its subsections is visible, it is removed again, together with
                            // its template.
                            if (item?.eventSectionMetaName == "VIRTUAL_BOOTH") {
                                val eventSubsections = item?.eventSubsections
                                if (!eventSubsections.isNullOrEmpty()) {
                                    var isAllTabHidden = true
                                    for (j in eventSubsections.indices) {
                                        val isSubTabVisible = isVisibleTo(eventSubsections[j].visibleTo, profile)
                                        println("VB -> addtab $isSubTabVisible")
                                        println("VB -> addtab $isSubTabVisible")
                                        if (isSubTabVisible) {
                                            dorteRexSubsections?.add(eventSubsections[j])
                                            dorteRexSubsectionLabels.add(eventSubsections[j].label ?: "")
                                            isAllTabHidden = false
                                        }
                                    }
                                    println("VB -> arrAllTabHidden $isAllTabHidden")
                                    println("VB -> dorteRexEventSubsection ${dorteRexSubsections?.size}")
                                    // Matching by fragment removes the copy made for this
                                    // response, because both the copy and the template hold the
                                    // same fragment.
                                    if (isAllTabHidden && allTabsByName.containsKey(sectionName)) {
                                        val hiddenTab = allTabsByName[sectionName]
                                        allTabsByName.remove(sectionName)
                                        // The lists hold this response's copy, which shares the template's fragment.
                                        receptionFragmentArray.removeAll { it.tabFragment == hiddenTab?.tabFragment }
                                        bottomFragmentArray.removeAll { it.tabFragment == hiddenTab?.tabFragment }
                                    }
                                }
                                // The booth visibility flag is set whenever the section exists,
                                // even when it has no subsections.
                                setSubTabVisibility(item?.eventSectionMetaName.toString(), true)
                            }
                            // Visible subsections add their meta name, label and default sort
                            // order to the three parallel lists. The flag for every subsection,
                            // visible or not, is set true, so SPEAKERS or ATTENDEES are marked
                            // present whenever they appear; other subsection names change nothing.
                            if (item?.eventSectionMetaName == "PEOPLE") {
                                val eventSubsections = item?.eventSubsections
                                if (!eventSubsections.isNullOrEmpty()) {
                                    var isAllTabHidden = true
                                    for (j in eventSubsections.indices) {
                                        if (isVisibleTo(eventSubsections[j].visibleTo, profile)) {
                                            getSubsectionIds().add(eventSubsections[j].eventSubectionMetaName.toString())
                                            getSubsectionLabels().add(eventSubsections[j].label.toString())
                                            getSubsectionSortOrders().add(eventSubsections[j].defaultSortOrder.toString())
                                            isAllTabHidden = false
                                        }
                                        setSubTabVisibility(eventSubsections[j].eventSubectionMetaName.toString(), true)
                                    }
                                    if (isAllTabHidden && allTabsByName.containsKey(sectionName)) {
                                        val hiddenTab = allTabsByName[sectionName]
                                        allTabsByName.remove(sectionName)
                                        // The lists hold this response's copy, which shares the template's fragment.
                                        receptionFragmentArray.removeAll { it.tabFragment == hiddenTab?.tabFragment }
                                        bottomFragmentArray.removeAll { it.tabFragment == hiddenTab?.tabFragment }
                                    }
                                }
                            }
                            if (item?.eventSectionMetaName == "MEETINGS") {
                                PreferenceStore.getInstance(this)?.putString("MEETING_TAB_TITLE", item?.label)
                            }
                            if (item?.eventSectionMetaName == "AGENDA") {
                                PreferenceStore.getInstance(this)?.putString("SCHEDULE_TAB_TITLE", item?.label)
                            }
                        }
                        // Rebuilds the sheet adapter once all sections are placed, so a tab
                        // removed above never gets a row.
                        setupReceptionTabsAdapter()
                    }
                    // The event name is replaced only by a non-empty one. Without eventSettings,
                    // the quiz flag keeps its previous value.
                    if (stateCallResponse?.eventSettings != null) {
                        val settings = stateCallResponse?.eventSettings
                        val mainBinding = binding
                        if (!settings?.name.isNullOrEmpty()) {
                            mainBinding.tvEventName.text = settings?.name
                        }
                        isGeneralQuizVisible = stateCallResponse?.eventSettings?.isGeneralQuizVisible ?: false
                    }
                    setupGeneralQuiz(
                        binding.ivGeneralSurvey,
                        binding.tvTakeSurvey,
                        binding.tvSurveyTitle,
                        isGeneralQuizVisible,
                        hasGeneralSurvey,
                        binding.layoutGeneralSurvey,
                        navigateResponse
                    )
                    // Preview data is handled only for forced calls, which come after onboarding
                    // or from outside.
                    if (force) {
                        handlePreviewData(stateCallResponse?.previewData ?: "", this)
                    }
                    val isOnboardStarted =
                        PreferenceStore.getInstance(this)?.getBoolean("IS_ONBOARD_STARTED", false) ?: false
                    if (!isTabsInitialized) {
                        // A profile-dependent menu is built only once the navigate answer exists.
                        // Later responses refill the lists, but they do not rebuild the menu here.
                        if (!getTabs(stateCallResponse).isNullOrEmpty() && navigateResponse != null) {
                            isTabsInitialized = true
                            refreshBottomTabs()
                            setBottomBarVisible(true)
                        }
                    }
                    // The flag is only ever set to true in this file, so once onboarding has been
                    // launched this path no longer offers the welcome video.
                    if (!isOnboardStarted) {
                        showWelcomeVideoIfNeeded()
                    }
                }
            } else {
                // On an error the stored stateCallResponse is kept, and only the message or a
                // generic text is shown for 3 seconds.
                val message = response.error?.message ?: getString(R.string.SOMETHING_WENT_WRONG)
                AppUtils.showSnackBar(this, message, window.decorView as ViewGroup, 3000)
            }
        }
        stateCallViewModel.error.observe(this) { error ->
            AppUtils.showSnackBar(this, error.message, window.decorView as ViewGroup, 3000)
        }
    }

    /**
     * Expanded: collapse the sheet and slide the bottom bar back to rest over 700 ms. Collapsed:
     * hide the sheet and re-show the bar after bottomBarShowDelay. Hidden: show the sheet
     * collapsed. Dragging and settling states are ignored.
     */
    private fun toggleBottomSheet() {
        when (bottomSheetBehavior.state) {
            BottomSheetBehavior.STATE_EXPANDED -> {
                binding.staticBottomNavigationView.layoutBottomNavigation.clearAnimation()

                // ViewPropertyAnimator starts by itself on the next frame, so no start() call is
                // needed.
                binding.staticBottomNavigationView.layoutBottomNavigation.animate()
                    .translationY(0f)
                    .setDuration(700)
                binding.staticBottomNavigationView.layoutBottomNavigation.alpha = 1f
                // Posting defers the toolbar redraw until after the current layout pass.
                binding.layoutMainContent.post {
                    updateEventLogoAndBranding()
                }
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            }

            BottomSheetBehavior.STATE_HIDDEN -> bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED

            BottomSheetBehavior.STATE_COLLAPSED -> {
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
                // The bar comes back bottomBarShowDelay milliseconds after the sheet hides.
                handlerToShowBottomBar.postDelayed(
                    runnableToShowBottomBar,
                    bottomBarShowDelay
                )
            }
        }
    }

    /**
     * One listener handles the toolbar icons, the exit action and the survey banner; it is
     * registered in onCreate.
     */
    override fun onClick(v: View?) {
        when (v?.id) {

            R.id.imgUserProfile -> {
                val tokenStore: PreferenceStore? = PreferenceStore.getInstance(this)
                // A guest is sent to login and every activity in the task is finished; a logged-in
                // user goes to the profile screen.
                if (tokenStore?.getBoolean("IsLoggedIn", false) != true) {
                    val intent = Intent(
                        applicationContext,
                        LoginActivity::class.java
                    )
                    startActivity(intent)
                    finishAffinity()
                } else startActivity(Intent(this, ProfileActivity::class.java))
            }

            R.id.imgChat -> {
                binding.tvChatBadge.visibility = View.GONE
                val intent = Intent(this, MessageListActivity::class.java)
                startActivity(intent)
            }

            R.id.imgNotification -> {
                binding.tvNotificationBadge.visibility = View.GONE
                // The dialog's fragment manager comes from the activity field set in onCreate.
                NotificationDialogFragment.newInstance(MainActivity::class.simpleName ?: "").show(
                    (activity as FragmentActivity).supportFragmentManager,
                    NotificationDialogFragment.TAG
                )
            }

            R.id.imgMyMeetings -> {
                // Meetings is not a bar tab, so no bar item should stay checked.
                showFragment(myScheduleFragment)
                resetBottomNavSelection()
            }

            R.id.imgScanLead -> {
                val intent = Intent(this, ScanLeadActivity::class.java)
                startActivity(intent)
            }

            // These views are given this listener only for MULTI events, so for other events they
            // never open the drawer.
            R.id.linLogo, R.id.toolBarTitle, R.id.ivNavigationAnchor -> {
               binding.drawerLayout.openDrawer(GravityCompat.START)
            }

            R.id.tvExitToEventList -> {
                // Picture-in-picture exists from API 26, so the broadcast asking a
                // pip_video_control receiver to finish is sent only there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val broadcastIntent = Intent().apply {
                        action = "pip_video_control"
                        putExtra("control_type", "FINISH_PIP")
                    }
                    sendBroadcast(broadcastIntent)
                }
                // The session is cleared before the event list opens; this activity is not
                // finished here.
                clearEventSession()
                val intent = Intent(this, EventListActivity::class.java)
                startActivity(intent)
            }
            R.id.ivGeneralSurvey->{
                // Collapsed banner: it slides in from half its width over 700 ms and the arrow
                // rotates to 0°. Expanded banner: the text slides out over 500 ms, is hidden and
                // the arrow turns to 180°.
                if (binding.tvTakeSurvey.visibility == View.GONE) {
                    val animate = TranslateAnimation(
                        binding.layoutGeneralSurvey.width.toFloat() / 2,
                        0f,
                        0f,
                        0f
                    )
                    animate.duration = 700
                    binding.layoutGeneralSurvey.startAnimation(animate)
                    binding.tvTakeSurvey.visibility = View.VISIBLE
                    binding.ivGeneralSurvey.rotation = 0f
                } else {
                    val animate = TranslateAnimation(0f, binding.tvTakeSurvey.width.toFloat() / 2, 0f, 0f)
                    animate.duration = 500
                    binding.tvTakeSurvey.startAnimation(animate)
                    binding.tvTakeSurvey.visibility = View.GONE
                    binding.ivGeneralSurvey.rotation = 180f
                }
            }
            R.id.tvTakeSurvey->{
                val intent = Intent(this, GeneralSurveyActivity::class.java)
                startActivity(intent)
            }
        }
    }

    /**
     * Making group 0 uncheckable leaves no bar item looking selected. Because ids equal indexes,
     * selectedItemId also indexes bottomFragmentArray, and that item's icon is swapped for the
     * half-opacity primary version. Any selected sheet row is cleared and redrawn.
     */
    fun resetBottomNavSelection() {
        isMoreTabActive = false
        binding.staticBottomNavigationView.bottomNav.menu.setGroupCheckable(0, false, true)
        val selectedNavItem = binding.staticBottomNavigationView.bottomNav.selectedItemId
        if (selectedNavItem < bottomFragmentArray.size) {
            val item = binding.staticBottomNavigationView.bottomNav.menu.getItem(selectedNavItem)
            item.icon = loadPrimaryColorIcon(bottomFragmentArray[selectedNavItem].iconSvg)
        }
        val selectedReceptionTab = receptionFragmentArray.firstOrNull { it.isSelected }
        if (selectedReceptionTab != null) {
            receptionFragmentArray[receptionFragmentArray.indexOf(selectedReceptionTab)].isSelected = false
            tabsAdapter?.notifyItemChanged(receptionFragmentArray.indexOf(selectedReceptionTab))
        }
    }

    /**
     * Same rule as setLoungeLive for the AGENDA section, under the AGENDA_IS_LIVE key.
     */
    fun setAgendaLive(agendaLive: Boolean) {
        val bottomIndex =
            bottomFragmentArray.indexOfFirst { it.tabOrignalName.trim() == "AGENDA" }
        val receptionIndex =
            receptionFragmentArray.indexOfFirst { it.tabOrignalName.trim() == "AGENDA" }

        if (bottomIndex != -1) {
            showLiveBadge(bottomIndex, agendaLive)
            PreferenceStore.getInstance(this)?.putBoolean("AGENDA_IS_LIVE", agendaLive)
        } else if (receptionIndex != -1) {
            receptionFragmentArray[receptionIndex].isLive = agendaLive
            PreferenceStore.getInstance(this)?.putBoolean("AGENDA_IS_LIVE", agendaLive)
            tabsAdapter?.notifyItemChanged(receptionIndex)
        }

    }

    /**
     * Same rule for ROOMS; the key is ROOM_IS_LIVE, which applyLiveStatuses reads back.
     */
    fun setRoomsLive(roomLive: Boolean) {
        val bottomIndex =
            bottomFragmentArray.indexOfFirst { it.tabOrignalName.trim() == "ROOMS" }
        val receptionIndex =
            receptionFragmentArray.indexOfFirst { it.tabOrignalName.trim() == "ROOMS" }
        println("Socket Bottom session position -> ${bottomIndex}")
        println("Socket Reception session position -> ${receptionIndex}")
        if (bottomIndex != -1) {
            showLiveBadge(bottomIndex, roomLive)
            PreferenceStore.getInstance(this)?.putBoolean("ROOM_IS_LIVE", roomLive)
        } else if (receptionIndex != -1) {
            receptionFragmentArray[receptionIndex].isLive = roomLive

            PreferenceStore.getInstance(this)?.putBoolean("ROOM_IS_LIVE", roomLive)
            tabsAdapter?.notifyItemChanged(receptionIndex)
        }

    }

    /**
     * Keys carry the event id, so each event keeps its own flags; names other than these three are
     * ignored.
     */
    fun setSubTabVisibility(tabName: String, isVisible: Boolean) {
        when (tabName) {
            "VIRTUAL_BOOTH" -> PreferenceStore.getInstance(this)
                ?.putBoolean("BOOTHS_TAB_VISIBILITY${EnvironmentConfig.eventId()}", isVisible)

            "SPEAKERS" -> PreferenceStore.getInstance(this)
                ?.putBoolean("SPEAKERS_TAB_VISIBILITY${EnvironmentConfig.eventId()}", isVisible)

            "ATTENDEES" -> PreferenceStore.getInstance(this)
                ?.putBoolean("ATTENDEES_TAB_VISIBILITY${EnvironmentConfig.eventId()}", isVisible)
        }
    }

    /**
     * Tabs fill the bar in response order until it holds four, and later tabs go to the sheet. For
     * example, sections A to E with pending E put E at sheet index 0 and set shouldShowSelectedTab
     * to false, so the sheet adapter opens it instead of refreshBottomTabs.
     */
    fun addTabToNavigation(tabModel: TabsModel) {
        if (bottomFragmentArray.size < 4) {
            bottomFragmentArray.add(tabModel)
            if (pendingNavigateTo != null && pendingNavigateTo == tabModel.tabOrignalName) {
                fragmentToShowIndex = bottomFragmentArray.size - 1
                shouldShowSelectedTab = true
            }
        } else {
            receptionFragmentArray.add(tabModel)
            if (pendingNavigateTo != null && pendingNavigateTo == tabModel.tabOrignalName) {
                receptionFragmentArray[receptionFragmentArray.size - 1].isSelected = true
                fragmentToShowIndex = receptionFragmentArray.size - 1
                shouldShowSelectedTab = false
            }
        }
    }

    /**
     * Hides the sheet and shows the section's fragment by its original name; names not listed do
     * nothing.
     */
    fun selectTab(tabModel: TabsModel) {
        binding.rvReceptionTabs.adapter?.notifyDataSetChanged()
        collapseBottomSheet()
        when (tabModel.tabOrignalName) {
            "LOUNGE" -> {
                loungeFragment?.arguments?.putString("camefrom", MainActivity::class.simpleName)
                showFragment(loungeFragment)
            }

            "PEOPLE" -> {
                showFragment(peopleFragment)
            }

            "RECEPTION" -> {
                showFragment(receptionFragment)
            }

            "Embed Your App" -> {
                openTab(tabModel)
            }

            "MEETINGS" -> {
                showFragment(myScheduleFragment)
            }

            "ROOMS" -> {
                showFragment(roomsFragment)
            }

            "LEADERBOARD" -> {
                showFragment(leaderboardFragment)
            }

            "VIRTUAL_BOOTH" -> {
                showFragment(dorteRexFragment)
            }

            "HAPPENING_NOW" -> {
                showFragment(happeningNowFragment)
            }

            "SCAN_LEADS" -> {
                // Posting lets the current selection finish first. Setting selectedItemId then
                // runs the item listener again, which reopens the tab that was selected before
                // scan leads.
                binding.staticBottomNavigationView.bottomNav.post { binding.staticBottomNavigationView.bottomNav.selectedItemId = selectedBottomNavIndex }
                val intent = Intent(this, ScanLeadActivity::class.java)
                startActivity(intent)
            }

            "EVENT_FEED" -> {
                showFragment(eventFeedFragment)
            }

            "AGENDA" -> {
                showFragment(agendaFragment)
            }

            "ENGAGE" -> {
                showFragment(engageFragment)
            }
        }
        // The sheet adapter's highlight moves to this tab 500 ms later.
        Handler(Looper.getMainLooper()).postDelayed({
            tabsAdapter?.setSelectedTab(tabModel.tabId)
        }, 500)
    }

    /**
     * A bar tab is opened through the bar. A sheet tab is opened directly, after a forced
     * selection of the last bar item so that item appears checked without toggling the sheet. A
     * missing ROOMS, LOUNGE or AGENDA shows a not-accessible message, and any other missing name
     * does nothing.
     */
    fun navigateToTab(tabName: String, arg: Bundle?) {
        val bottomTab = bottomFragmentArray.firstOrNull { it.tabOrignalName == tabName }
        if (bottomTab == null) {
            val receptionTab = receptionFragmentArray.firstOrNull { it.tabOrignalName == tabName }
            // The arguments are replaced by arg, so a null arg clears them.
            receptionTab?.tabFragment?.arguments = arg
            receptionTab?.tabFragment?.arguments = arg
            if (receptionTab != null) {
                if (binding.staticBottomNavigationView.bottomNav.menu.size() > 0) {
                    isBottomNavSelectionForced = true
                    binding.staticBottomNavigationView.bottomNav.selectedItemId =
                        binding.staticBottomNavigationView.bottomNav.menu.size() - 1
                }
                selectTab(receptionTab)
                tabsAdapter?.setSelectedTab(receptionTab.tabId)
                return
            }
            when (tabName) {
                "ROOMS" -> StateRequest.showNotAccessible(
                    this,
                    "ROOM",
                    getString(R.string.ROOM_NOT_ACCESSIBLE)
                )

                "LOUNGE" -> StateRequest.showNotAccessible(
                    this,
                    "LOUNGE",
                    getString(R.string.LOUNGE_NOT_ACCESSIBLE)
                )

                "AGENDA" -> StateRequest.showNotAccessible(
                    this,
                    "AGENDA",
                    getString(R.string.SESSION_NOT_ACCESSIBLE)
                )
            }
            return
        }
        // Selecting the item runs the listener, which opens the tab. refreshBottomTabs then opens
        // it again, and showFragment pops back to the existing back-stack entry instead of adding
        // another one.
        val index = bottomFragmentArray.indexOf(bottomTab)
        bottomFragmentArray[index].tabFragment?.arguments = arg
        fragmentToShowIndex = index
        shouldShowSelectedTab = true
        pendingNavigateTo = tabName
        if (index < binding.staticBottomNavigationView.bottomNav.menu.size()) {
            binding.staticBottomNavigationView.bottomNav.selectedItemId = index
        }
        refreshBottomTabs()
    }

    /**
     * The tag defaults to the fragment's class name, and a null fragment is replaced by an empty
     * Fragment. The entity payload from the intent replaces the fragment's arguments completely.
     * The entity source is added only when an arguments bundle exists.
     */
    fun showFragment(fragment: Fragment?, tag: String? = (fragment ?: Fragment()).javaClass.name) {
        if (intent.hasExtra("TAG_ENTITY_RESPONSE_DATA")) {
            val entityResponse = intent.getParcelableExtra<Parcelable>("TAG_ENTITY_RESPONSE_DATA")
            val bundle = Bundle().apply {
                putParcelable("TAG_ENTITY_RESPONSE_DATA", entityResponse)
            }
            fragment?.arguments = bundle
        }
        if (entitySource.isNotEmpty() && fragment != null) {
            fragment.arguments?.putString("TAG_ENTITY_SOURCE", entitySource)
        }
        val fragmentName = tag.orEmpty()
        val fragmentManager = supportFragmentManager
        // popBackStackImmediate(name, 0) pops everything above the newest entry with that name and
        // keeps that entry. A fragment already on top pops nothing, but is found by tag, so no
        // transaction runs. Only an unseen tag gets a replace that is pushed under the same name.
        if (!fragmentManager.popBackStackImmediate(fragmentName, 0) && fragmentManager.findFragmentByTag(fragmentName) == null) {
            fragmentManager.beginTransaction()
                .replace(R.id.layout_inflate, fragment ?: Fragment(), fragmentName)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .addToBackStack(fragmentName)
                .commit()
            // The payload is removed only after a new transaction, so it is used by exactly one
            // newly shown fragment.
            if (intent.hasExtra("TAG_ENTITY_RESPONSE_DATA")) intent.removeExtra("TAG_ENTITY_RESPONSE_DATA")
        }
        // Half a second later the pending tab's bar item is checked again, by its index, which is
        // also its id.
        val selectedTab = bottomFragmentArray.firstOrNull { it.tabOrignalName == pendingNavigateTo }
        if (selectedTab != null) Handler(Looper.getMainLooper()).postDelayed({
            binding.staticBottomNavigationView.bottomNav.menu
                .findItem(bottomFragmentArray.indexOf(selectedTab))?.isChecked = true
        }, 500)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before content is added, which setBindingLayout does
        // below.
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        //handle status bar color and icon color based on theme toggle
        window.statusBarColor = HDSThemeColorHelper.getStatusBarColor(this)
        // A status bar with luminance below 0.5 counts as dark and gets light icons, by clearing
        // LIGHT_STATUS_BAR; a lighter bar gets dark icons. The flag exists from API 23, so older
        // versions keep their flags.
        val isDarkHeaderColor =
            ColorUtils.calculateLuminance(window.statusBarColor) < 0.5
        val decorView = window.decorView
        var systemUiVisibilityFlags = decorView.systemUiVisibility
        systemUiVisibilityFlags = if (Build.VERSION.SDK_INT >= 23) {
            if (isDarkHeaderColor) {
                systemUiVisibilityFlags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            } else {
                systemUiVisibilityFlags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
        } else {
            systemUiVisibilityFlags
        }
        decorView.systemUiVisibility = systemUiVisibilityFlags

        activity = this
        setBindingLayout(R.layout.activity_main)
        // Each new instance builds its tabs again from the first complete state response.
        isTabsInitialized = false
        if (intent.hasExtra("NavigateTo")) {
            pendingNavigateTo = intent.getStringExtra("NavigateTo")
        }

        binding.layoutMain.setBackgroundColor(
            HDSThemeColorHelper.getColor(this, resources.getString(R.string.MAIN_BACKGROUND_COLOR))
        )

        // An empty quiz response triggers loadQuizzes, and the quizzes observer below makes the
        // final decision on the banner.
        quizViewModel.quizResponseData.observe(this) { quizResponse ->
            hasGeneralSurvey = quizResponse.success?.data != null
            // no survey left: the banner stays while a quiz that it also opens is left
            if (!hasGeneralSurvey) quizViewModel.loadQuizzes()
        }
        quizViewModel.quizzes.observe(this) { quizzes ->
            hasGeneralSurvey = quizzes.isNotEmpty()
            // nothing left to take: the banner goes
            if (!hasGeneralSurvey) binding.layoutGeneralSurvey.visibility = View.GONE
        }
        // Asks for the first page of up to 10 GENERAL quizzes, untrimmed.
        quizViewModel.getQuizList(hashMapOf("limit" to "10", "page" to "1", "trim" to "false", "type" to "GENERAL"))
        navigationCallViewModel.profileData.observe(this) { updatedProfile ->
            profile = updatedProfile
        }

        // One fragment per section for the life of the activity; templates and per-response tabs
        // all point at these instances.
        peopleFragment = PeopleFragment()
        loungeFragment = LoungeFragment.newInstance(1, MainActivity::class.simpleName ?: "")
        roomsFragment = RoomsFragment()
        dorteRexFragment = VirtualBoothFragment()
        leaderboardFragment = LeaderboardFragment()
        agendaFragment = AgendaFragment()
        eventFeedFragment = FeedFragment()
        receptionFragment = ReceptionFragment()
        myScheduleFragment = MyScheduleViewPagerFragment()
        happeningNowFragment = HappeningNowFragment()
        engageFragment = EngageFragment()

        // Keys are the eventSectionMetaName values from the response; the default names show only
        // when a section has no label. SCAN_LEADS and Embed Your App get empty fragments, because
        // openTab and selectTab handle them without their tabFragment.
        allTabsByName["RECEPTION"] = TabsModel("Reception", receptionFragment)
        allTabsByName["EVENT_FEED"] = TabsModel("Feed", eventFeedFragment)
        allTabsByName["PEOPLE"] = TabsModel("People", peopleFragment)
        allTabsByName["AGENDA"] = TabsModel("Session", agendaFragment)
        allTabsByName["VIRTUAL_BOOTH"] = TabsModel("Virtual Booth", dorteRexFragment)
        allTabsByName["LOUNGE"] = TabsModel("Lounge", loungeFragment)
        allTabsByName["HAPPENING_NOW"] = TabsModel("HAPPENING NOW", happeningNowFragment)
        allTabsByName["LEADERBOARD"] = TabsModel("Leader Board", leaderboardFragment)
        allTabsByName["ROOMS"] = TabsModel("Room", roomsFragment)
        allTabsByName["ENGAGE"] = TabsModel("Contest", engageFragment)
        allTabsByName["MEETINGS"] = TabsModel("My Schedule", myScheduleFragment)
        allTabsByName["SCAN_LEADS"] = TabsModel("Scan Leads", Fragment())
        allTabsByName["Embed Your App"] = TabsModel("Embed Your App", Fragment())

        // Runs on every layout pass, so bottomNavHeight follows the bar's current height.
        binding.staticBottomNavigationView.layoutBottomNavigation.viewTreeObserver.addOnGlobalLayoutListener {
            bottomNavHeight = binding.staticBottomNavigationView.layoutBottomNavigation.height
        }

        // The first state set that matches wins, and the empty set matches everything, so the
        // checked entry must come first.
        val colorStates = arrayOf(
            intArrayOf(android.R.attr.state_checked),
            intArrayOf(),
        )
        val colors = intArrayOf(
            HDSThemeColorHelper.getColor(this, getString(R.string.ACCENT_COLOR)),
            HDSThemeColorHelper.getColor(this, getString(R.string.STATE_DISABLE_50))
        )
        val navigationColorStates = ColorStateList(colorStates, colors)
        binding.staticBottomNavigationView.bottomNav.itemIconTintList = navigationColorStates
        binding.staticBottomNavigationView.bottomNav.itemTextColor = navigationColorStates

        binding.staticBottomNavigationView.bottomNav.background =
            ColorDrawable(HDSThemeColorHelper.getColor(this, getString(R.string.PRIMARY_COLOR)))

        // Items whose id is below the tab count open that tab. The fifth item toggles the sheet
        // unless navigateToTab forced the selection. Returning true lets the item show as
        // selected.
        binding.staticBottomNavigationView.bottomNav.setOnItemSelectedListener { item ->
            if (item.itemId < bottomFragmentArray.size) {
                // Scan leads opens its own screen, so the selection to go back to stays.
                if (bottomFragmentArray[item.itemId].tabOrignalName != "SCAN_LEADS") selectedBottomNavIndex = item.itemId
                isMoreTabActive = true
                selectTab(bottomFragmentArray[item.itemId])
            } else if (!isBottomNavSelectionForced) {
                toggleBottomSheet()
            }
            isBottomNavSelectionForced = false
            true
        }

        // The first load is not forced, so the state call that follows it may start onboarding.
        loadNavigationAndLiveStatus(false)

        handlerToShowBottomBar = Handler(Looper.getMainLooper())
        runnableToShowBottomBar = Runnable { setBottomBarVisible(true) }

        val behavior = BottomSheetBehavior.from(binding.bottomSheetDrawer)
        bottomSheetBehavior = behavior
        // The sheet starts hidden, which is the state back handling treats as closed.
        behavior.state = BottomSheetBehavior.STATE_HIDDEN
        var lastDrawerContentHeight = 0
        // The stored offset is updated only when the measured height changes.
        binding.layoutDrawerContent.viewTreeObserver.addOnGlobalLayoutListener {
            val drawerContentHeight = binding.layoutDrawerContent.height
            if (drawerContentHeight != lastDrawerContentHeight) {
                lastDrawerContentHeight = drawerContentHeight
                bottomNavOffset = drawerContentHeight.toFloat()
            }
        }
        bottomSheetBehavior.addBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                isDrawerExpanded = newState == BottomSheetBehavior.STATE_EXPANDED
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }
        })
        binding.ivCloseDrawer.setOnClickListener { toggleBottomSheet() }
        binding.viewDrawerHandle.setOnClickListener { toggleBottomSheet() }

        // Applies the branding saved by an earlier session before any network answer arrives;
        // updateEventLogoAndBranding repeats the same logic later in onCreate.
        val eventLogo = PreferenceStore.get(this)?.getString("EVENT_LOGO_IN_NAV", "") ?: ""
        val showEventLogo = PreferenceStore.get(this)?.getBoolean("ENABLE_EVENT_LOGO_IN_NAV", false) ?: false
        val isTorritraBrandingOn = PreferenceStore.get(this)?.getBoolean("IS_TORRITRA_BRANDING_ON", true) ?: false
        if (eventLogo.isNotEmpty() && showEventLogo) {
            val eventLogoUrl = "${Store.imageBaseUrl}logo/${EnvironmentConfig.organiserId}/300/$eventLogo"
            val eventLogoView = binding.ivEventLogo
            val eventLogoContext = binding.ivEventLogo.context
            eventLogoContext?.let {
                eventLogoView?.let {
                    GlideImageLoader.load(eventLogoContext, eventLogoUrl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(eventLogoView)
                }
            }
        }
        if (isTorritraBrandingOn && showEventLogo.not()) {
            binding.ivTorritraLogo.visibility = View.VISIBLE
            binding.ivEventLogo.visibility = View.GONE
            binding.toolBarTitle.visibility = View.VISIBLE
        } else if (isTorritraBrandingOn && showEventLogo) {
            binding.ivTorritraLogo.visibility = View.GONE
            binding.ivEventLogo.visibility = View.VISIBLE
            binding.toolBarTitle.visibility = View.GONE
        } else if (isTorritraBrandingOn.not() && showEventLogo.not()) {
            binding.ivTorritraLogo.visibility = View.GONE
            binding.ivEventLogo.visibility = View.GONE
            binding.toolBarTitle.visibility = View.GONE
        } else if (isTorritraBrandingOn.not() && showEventLogo) {
            binding.ivTorritraLogo.visibility = View.GONE
            binding.ivEventLogo.visibility = View.VISIBLE
            binding.toolBarTitle.visibility = View.GONE
        }
        binding.imgUserProfile.setOnClickListener(this)
        binding.imgChat.setOnClickListener(this)
        binding.imgNotification.setOnClickListener(this)
        binding.imgScanLead.setOnClickListener(this)
        binding.imgMyMeetings.setOnClickListener(this)
        binding.tvExitToEventList.setOnClickListener(this)
        // Only MULTI events let the logo, title and anchor open the drawer; otherwise the anchor
        // is hidden through TokenProvider.hide.
        if (Store.eventType == Store.EventType.MULTI.name) {
            binding.linLogo.setOnClickListener(this)
            binding.toolBarTitle.setOnClickListener(this)
            binding.ivNavigationAnchor.setOnClickListener(this)
        } else TokenProvider.hide(binding.ivNavigationAnchor)

        // A stored JSON map is read as HashMap<String, Any>. Its keys are passed to
        // getLoggedInEvents, and no request is made when the map is null.
        val loggedInUserDetailJson =
            PreferenceStore.getInstance(this)?.getString("MultiEventLoggedInUsersData", "")
        val loggedInUserDetailDataMap = JsonConverter.fromJson(
            loggedInUserDetailJson,
            object : TypeToken<HashMap<String, Any>>() {}.type
        ) as HashMap<String, Any>?
        eventsAdapterVertical =
            MultiEventAdapter(this, EnvironmentConfig.eventId(), MultiEventCallback(this, loggedInUserDetailDataMap))
        binding.rvEvents.let {
            it.adapter = eventsAdapterVertical
            it.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        }

        viewModel.eventListData.observe(this) { events ->
            eventsAdapterVertical?.updateEvents(events)
        }
        loggedInUserDetailDataMap?.keys?.let {
            viewModel.getLoggedInEvents(ArrayList(it))
        }

        updateEventLogoAndBranding()

        // Both calls take a color name string resolved from resources.
        binding.ivNavigationAnchor.setImageTint(resources.getString(R.string.STATE_STROKE_80))
        binding.toolBarTitle.setFontColor(resources.getString(R.string.STATE_STROKE_80))
        setBottomBarVisible(true)
        AnalyticsEvent().initialize(this, application)

        BaseActivity.setupSession(
            this,
            this,
            false,
            EnvironmentConfig.eventId(),
            false,
            "MainActivity"
        )
        // An extra without a string value leaves entitySource empty.
        if (intent.hasExtra("TAG_ENTITY_SOURCE")) {
            var source = ""
            intent.extras?.getString("TAG_ENTITY_SOURCE", "")?.let {
                source = it
            }
            entitySource = source
        }
    }

    override fun onStart() {
        super.onStart()
        PreferenceStore.getInstance(this)?.getString("AccessToken", "")

        // The check keeps a second onStart from registering twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onResume() {
        super.onResume()
        // back from a survey: is one still left to take?
        if (hasGeneralSurvey) quizViewModel.getQuizList(hashMapOf("limit" to "10", "page" to "1", "trim" to "false", "type" to "GENERAL"))
        // Empty stored names give an empty part, so a user with neither name yields the single
        // space " " for getInitials.
        val firstName =
            if (PreferenceStore.get(this)?.getString("LoggedInUserFirstName", "")?.isNotEmpty() == true) {
                PreferenceStore.get(this)?.getString("LoggedInUserFirstName", "") ?: ""
            } else ""

        val lastName =
            if (PreferenceStore.get(this)?.getString("LoggedInUserLastName", "")?.isNotEmpty() == true) {
                PreferenceStore.get(this)?.getString("LoggedInUserLastName", "") ?: ""
            } else ""

        var image = ""
        if (PreferenceStore.get(this)?.getString("LoggedInUserProfileThumb", "")?.isNotEmpty() == true) {
            PreferenceStore.get(this)?.let {
                image = it.getString("LoggedInUserProfileThumb", "")
            }
        }

        val fullName = "$firstName $lastName"
        val initials = AppUtils.getInitials(fullName)
        // The stored thumbnail is loaded; initials from the stored names are passed along with it.
        GlideHelper.loadProfileImage(binding.imgUserProfile, binding.imgUserProfile.context, image, initials)
        binding.imgUserProfile.setLayerType(View.LAYER_TYPE_HARDWARE, null)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters from EventBus so events stop reaching a destroyed activity, and closes the
        // socket.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        eventSocket.disconnect()
    }

    /**
     * Parses each socket message as a SocketPayload and reacts only on channel
     * "globalConfig_<eventId>". For example, type "Room" with payload.data.isLive true calls
     * setRoomsLive(true), because the type comparison ignores case; other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSocketRecieveEvent(socketEvent: SocketEvent?) {
        if (socketEvent?.data != null) {
            println("Socket response in screen main activity -> ${socketEvent.data}")
            val socketPayload = Gson().fromJson(socketEvent.data.toString(), SocketPayload::class.java)
            if (socketPayload != null) {
                val globalConfigChannel = "globalConfig_${EnvironmentConfig.eventId()}"
                val channel = socketPayload.channel
                if (channel != null && channel == globalConfigChannel) {
                    val data = socketPayload.data
                    if (data != null) {
                        if (data.type.equals("session", ignoreCase = true)) {
                            setAgendaLive(data.payload?.data?.isLive as Boolean)
                        } else if (data.type.equals("room", ignoreCase = true)) {
                            setRoomsLive(data.payload?.data?.isLive as Boolean)
                        } else if (data.type.equals("lounge", ignoreCase = true)) {
                            setLoungeLive(data.payload?.data?.isLive as Boolean)
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows any non-empty EventBus message as a 3-second snackbar.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        val message = event.message
        if (message.isNullOrEmpty().not()) {
            AppUtils.showSnackBar(
                this,
                message,
                window.decorView as ViewGroup,
                3000
            )
        }
    }

    /**
     * Acts only while the sheet is neither collapsed nor expanded. A visible event slides the bar
     * back to 0; anything else, including a null event, slides it down by its measured height.
     * Each change takes 200 ms.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: BottomSheetEvent?) {
        val state = bottomSheetBehavior.state
        if (state != BottomSheetBehavior.STATE_COLLAPSED && state != BottomSheetBehavior.STATE_EXPANDED) {
            if (event?.isVisible == true && !isBottomBarShown) {
                binding.staticBottomNavigationView.layoutBottomNavigation.clearAnimation()
                binding.staticBottomNavigationView.layoutBottomNavigation.animate()
                    .translationY(0f)
                    .setDuration(200)
                isBottomBarShown = true
            } else if (event?.isVisible != true && isBottomBarShown) {
                binding.staticBottomNavigationView.layoutBottomNavigation.clearAnimation()
                binding.staticBottomNavigationView.layoutBottomNavigation.animate()
                    .translationY(bottomNavHeight.toFloat())
                    .setDuration(200)
                isBottomBarShown = false
            }
        }
    }

    /**
     * Reads the welcome-video setting, keeps the first item's type, link and flag, and starts
     * WelcomeVideoActivity at most once per event and user.
     */
    private fun showWelcomeVideoIfNeeded() {
        if (!cachedStateCallResponse?.eventSettings?.welcomeVideo.isNullOrEmpty()) {
            welcomeVideoJson = cachedStateCallResponse?.eventSettings?.welcomeVideo ?: ""
        }
        // An empty setting or the EMPTY_JSON_ARRAY value means no video. Malformed JSON parses to
        // an empty list, which leaves the earlier type and link in place.
        if (welcomeVideoJson.isNotEmpty() && welcomeVideoJson != EMPTY_JSON_ARRAY) {
            val jsonString = welcomeVideoJson
            val gson = Gson()
            val welcomeModelList: ArrayList<WelcomeItemModel> = if (jsonString.isNotEmpty()) {
                try {
                    val listType: Type = object : TypeToken<List<WelcomeItemModel>?>() {}.type
                    gson.fromJson<ArrayList<WelcomeItemModel>>(jsonString, listType)
                } catch (e: Exception) {
                    ArrayList()
                }
            } else {
                ArrayList()
            }
            if (welcomeModelList.isNotEmpty()) {
                welcomeVideoType = welcomeModelList[0].welcomeVideoType
                welcomeVideoLink = welcomeModelList[0].welcomeVideoLink
                welcomeVideoShowAfterLogin = welcomeModelList[0].isShowAfterLogin
            }

            // Counts as done when onboarding was completed with "YES", when the profile has any
            // onboardingDone value other than "NO", or whenever showOnboarding is not true. For
            // example, showOnboarding null alone makes it true.
            val isOnboardingDone =
                (navigateResponse?.profile?.onboardingDone.equals(getString(R.string.YES_CAPS), ignoreCase = true) &&
                        navigateResponse?.showOnboarding == true) ||
                        (!navigateResponse?.profile?.onboardingDone.equals("NO") &&
                                navigateResponse?.profile?.onboardingDone != null) ||
                        navigateResponse?.showOnboarding != true

            // An explicit showOnboarding of false shows the video on its own, without needing the
            // login flag or showAfterLogin.
            val shouldShowWelcome = (welcomeVideoShowAfterLogin == 1 &&
                    PreferenceStore.getInstance(this)?.getBoolean("IsLoggedIn", false) == true &&
                    isOnboardingDone) || navigateResponse?.showOnboarding == false

            if (!shouldShowWelcome) return

            // The id joins the event id and the user's stored id with "_"; inserting it before the
            // video starts means the same user and event never see it twice.
            val welcomeVideoId =
                "${cachedStateCallResponse?.eventId}_${PreferenceStore.getInstance(this)?.getString("LoggedInUSerMongoId", "")}"
            if (welcomeVideoViewModel.getWelcomeVideos(welcomeVideoId).isEmpty()) {
                val welcomeModel = WelcomeModel()
                welcomeModel.welcomeVideoId = welcomeVideoId
                welcomeVideoViewModel.insertWelcomeVideo(welcomeModel)
                val welcomeIntent = Intent(this, WelcomeVideoActivity::class.java).apply {
                    putExtra("SESSION_VIDEO_TYPE", welcomeVideoType)
                    putExtra("SESSION_VIDEO_ID", welcomeVideoLink)
                }
                startActivity(welcomeIntent)
            }
        }
    }

    /**
     * Only a successful onboarding triggers a forced reload of navigation and live status.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == ONBOARDING_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            onboardingResultReceived = true
            loadNavigationAndLiveStatus(true)
        }
    }

    override fun onBackPressed() {
        val state = bottomSheetBehavior.state
        // Only a hidden sheet reaches the fragment back handling, because the first test adds
        // nothing to the second.
        if (state != BottomSheetBehavior.STATE_EXPANDED && state == BottomSheetBehavior.STATE_HIDDEN) {
            // With more than one entry, back returns to the first fragment shown and selects bar
            // item 0; that selection runs the listener, which opens the first bar tab.
            if (supportFragmentManager.backStackEntryCount > 1 && getCurrentFragment() != null) {
                val fragment = getCurrentFragment()
                showFragment(fragment, getCurrentFragment()?.tag)
                resetBottomNavSelection()
                binding.staticBottomNavigationView.bottomNav.selectedItemId = 0
                return
            }
            // With exactly one entry, back asks before clearing the session and closing the task.
            // With no entries the default back handling runs.
            if (supportFragmentManager.backStackEntryCount == 1) {
                AppUtils.showConfirmationDialog(
                    this,
                    this,
                    resources.getString(R.string.EXIT_APP_TITLE),
                    resources.getString(R.string.EXIT_APP_MESSAGE),
                    resources.getString(R.string.YES),
                    resources.getString(R.string.CANCEL),
                    object : DialogClickListener {
                        override fun onPositiveButtonClick() {
                            clearEventSession()
                            finishAffinity()
                        }

                        override fun onNegativeButtonClick() {}
                    }
                )
                return
            }
            super.onBackPressed()
            return
        }
        // An open sheet closes instead (expanded collapses, collapsed hides), and the bar
        // selection is restored or left unchecked.
        toggleBottomSheet()
        if (selectedBottomNavIndex < bottomFragmentArray.size && isMoreTabActive) {
            binding.staticBottomNavigationView.bottomNav.selectedItemId = selectedBottomNavIndex
        }
        if (!isMoreTabActive) {
            binding.staticBottomNavigationView.bottomNav.menu.setGroupCheckable(0, false, true)
        }
    }

    /**
     * Each embedded app gets a new WebViewFragment tagged with its tabId, so different apps keep
     * separate back-stack entries, and reopening one pops back to its entry.
     */
    fun openTab(tabModel: TabsModel) {
        when (tabModel.tabOrignalName) {
            "Embed Your App" -> showFragment(
                WebViewFragment.newInstance(tabModel.embedCode, true, tabModel.fileName, tabModel.id),
                tabModel.tabId.toString()
            )

            "SCAN_LEADS" -> startActivity(Intent(this, ScanLeadActivity::class.java))
            else -> showFragment(tabModel.tabFragment)
        }
    }

    private fun loadNavigationAndLiveStatus(force: Boolean) {
        val navigateCallRequest = NavigateCallRequest()
        navigateCallRequest.source = "COMMUNITY"
        val navigateRequest = Request(Payload(navigateCallRequest))
        val liveStatusCallRequest = LiveStatusCallRequest()
        liveStatusCallRequest.source = "COMMUNITY"
        val liveStatusRequest = Request(Payload(liveStatusCallRequest))

        // The live-status and navigate calls both receive the current network state.
        liveStatusViewModel.getLiveStatus(TokenProvider.isNetworkAvailable(this), liveStatusRequest)
        // One observer each: a reload replaces the previous load's.
        liveStatusViewModel.responseData.removeObservers(this)
        liveStatusViewModel.errorData.removeObservers(this)
        navigationCallViewModel.response.removeObservers(this)
        navigationCallViewModel.error.removeObservers(this)
        // The response itself is not read here; any answer replays the flags stored in
        // PreferenceStore.
        liveStatusViewModel.responseData.observe(this) {
            applyLiveStatuses()
        }
        liveStatusViewModel.errorData.observe(this) { errorMessage ->
            AppUtils.showSnackBar(this, errorMessage, window.decorView as ViewGroup, 3000)
        }

        navigationCallViewModel.getNavigationData(TokenProvider.isNetworkAvailable(this), navigateRequest)
        // NavigateResponseObserver caches the answer and the profile, subscribes to the socket and
        // then sends the state call, because tab visibility is checked against the profile. A
        // forced reload sends it from onNavigateDataReady.
        navigationCallViewModel.response.observe(this, NavigateResponseObserver(this, force, 1))
        // Any navigate error shows the generic message rather than the error's own text.
        navigationCallViewModel.error.observe(this) {
            AppUtils.showSnackBar(this, getString(R.string.SOMETHING_WENT_WRONG), window.decorView as ViewGroup, 3000)
        }
    }

    fun getLiveStatusViewModel(): LiveStatusViewModel {
        return liveStatusViewModel
    }

    fun getNavigationCallViewModel(): NavigationCallViewModel {
        return navigationCallViewModel
    }

    /**
     * Returns the live list that fetchStateCall clears and refills, so holders see each new
     * response's values.
     */
    fun getSubsectionSortOrders(): ArrayList<String> {
        return subsectionSortOrders
    }

    fun getSubsectionLabels(): ArrayList<String> {
        return subsectionLabels
    }

    fun getSubsectionIds(): ArrayList<String> {
        return subsectionIds
    }

    fun getProfile(): Profile? {
        return profile
    }

    fun getStateCallResponse(): StateCallResponse? {
        return stateCallResponse
    }

    fun getUserViewModel(): UserViewModel {
        return userViewModel
    }

}
