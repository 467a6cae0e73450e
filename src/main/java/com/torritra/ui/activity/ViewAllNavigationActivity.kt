package com.torritra.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.lifecycle.MutableLiveData
import app.common.ui.PreferenceStore
import app.ui.callbacks.EventResponseCallback
import app.ui.callbacks.ViewAllNavigationBaseActivity
import app.ui.callbacks.ViewHeightListener
import app.ui.sessions.SwitchEventDialog
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.reflect.TypeToken
import com.torritra.bdc2023.R
import com.torritra.models.event_list.EventListItem
import com.torritra.models.user.LoggedInUserDetails
import com.torritra.ui.activity.main.MainActivity
import com.torritra.viewmodels.event_list.EventListViewModel
import config.EnvironmentConfig
import databinding.ActivityBinding
import json.JsonHelper

/**
 * Switching to an event of the drawer (extra "eventId"): for another event the user is signed in
 * to, SwitchEventDialog asks first (EventResponseCallback kind 0); the current event is opened as
 * it is; an event without the user's sign-in closes the page.
 */
class ViewAllNavigationActivity : ViewAllNavigationBaseActivity<ActivityBinding>("ViewAllNavigationActivity") {
    var switchEventDialog: SwitchEventDialog? = null
    var bottomSheetDialog: BottomSheetDialog? = null
    val activity: Activity get() = this
    internal val binding get() = getBinding()
    private val events by viewModels<EventListViewModel>()
    private val pickedEvent = MutableLiveData<EventListItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setBindingLayout(R.layout.activity_view_all_navigation)
        binding.contentView.viewTreeObserver.addOnGlobalLayoutListener(ViewHeightListener(this))
        val eventId = intent.getIntExtra("eventId", 0)
        val signedIn = HashMap<Int, Boolean>(logins().keys.associateWith { true })
        pickedEvent.observe(this, EventResponseCallback(signedIn, eventId, this))
        events.eventListData.observe(this) { list ->
            val event = list.firstOrNull { it.id == eventId } ?: EventListItem(eventId)
            binding.eventName.text = event.name
            pickedEvent.value = event
        }
        events.getLoggedInEvents(arrayListOf(eventId.toString()))
    }

    /** The user's sign-ins, by event id. */
    private fun logins(): HashMap<Int, LoggedInUserDetails> =
        JsonHelper.fromJson<HashMap<Int, LoggedInUserDetails>>(
            PreferenceStore.getInstance(this)?.getString("MultiEventLoggedInUsersData", "") ?: "",
            object : TypeToken<HashMap<Int, LoggedInUserDetails>>() {}.type
        ) ?: HashMap()

    /** The page is as tall as its content. */
    fun measureRootView(height: Int) {
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height)
    }

    /** The picked event is the current one: the main screen shows it already. */
    fun openEvent() {
        finish()
    }

    /** The event eventId (one of signedIn) becomes the current one with its sign-in, and its main screen opens afresh. */
    fun switchEvent(eventId: Int, signedIn: HashMap<Int, Boolean>, activity: Activity) {
        val login = logins()[eventId]
        if (signedIn[eventId] != true || login == null) return finish()
        PreferenceStore.getInstance(this)?.putString("AccessToken", login.accessToken ?: "")
        EnvironmentConfig.saveEventId(this, eventId)
        onUserDataUpdated()
        activity.startActivity(Intent(activity, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        finish()
    }
}
