/*
 * Shows a paged list of events that the user filters with four chips, and after an event is
 * picked, prepares that event's stored sign-in data and opens either the main screen or the login
 * screen. onCreate colours the status bar and binds a horizontal list and a vertical list. It
 * registers observers for event results and errors, sends the first page request and, if the
 * session has not expired, sends an app update check. Chip taps and pull-to-refresh reset
 * currentPage to 1 and call loadEvents again. saveLoginResponse copies the picked event's saved
 * user fields into preferences and then calls routeAfterLogin, which chooses the next screen from
 * the same saved map.
 */
package com.torritra.ui.activity.event_list

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import config.EnvironmentConfig
import config.SessionState
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torritra.bdc2023.R
import com.torritra.di.Store
import com.torritra.enumeration.EventListType
import com.torritra.hdscomponents.util.HDSThemeColorHelper
import com.torritra.models.appupdate.AppUpdateRequest
import com.torritra.models.common.Payload
import com.torritra.models.common.Request
import com.torritra.models.event_list.EventListItem
import com.torritra.models.event_list.EventListRequest
import com.torritra.models.login.LoginResponse
import com.torritra.models.login.ProfilePictures
import com.torritra.models.statecall.StateCallResponse
import com.torritra.models.user.LoggedInUserDetails
import com.torritra.ui.activity.login.LoginActivity
import com.torritra.ui.activity.main.MainActivity
import com.torritra.ui.adapters.event_list.AllEventsAdapter
import com.torritra.viewmodels.event_list.EventListViewModel
import com.torritra.viewmodels.user.UserViewModel
import app.common.ui.PreferenceStore
import extensions.hide
import extensions.prepareApiRequest
import extensions.show
import json.JsonHelper
import databinding.ActivityEventListBinding
import adapters.EventListAdapter
import observers.ErrorObserver
import app.ui.callbacks.BaseActivity
import base.ActivityObserver
import base.AllEventsCallback
import base.EventListCallback
import base.ScrollListener
import base.SessionErrorObserver
import java.util.HashMap

/**
 * The activity is itself the checked-change listener for all four chips and the refresh listener
 * for the swipe layout, so these callbacks act on the fields below. Several fields are public
 * vars, so code outside this class can read or change them between calls.
 */
class EventListActivity : BaseActivity<ActivityEventListBinding>("EventListActivity"), CompoundButton.OnCheckedChangeListener,
    SwipeRefreshLayout.OnRefreshListener {
    companion object{
        const val DEFAULT_INDEX: Int = 0
    }
    /**
     * Assigned in onCreate by DataBindingUtil. Any use before that throws
     * UninitializedPropertyAccessException, so listeners and observers are attached only after the
     * assignment.
     */
    private lateinit var binding: ActivityEventListBinding
    /**
     * Adapter for the horizontal strip (eventsList). onRefresh empties its items before reloading.
     */
    var eventAdapter: EventListAdapter? = null
    /**
     * Adapter for the vertical list of all events (allEventsList), which uses the layoutManager
     * field.
     */
    var allEventsAdapter: AllEventsAdapter? = null
    /**
     * Null until set from outside this class. routeAfterLogin and saveLoginResponse key the saved
     * user map by its id. With null, containsKey gives false, so routing goes to login and
     * saveLoginResponse skips the per-event copy.
     */
    var selectedEvent: EventListItem? = null
    var isLoading:Boolean =false
    var pageCount:Int = 0
    var totalCount:Int = 0
    var isSwipeEnabled:Boolean=false
    var layoutManager: LinearLayoutManager? = null

    /**
     * Renames the delegate's generated JVM getter so it does not clash with the explicit private
     * getEventViewModel() declared below, which would have the same JVM signature.
     */
    @get:JvmName("eventViewModelDelegate")
    private val eventViewModel: EventListViewModel by viewModels()
    /**
     * Set to true on every chip selection. Nothing in this class reads it.
     */
    var shouldRefresh:Boolean=true
    /**
     * 1-based page number that loadEvents sends. Every filter change and every refresh resets it
     * to 1, so a new filter starts from the first page.
     */
    var currentPage = 1
    /**
     * Starts as ALL, so the first load from onCreate asks for all events.
     */
    var eventListType:EventListType = EventListType.ALL
    @get:JvmName("userViewModelDelegate")
    private val userViewModel: UserViewModel by viewModels()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The status bar takes the button colour. The next lines choose icon contrast from that
        // colour's luminance.
        window?.statusBarColor = ContextCompat.getColor(this, R.color.event_list_button_color)
        // A luminance below 0.5 counts as dark. For example, black gives 0.0, so the
        // light-status-bar flag is cleared and the icons stay white. White gives 1.0, so the flag
        // is set and the icons turn dark. If window is null, 0 is used and the colour counts as
        // dark.
        val darkStatusBar = ColorUtils.calculateLuminance(window?.statusBarColor ?: 0) < 0.5
        val decorView = this.window.decorView
        val systemUiVisibility = decorView.systemUiVisibility
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23 (M). Older devices keep their
        // flags unchanged.
        decorView.systemUiVisibility = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (darkStatusBar) {
                // Clears only the light-status-bar bit with a mask and keeps every other
                // visibility flag.
                systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            } else {
                systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
        } else {
            systemUiVisibility
        }

        // Must come before every binding access below, because this call creates the binding.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_event_list)
        binding.imgLogo.show()
        binding.toolBarTitle.show()
        binding.chipOngoing.setOnCheckedChangeListener(this)
        binding.chipPast.setOnCheckedChangeListener(this)
        binding.chipUpcoming.setOnCheckedChangeListener(this)
        binding.chipAll.setOnCheckedChangeListener(this)
        binding.swipeRefresh.setOnRefreshListener(this)
        eventAdapter = EventListAdapter(this, EventListCallback( this))
        binding.eventsList.adapter = eventAdapter
        // Horizontal strip. Nested scrolling is off because both lists sit inside scrollView, so
        // that outer view does the scrolling.
        binding.eventsList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.eventsList.isNestedScrollingEnabled = false
        binding.eventsList.clearOnScrollListeners()
        allEventsAdapter = AllEventsAdapter(this, AllEventsCallback(this))
        binding.allEventsList.adapter = allEventsAdapter
        // Vertical list. Its manager is kept in a field, unlike the strip's manager.
        layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.allEventsList.layoutManager = layoutManager
        binding.allEventsList.isNestedScrollingEnabled = false
        binding.allEventsList.clearOnScrollListeners()
        // Observers are registered before the first fetch. The second ActivityObserver argument (0
        // here, 1 for user results) tells the shared observer which stream it is handling.
        getEventViewModel().eventResult.observe(this, ActivityObserver(this, 0))
        getEventViewModel().errorResult.observe(this, ErrorObserver(this))
        // First request: the default ALL filter, page 1, with ongoing events included.
        loadEvents(eventListType, true)
        // Page scrolling is detected on the outer scrollView, since the inner lists have nested
        // scrolling off.
        binding.scrollView.viewTreeObserver?.addOnScrollChangedListener(ScrollListener(this))
        // The user observers and the app update check are set up only while the session is still
        // valid.
        if (!SessionState.sessionExpired) {
            getUserViewModel().userResult.observe(this, ActivityObserver(this, 1))
            getUserViewModel().userError.observe(this, SessionErrorObserver.instance)
            // In a multi-event build no event id is sent. A single-event build sends the
            // configured event id.
            val isMultiEvent = Store.EVENT_TYPE == Store.EventType.MULTI.name
            val appUpdateRequest = AppUpdateRequest()
            appUpdateRequest.appVersion = "1.0.0"
            appUpdateRequest.deviceType = "ANDROID"
            if (!isMultiEvent){
                appUpdateRequest.eventId = EnvironmentConfig.eventId()
            }
            appUpdateRequest.organiserId = EnvironmentConfig.organiserId.toInt()
            val request = Request(Payload(appUpdateRequest))
            val model = getUserViewModel()
            // Called before checkAppUpdate so the request is prepared before the view model sends
            // it.
            prepareApiRequest(this)
            model.checkAppUpdate(request)
        }
    }
    /**
     * Clears the strip's items, resets paging and reloads ALL with ongoing events. Setting chipAll
     * checked fires onCheckedChanged only if chipAll was unchecked. In that case the listener
     * restyles the chips and sends a second ALL request with showOngoingEvent false. If chipAll
     * was already checked, no listener runs.
     */
    override fun onRefresh() {
        eventAdapter?.items?.clear()
        currentPage = 1
        binding.allEventsList.clearOnScrollListeners()
        binding.eventsList.clearOnScrollListeners()
        loadEvents(EventListType.ALL, true)
        // Shows the refresh spinner. Nothing in this class sets it back to false.
        binding.swipeRefresh.isRefreshing = true
        binding.chipAll.isChecked=true
    }


    /**
     * Builds one page request with 10 items per page and up to 5 ongoing events, and sends it
     * through the event view model. The result arrives on eventResult. Only onCreate and onRefresh
     * pass true for isFetchOngoingEvents. Chip changes pass false.
     */
    fun loadEvents(type: EventListType, isFetchOngoingEvents:Boolean) {
        val request = EventListRequest()
        request.currentPage = currentPage
        request.limit = 10
        request.onGoingLimit = 5
        request.organiserId = EnvironmentConfig.organiserId.toInt()
        // The enum name is sent as the type. For example, a tap on Past sends "ENDED".
        request.type = type.name
        request.showOngoingEvent = isFetchOngoingEvents
        val eventRequest = Request(Payload(request))
        getEventViewModel().fetchEvents(eventRequest)
    }

    private fun getEventViewModel() = eventViewModel

    private fun getUserViewModel() = userViewModel

    /**
     * On check, each branch sets the filter type, resets to page 1, restyles all four chips,
     * reloads without ongoing events and clears the vertical list's scroll listeners. The picked
     * chip gets the button colour for stroke and text and the selected background. The other three
     * get the border stroke, secondary text and a transparent background. Uncheck events fall into
     * empty branches, so only the chip being turned on does any work.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when (buttonView?.id) {
            R.id.chipOngoing -> {
                when (isChecked) {
                    true -> {
                        eventListType = EventListType.ONGOING
                        currentPage = 1
                        styleOngoingChip(R.color.event_list_button_color, R.color.event_list_button_color,R.color.event_list_selected_chip_background_color)
                        styleUpcomingChip(R.color.event_list_border_color, R.color.event_list_secondary_body_20_text_color,R.color.color_transparent)
                        stylePastChip(R.color.event_list_border_color, R.color.event_list_secondary_body_20_text_color,R.color.color_transparent)
                        styleAllChip(R.color.event_list_border_color, R.color.event_list_secondary_body_20_text_color,R.color.color_transparent)
                        loadEvents(eventListType,false)
                        binding.allEventsList.clearOnScrollListeners()
                        shouldRefresh=true
                    }
                    else -> {

                    }
                }
            }
            R.id.chipUpcoming -> {
                when (isChecked) {
                    true -> {
                        eventListType = EventListType.UPCOMING
                        currentPage = 1
                        styleOngoingChip(R.color.event_list_border_color, R.color.event_list_secondary_body_20_text_color,R.color.color_transparent)
                        styleUpcomingChip(R.color.event_list_button_color, R.color.event_list_button_color,R.color.event_list_selected_chip_background_color)
                        stylePastChip(R.color.event_list_border_color, R.color.event_list_secondary_body_20_text_color,R.color.color_transparent)
                        styleAllChip(R.color.event_list_border_color, R.color.event_list_secondary_body_20_text_color,R.color.color_transparent)
                        loadEvents(eventListType,false)
                        binding.allEventsList.clearOnScrollListeners()
                        shouldRefresh=true
                    }
                    else -> {
                    }
                }
            }
            R.id.chipPast -> {
                when (isChecked) {
                    true -> {
                        eventListType = EventListType.ENDED
                        currentPage = 1
                        styleOngoingChip(R.color.event_list_border_color, R.color.event_list_secondary_body_20_text_color,R.color.color_transparent)
                        styleUpcomingChip(R.color.event_list_border_color, R.color.event_list_secondary_body_20_text_color,R.color.color_transparent)
                        stylePastChip(R.color.event_list_button_color, R.color.event_list_button_color,R.color.event_list_selected_chip_background_color)
                        styleAllChip(R.color.event_list_border_color, R.color.event_list_secondary_body_20_text_color,R.color.color_transparent)
                        loadEvents(eventListType,false)
                        binding.allEventsList.clearOnScrollListeners()
                        shouldRefresh=true
                    }
                    else -> {
                    }
                }
            }
            R.id.chipAll -> {
                when (isChecked) {
                    true -> {
                        eventListType = EventListType.ALL
                        currentPage = 1
                        styleOngoingChip(R.color.event_list_border_color, R.color.event_list_secondary_body_20_text_color,R.color.color_transparent)
                        styleUpcomingChip(R.color.event_list_border_color, R.color.event_list_secondary_body_20_text_color,R.color.color_transparent)
                        stylePastChip(R.color.event_list_border_color, R.color.event_list_secondary_body_20_text_color,R.color.color_transparent)
                        styleAllChip(R.color.event_list_button_color, R.color.event_list_button_color,R.color.event_list_selected_chip_background_color)
                        loadEvents(eventListType,false)
                        binding.allEventsList.clearOnScrollListeners()
                        shouldRefresh=true
                    }
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * The arguments are colour resource ids. Stroke and text are resolved as colour state lists,
     * and the background as a single colour int. The three helpers below do the same for their own
     * chips.
     */
    fun stylePastChip(stroke:Int,textColor:Int,backgroundColor:Int){
        binding.chipPast.chipStrokeColor = ContextCompat.getColorStateList(this,stroke)
        binding.chipPast.setTextColor(ContextCompat.getColorStateList(this,textColor))
        binding.chipPast.setBackgroundColor(ContextCompat.getColor(this, backgroundColor))
    }

    fun styleUpcomingChip(stroke:Int,textColor:Int,backgroundColor:Int){
        binding.chipUpcoming.chipStrokeColor = ContextCompat.getColorStateList(this,stroke)
        binding.chipUpcoming.setTextColor(ContextCompat.getColorStateList(this,textColor))
        binding.chipUpcoming.setBackgroundColor(ContextCompat.getColor(this, backgroundColor))
    }

    fun styleOngoingChip(stroke:Int,textColor:Int,backgroundColor:Int){
        binding.chipOngoing.chipStrokeColor = ContextCompat.getColorStateList(this,stroke)
        binding.chipOngoing.setTextColor(ContextCompat.getColorStateList(this,textColor))
        binding.chipOngoing.setBackgroundColor(ContextCompat.getColor(this, backgroundColor))
    }
    fun styleAllChip(stroke:Int,textColor:Int,backgroundColor:Int){
        binding.chipAll.chipStrokeColor = ContextCompat.getColorStateList(this,stroke)
        binding.chipAll.setTextColor(ContextCompat.getColorStateList(this,textColor))
        binding.chipAll.setBackgroundColor(ContextCompat.getColor(this, backgroundColor))
    }

    /**
     * Hides the progress bar and reads the saved map of event id to user details. If the map has
     * an entry for the picked event, it opens MainActivity. Otherwise it sets IsLoggedIn to false
     * and opens LoginActivity with the event as the "event" extra. Either way this activity
     * finishes.
     */
    fun routeAfterLogin() {
        binding.eventListProgressBar.hide()
        // Creates the shared PreferenceStore on demand. The file name is built from app_name and
        // Store.EVENT_TYPE, so every copy of this block in this class opens the same preferences
        // file.
        if(PreferenceStore.prefs == null){
            PreferenceStore.prefs = PreferenceStore()
            PreferenceStore.prefs?.preferences = getSharedPreferences("TORRITRA_APP_" + getString(R.string.app_name) + '_' + Store.EVENT_TYPE, MODE_PRIVATE)
        }
        // If the stored string is empty or cannot be parsed into a map, a null result makes the
        // containsKey check below false, so the user is sent to login.
        val userList = JsonHelper.fromJson<HashMap<Int, LoggedInUserDetails>>(
            PreferenceStore.prefs?.getString("MultiEventLoggedInUsersData", ""), object :
                TypeToken<HashMap<Int, LoggedInUserDetails>>() {}.type
        )
        if (userList?.containsKey(selectedEvent?.id) == true) {
            startActivity(
                Intent(
                    applicationContext,
                    MainActivity::class.java
                )
            )
            finish()
        } else {
            if(PreferenceStore.prefs == null){
                PreferenceStore.prefs = PreferenceStore()
                PreferenceStore.prefs?.preferences = getSharedPreferences("TORRITRA_APP_" + getString(R.string.app_name) + '_' + Store.EVENT_TYPE, MODE_PRIVATE)
            }
            PreferenceStore.prefs?.putBoolean("IsLoggedIn", false)
            val i = Intent(applicationContext, LoginActivity::class.java).putExtra("event", selectedEvent)
            startActivity(i)
            finish()
        }
    }

    /**
     * Does nothing unless the response has an access token. It first stores the token, the login
     * restriction, the event type and the optional multiskin flag. Then, for the picked event, it
     * copies the saved per-user fields into preferences. It applies theme colours when preview
     * data is present and finally calls routeAfterLogin.
     */
    fun saveLoginResponse(response: StateCallResponse?){
        if(response?.accessToken != null) {
            PreferenceStore[this]?.putString(
                "AccessToken",
                response.accessToken
            )
            // RESTRICT_LOGIN is true only when isOtpLogin is exactly "YES". Any other value, or
            // null, stores false.
            PreferenceStore[this]?.putBoolean(
                "RESTRICT_LOGIN",
                response.isOtpLogin == "YES"
            )
            PreferenceStore[this]?.putString(
                "EVENT_TYPE",
                response.eventType
            )
            // Written only when the response carries this value. Otherwise the previously stored
            // value stays.
            response.isWebappMultiskinSupport?.let {
                PreferenceStore[this]?.putString(
                    "IS_WEBAPP_MULTISKIN_SUPPORT",
                    response.isWebappMultiskinSupport
                )
            }
            selectedEvent?.let {
                if(PreferenceStore.prefs == null){
                    PreferenceStore.prefs = PreferenceStore()
                    PreferenceStore.prefs?.preferences = getSharedPreferences("TORRITRA_APP_" + getString(R.string.app_name) + '_' + Store.EVENT_TYPE, MODE_PRIVATE)
                }
                val userList = JsonHelper.fromJson<HashMap<Int, LoggedInUserDetails>>(
                    PreferenceStore.prefs?.getString(
                        "MultiEventLoggedInUsersData", ""), object :
                        TypeToken<HashMap<Int, LoggedInUserDetails>>() {}.type
                )
                // This runs after the write of the response token above. If the saved map holds a
                // non-empty token for this event, that token replaces it and IsLoggedIn becomes
                // true. For example, a response token A with a saved token B leaves AccessToken as
                // B.
                if (!userList?.get(it.id)?.accessToken.isNullOrEmpty()) {
                    PreferenceStore[this]?.putString(
                        "AccessToken",
                        userList?.get(it.id)?.accessToken
                    )
                    PreferenceStore[this]?.putBoolean("IsLoggedIn", true)
                }

                // Each field below is written only when it is non-empty. An empty or missing field
                // leaves the previously stored value for that key in place.
                if (!userList?.get(it.id)?.firstName.isNullOrEmpty()) {
                    if(PreferenceStore.prefs == null){
                        PreferenceStore.prefs = PreferenceStore()
                        PreferenceStore.prefs?.preferences = getSharedPreferences("TORRITRA_APP_" + getString(R.string.app_name) + '_' + Store.EVENT_TYPE, MODE_PRIVATE)
                    }
                    PreferenceStore.prefs?.putString(
                        "LoggedInUserFirstName",
                        userList?.get(it.id)?.firstName
                    )
                }

                if (!userList?.get(it.id)?.lastName.isNullOrEmpty()) {
                    if(PreferenceStore.prefs == null){
                        PreferenceStore.prefs = PreferenceStore()
                        PreferenceStore.prefs?.preferences = getSharedPreferences("TORRITRA_APP_" + getString(R.string.app_name) + '_' + Store.EVENT_TYPE, MODE_PRIVATE)
                    }
                    PreferenceStore.prefs?.putString(
                        "LoggedInUserLastName",
                        userList?.get(it.id)?.lastName
                    )
                }

                if (!userList?.get(it.id)?.designation.isNullOrEmpty()) {
                    if(PreferenceStore.prefs == null){
                        PreferenceStore.prefs = PreferenceStore()
                        PreferenceStore.prefs?.preferences = getSharedPreferences("TORRITRA_APP_" + getString(R.string.app_name) + '_' + Store.EVENT_TYPE, MODE_PRIVATE)
                    }
                    PreferenceStore.prefs?.putString(
                        "LoggedInUserDesignation",
                        userList?.get(it.id)?.designation
                    )
                }

                if (!userList?.get(it.id)?.userRole.isNullOrEmpty()) {
                    if(PreferenceStore.prefs == null){
                        PreferenceStore.prefs = PreferenceStore()
                        PreferenceStore.prefs?.preferences = getSharedPreferences("TORRITRA_APP_" + getString(R.string.app_name) + '_' + Store.EVENT_TYPE, MODE_PRIVATE)
                    }
                    PreferenceStore.prefs?.putString(
                        "LoggedInUserRole",
                        userList?.get(it.id)?.userRole
                    )
                }

                if (userList?.get(it.id)?.profileThumb != null && !userList[it.id]?.profileThumb.isNullOrEmpty()) {
                    if(PreferenceStore.prefs == null){
                        PreferenceStore.prefs = PreferenceStore()
                        PreferenceStore.prefs?.preferences = getSharedPreferences("TORRITRA_APP_" + getString(R.string.app_name) + '_' + Store.EVENT_TYPE, MODE_PRIVATE)
                    }
                    PreferenceStore.prefs?.putString(
                        "LoggedInUserProfileThumb",
                        userList?.get(it.id)?.profileThumb
                    )
                }

                if (userList?.get(it.id)?.profileOriginal != null && !userList[it.id]?.profileOriginal.isNullOrEmpty()) {
                    if(PreferenceStore.prefs == null){
                        PreferenceStore.prefs = PreferenceStore()
                        PreferenceStore.prefs?.preferences = getSharedPreferences("TORRITRA_APP_" + getString(R.string.app_name) + '_' + Store.EVENT_TYPE, MODE_PRIVATE)
                    }
                    PreferenceStore.prefs?.putString(
                        "LoggedInUserProfileOriginal",
                        userList?.get(it.id)?.profileOriginal
                    )
                }

                // The key is written with this exact spelling, so any reader of the mongo id must
                // use the same string.
                if (userList?.get(it.id)?.loggedInUserMongoId != null && userList[it.id]?.loggedInUserMongoId?.isNotEmpty() == true) {
                    if(PreferenceStore.prefs == null){
                        PreferenceStore.prefs = PreferenceStore()
                        PreferenceStore.prefs?.preferences = getSharedPreferences("TORRITRA_APP_" + getString(R.string.app_name) + '_' + Store.EVENT_TYPE, MODE_PRIVATE)
                    }
                    PreferenceStore.prefs?.putString(
                        "LoggedInUSerMongoId",
                        userList?.get(it.id)?.loggedInUserMongoId
                    )
                }
                // Stores the picked event id before applyThemeColor below reads
                // EnvironmentConfig.eventId().
                it.id?.toInt()?.let {id->
                    EnvironmentConfig.saveEventId(this, id)
                }
                // The constructor takes the thumbnail first and the original image second, and
                // either may be null.
                val profileImages = ProfilePictures(
                    userList?.get(it.id)?.profileThumb,
                    userList?.get(it.id)?.profileOriginal
                )
                // The constructor is positional, so each value depends on its place. Fields not
                // kept in the saved map are null, and the mongo id falls back to "" when missing.
                // A change to the order of LoginResponse's parameters would shift these values
                // without any compile error.
                val userDetails = LoginResponse(
                    null,
                    null,
                    null,
                    userList?.get(it.id)?.lastName,
                    null,
                    null,
                    null,
                    profileImages,
                    null,
                    null,
                    null,
                    null,
                    userList?.get(it.id)?.accessToken,
                    null,
                    userList?.get(it.id)?.firstName,
                    userList?.get(it.id)?.loggedInUserMongoId
                        ?: "",
                    userList?.get(it.id)?.designation,
                    null,
                    userList?.get(it.id)?.userRole,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    )
                val gson = Gson()
                val json = gson.toJson(userDetails)

                if(PreferenceStore.prefs == null){
                    PreferenceStore.prefs = PreferenceStore()
                    PreferenceStore.prefs?.preferences = getSharedPreferences("TORRITRA_APP_" + getString(R.string.app_name) + '_' + Store.EVENT_TYPE, MODE_PRIVATE)
                }
                // The whole rebuilt user object is stored as JSON under one key, next to the
                // separate field keys written above.
                PreferenceStore.prefs?.putString("LoggedInUserData", json)

                onUserDataUpdated()
            }
            // Theme colours are applied only for non-empty preview data, keyed by the event id as
            // a string. routeAfterLogin runs in both branches, so navigation does not depend on
            // preview data.
            if (response.previewData != null && response.previewData.isNotEmpty()) {
                HDSThemeColorHelper.applyThemeColor(
                    response.previewData,
                    this,
                    EnvironmentConfig.eventId().toString()
                )
                routeAfterLogin()
            } else {
                routeAfterLogin()
            }
        }
    }

    override fun onBackPressed() {
        if(PreferenceStore.prefs == null){
            PreferenceStore.prefs = PreferenceStore()
            PreferenceStore.prefs?.preferences = getSharedPreferences("TORRITRA_APP_" + getString(R.string.app_name) + '_' + Store.EVENT_TYPE, MODE_PRIVATE)
        }
        // If IsLoggedIn is true, back behaves normally. Otherwise finishAffinity finishes this
        // activity and every activity below it in the task with the same affinity, so a signed-out
        // user leaves the app's task instead of returning to an earlier screen.
        if (PreferenceStore.prefs?.getBoolean("IsLoggedIn",false) == true){
            super.onBackPressed()
        } else {
            this.finishAffinity()
        }
    }
}
