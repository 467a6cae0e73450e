/*
 * Shows a list of Attendees in a RecyclerView in one of three row layouts, picked for the whole
 * list by comparing cameFrom with fragment class names. getItemViewType gives the layout code,
 * onCreateViewHolder inflates the matching binding into an AttendeeViewHolder, and
 * onBindViewHolder fills name, designation line and profile image, plus controls specific to each
 * layout. Delegate rows and session-detail rows read the logged-in id from the shared
 * PreferenceStore, creating it on first use, to hide the bookmark or chat button on the user's own
 * row. Clicks go to AttendeeClickListener, ClickDispatcher and ItemClickListener, each given this
 * adapter.
 */
package app.attendee

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.graphics.drawable.GradientDrawable
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.torritra.bdc2023.R
import com.torritra.di.Store
import com.torritra.hdscomponents.util.HDSThemeColorHelper
import com.torritra.models.chat.Attendees
import com.torritra.ui.activity.session.SessionDetailActivity
import com.torritra.utils.GlideHelper
import app.dispatch.ClickDispatcher
import app.common.ui.AppUtils
import app.common.ui.PreferenceStore
import app.common.ui.ShapeDrawables
import app.session.listeners.HtmlTextHelper
import bindings.ItemAttendeeListBinding
import bindings.DelegatesListItemBinding
import bindings.LayoutSessionAttendeeItemBinding
import adapters.ItemClickListener
import screens.DelegateListFragment
import screens.SessionAttendeeFragment
import screens.SessionDetailFragment
import delegates.AttendeeClickListener

/**
 * getItemCount and onBindViewHolder read attendees directly, so a change to the list shows only
 * after the usual RecyclerView notify calls. showIcon is read only for delegate rows.
 */
class AttendeeListAdapter(
    var attendees: ArrayList<Attendees>,
    val activity: Activity,
    val context: Context,
    val cameFrom: String,
    var mListener: OnAttendeeActionListener,
    var showIcon: Boolean = false
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * These three fields are overwritten on every onCreateViewHolder and so hold the most recently
     * inflated row's binding; binding reads each holder's own binding fields instead.
     */
    var sessionAttendeeBinding: LayoutSessionAttendeeItemBinding? = null
    var delegateBinding: DelegatesListItemBinding? = null
    var attendeeListBinding: ItemAttendeeListBinding? = null
    /**
     * Copied from mListener once at construction, so assigning mListener later does not change
     * this field.
     */
    var attendeeActionListener: OnAttendeeActionListener = mListener
    val delegateViewType = 1
    val attendeeListViewType = 2

    /**
     * Position is ignored, so every row in one adapter gets the same type. For example, cameFrom
     * equal to "DelegateListFragment" gives 1 for all rows, and any name not matched falls to 2.
     */
    override fun getItemViewType(position: Int): Int {
        return if (DelegateListFragment::class.java.simpleName == cameFrom) {
            delegateViewType
        } else if (SessionAttendeeFragment::class.java.simpleName == cameFrom) {
            DEFAULT_VIEW_TYPE
        } else {
            attendeeListViewType
        }
    }

    /**
     * getItemViewType returns only 0, 1 or 2, so one branch here sets holder before it is
     * unwrapped at the end.
     */
    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(group.context)
        var holder: AttendeeViewHolder? = null

        when (viewType) {
            DEFAULT_VIEW_TYPE -> {
                sessionAttendeeBinding = LayoutSessionAttendeeItemBinding.inflate(inflater, group, false)
                holder = AttendeeViewHolder(sessionAttendeeBinding!!, DEFAULT_VIEW_TYPE)
            }
            delegateViewType -> {
                delegateBinding = DelegatesListItemBinding.inflate(inflater, group, false)
                holder = AttendeeViewHolder(delegateBinding!!, delegateViewType)
            }
            attendeeListViewType -> {
                attendeeListBinding = ItemAttendeeListBinding.inflate(inflater, group, false)
                holder = AttendeeViewHolder(attendeeListBinding!!, attendeeListViewType)
            }
        }
        return holder!!
    }

    override fun getItemCount(): Int {
        return attendees.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = holder as AttendeeViewHolder

        // getItemViewType is called again here and gives the same value for each position, so the
        // branches follow the layout inflated for this holder.
        if (getItemViewType(position) == DEFAULT_VIEW_TYPE) {
            val listData = attendees[position]
            // Name is built as "first last" with one space; an empty last name leaves a trailing
            // space, e.g. "Ana" and null give "Ana ".
            val firstName: String = if (listData.firstName.isNullOrEmpty()) "" else listData.firstName.orEmpty()
            val lastName: String = if (listData.lastName.isNullOrEmpty()) "" else listData.lastName.orEmpty()
            item.sessionBinding?.tvName?.text = "$firstName $lastName"
            val designation: String = if (listData.designation.isNullOrEmpty()) "" else listData.designation.orEmpty()
            // organisation takes precedence over organisationName; if both are empty the value is
            // "".
            val organisation: String = if (!listData.organisation.isNullOrEmpty()) {
                listData.organisation.orEmpty()
            } else if (!listData.organisationName.isNullOrEmpty()) {
                listData.organisationName.orEmpty()
            } else {
                ""
            }
            when {
                // With both parts set, the text is "designation AT organisation" from the AT
                // string resource, set as plain text; only a single part goes through
                // HtmlTextHelper.setHtmlText.
                designation.isNotEmpty() && organisation.isNotEmpty() -> item.sessionBinding?.tvDesignation?.text =
                    ("$designation ${context.resources.getString(R.string.AT)} $organisation").trim()
                organisation.isNotEmpty() -> item.sessionBinding?.tvDesignation?.let { HtmlTextHelper.setHtmlText(organisation, it) }
                designation.isNotEmpty() -> item.sessionBinding?.tvDesignation?.let { HtmlTextHelper.setHtmlText(designation, it) }
                else -> item.sessionBinding?.tvDesignation?.text = ""
            }
            // Initials come from the first name only and are passed to GlideHelper with the URL,
            // even when the URL is "".
            val nameForImage = AppUtils.getInitials(firstName)
            var profileImage = ""

            // The thumbnail is preferred over the original. The path is Store.imageBaseUrl + "profile/" +
            // file name. The value stays "" when neither is set.
            if (!listData.profilePictures.thumb.isNullOrEmpty()) profileImage =
                Store.imageBaseUrl.plus("profile/").plus(listData.profilePictures.thumb)
            else if (!listData.profilePictures.orignal.isNullOrEmpty()) profileImage =
                Store.imageBaseUrl.plus("profile/").plus(listData.profilePictures.orignal)
            item.sessionBinding?.ivProfile?.let { GlideHelper.loadProfileImage(it, it.context, profileImage, nameForImage) }
        } else if (getItemViewType(position) == delegateViewType) {
            val listData = attendees[position]
            // Local copy of the showIcon property; it has the same value.
            val showIcon = showIcon
            // The last name is added with a space only when non-empty, so "Ana" with an empty last
            // name gives "Ana" with no trailing space, unlike the other two layouts.
            var delegateName = if (listData.firstName.isNullOrEmpty()) "" else listData.firstName.orEmpty()
            if (!listData.lastName.isNullOrEmpty()) delegateName += " " + listData.lastName
            println("delegate name - $delegateName")
            item.delegateBinding?.tvName?.text = delegateName

            // Lazily create the shared preference store
            if (PreferenceStore.instance == null) {
                // Created once; the preferences file name joins the prefix, app_name, '_' and
                // Store.eventType, opened with mode 0, which is Context.MODE_PRIVATE. Later binds
                // reuse this instance as is.
                PreferenceStore.instance = PreferenceStore()
                val store = PreferenceStore.instance
                if (store != null) {
                    store.preferences = context.getSharedPreferences(
                        "TORRITRA_APP_" + context.getString(R.string.app_name) + '_' + Store.eventType,
                        0
                    )
                }
            }
            // Missing key returns "" as the default.
            val loggedInUserId = PreferenceStore.instance?.getString("LoggedInUSerMongoId", "")
            // The non-empty check on _id means an attendee with no _id always shows the bookmark
            // button, even if the stored id is also "".
            if (!listData._id.isNullOrEmpty() && loggedInUserId == listData._id)
                item.delegateBinding?.btnBookmark?.visibility = View.GONE
            else
                item.delegateBinding?.btnBookmark?.visibility = View.VISIBLE


            if (showIcon) {
                item.delegateBinding?.ivIcon?.visibility = View.VISIBLE
            } else {
                item.delegateBinding?.ivIcon?.visibility = View.GONE

            }

            val designation: String =
                if (listData.designation.isNullOrEmpty()) "" else listData.designation.orEmpty()
            val organisation: String = if (!listData.organisation.isNullOrEmpty()) {
                listData.organisation.orEmpty()
            } else if (!listData.organisationName.isNullOrEmpty()) {
                listData.organisationName.orEmpty()
            } else {
                ""
            }
            when {
                designation.isNotEmpty() && organisation.isNotEmpty() -> item.delegateBinding?.tvDesignation?.text =
                    ("$designation ${context.resources.getString(R.string.AT)} $organisation").trim()
                organisation.isNotEmpty() -> item.delegateBinding?.tvDesignation?.let { HtmlTextHelper.setHtmlText(organisation, it) }
                designation.isNotEmpty() -> item.delegateBinding?.tvDesignation?.let { HtmlTextHelper.setHtmlText(designation, it) }
                else -> item.delegateBinding?.tvDesignation?.text = ""
            }


            // Bookmarked rows use the accent colour for background and border with a primary tint;
            // unbookmarked rows swap the two.
            if (listData.isBookmark) {
                item.delegateBinding?.btnBookmark?.setButtonBgAndBorder(
                    0,
                    context.resources.getString(R.string.ACCENT_COLOR),
                    context.resources.getString(R.string.ACCENT_COLOR)
                )
                item.delegateBinding?.btnBookmark?.setDrawableTintColor(
                    context.resources.getString(R.string.PRIMARY_COLOR)
                )
            } else {
                item.delegateBinding?.btnBookmark?.setButtonBgAndBorder(
                    0,
                    context.resources.getString(R.string.PRIMARY_COLOR),
                    context.resources.getString(R.string.PRIMARY_COLOR)
                )
                item.delegateBinding?.btnBookmark?.setDrawableTintColor(
                    context.resources.getString(R.string.ACCENT_COLOR)
                )
            }

            // A new listener is attached on each bind, holding this row's Attendees object and
            // holder.
            item.delegateBinding?.btnBookmark?.setOnClickListener(AttendeeClickListener(this, listData, item))

            var profileImage = ""

            if (!listData.profilePictures.thumb.isNullOrEmpty())
                profileImage =
                    Store.imageBaseUrl.plus("profile/").plus(listData.profilePictures.thumb)
            else if (!listData.profilePictures.orignal.isNullOrEmpty())
                profileImage =
                    Store.imageBaseUrl.plus("profile/").plus(listData.profilePictures.orignal)

            // Unlike the other layouts, initials are taken from listData.firstName directly rather
            // than from a cleaned local.
            val nameForImage = AppUtils.getInitials(listData.firstName)

            item.delegateBinding?.ivProfile?.let { GlideHelper.loadProfileImage(it, it.context, profileImage, nameForImage) }
            // The same tvGroup view is given for both view arguments here; the attendee-list
            // layout passes a separate groupBadge and an extra null.
            AppUtils.setGroupBadge(
                context,
                item.delegateBinding?.tvGroup, item.delegateBinding?.tvGroup, listData.groups
            )
        } else {
            // This holder's own row views, not the last inflated row's.
            val attendeeListBinding = item.attendeeListBinding
            val listData = attendees[position]
            // Empty names become "", so two empty names give a single space as the name text.
            val firstName: String = if (listData.firstName.length > 0) listData.firstName else ""
            val lastName: String = if (listData.lastName.length > 0) listData.lastName else ""
            attendeeListBinding?.tvName?.text = "$firstName $lastName"
            val designation: String = if (listData.designation.isNullOrEmpty()) "" else listData.designation.orEmpty()
            val organisation: String = if (!listData.organisation.isNullOrEmpty()) {
                listData.organisation.orEmpty()
            } else if (!listData.organisationName.isNullOrEmpty()) {
                listData.organisationName.orEmpty()
            } else {
                ""
            }
            when {
                designation.isNotEmpty() && organisation.isNotEmpty() -> attendeeListBinding?.tvDesignation?.text =
                    ("$designation ${context.resources.getString(R.string.AT)} $organisation").trim()
                organisation.isNotEmpty() -> attendeeListBinding?.tvDesignation?.let { HtmlTextHelper.setHtmlText(organisation, it) }
                designation.isNotEmpty() -> attendeeListBinding?.tvDesignation?.let { HtmlTextHelper.setHtmlText(designation, it) }
                else -> attendeeListBinding?.tvDesignation?.text = ""
            }
            var profileImage = ""

            if (!listData.profilePictures.thumb.isNullOrEmpty()) profileImage =
                Store.imageBaseUrl.plus("profile/").plus(listData.profilePictures.thumb)
            else if (!listData.profilePictures.orignal.isNullOrEmpty()) profileImage =
                Store.imageBaseUrl.plus("profile/").plus(listData.profilePictures.orignal)
            val nameForImage = AppUtils.getInitials(firstName)

            // Both visibilities are reset on every bind, so a recycled row never keeps a state set
            // for another attendee.
            attendeeListBinding?.tvInitials?.visibility = View.GONE
            attendeeListBinding?.ivProfile?.visibility = View.VISIBLE
            attendeeListBinding?.ivProfile?.let { GlideHelper.loadProfileImage(it, it.context, profileImage, nameForImage) }

            // groupLayout is INVISIBLE here rather than GONE, so it keeps its space in the layout. The else
            // branch shows groupLayout and always hides btnChat.
            if (cameFrom == SessionDetailFragment::class.java.simpleName) {
                attendeeListBinding?.groupLayout?.visibility = View.INVISIBLE
                // Session-detail rows compare the logged-in id with listData.userId, whereas
                // delegate rows compare it with listData._id.
                val userId = if (cameFrom == SessionDetailFragment::class.java.simpleName) {
                    listData.userId
                } else {
                    listData._id
                }
                // Lazily create the shared preference store
                if (PreferenceStore.instance == null) {
                    PreferenceStore.instance = PreferenceStore()
                    val store = PreferenceStore.instance
                    if (store != null) {
                        // This path builds the same preferences file name from activity rather
                        // than context.
                        store.preferences = activity.getSharedPreferences(
                            "TORRITRA_APP_" + activity.getString(R.string.app_name) + '_' + Store.eventType,
                            0
                        )
                    }
                }
                val loggedInUserId = PreferenceStore.instance?.getString("LoggedInUSerMongoId", "")

                if (loggedInUserId == userId)
                    attendeeListBinding?.btnChat?.visibility = View.GONE
                else
                    attendeeListBinding?.btnChat?.visibility = View.VISIBLE

                if (activity is SessionDetailActivity) {
                    // The `is` check smart-casts activity, so chatGroups is read from
                    // SessionDetailActivity together with the attendee's groups.
                    val sessionUserSetting = AppUtils.getGroupSetting(
                        activity.chatGroups,
                        listData.groups
                    )
                    // Inside SessionDetailActivity, a result of 0 from AppUtils.getGroupSetting hides btnChat even for
                    // other users. This overrides the visibility set just above.
                    if (sessionUserSetting == 0) {
                        attendeeListBinding?.btnChat?.visibility = View.GONE
                    }
                }

                // Only the session-detail branch gives btnChat this background: an oval filled
                // with the primary colour, radius from the 500sdp dimension, stroke width 2 in the
                // STATE_STROKE_80 colour.
                attendeeListBinding?.btnChat?.let {
                    // Background from the primary colour, the 500sdp dimension and the stroke colour
                    val primaryColor = HDSThemeColorHelper.getColor(context, context.getString(R.string.PRIMARY_COLOR))
                    val strokeColor = HDSThemeColorHelper.getColor(context, context.getString(R.string.STATE_STROKE_80))
                    it.background = ShapeDrawables.rounded(
                        primaryColor,
                        context.resources.getDimension(R.dimen._500sdp),
                        2,
                        strokeColor,
                        GradientDrawable.OVAL
                    )
                }
            } else {
                attendeeListBinding?.groupLayout?.visibility = View.VISIBLE
                attendeeListBinding?.btnChat?.visibility = View.GONE
                // setGroupBadge gets the label and badge views, the attendee's groups and a
                // trailing null.
                AppUtils.setGroupBadge(context, attendeeListBinding?.tvGroup, attendeeListBinding?.groupBadge, listData.groups, null)
            }
            // The listener is attached in both branches, including when btnChat is hidden.
            attendeeListBinding?.btnChat?.setOnClickListener(ClickDispatcher(listData, this@AttendeeListAdapter))
        }

        // The listener stores the position as bound, along with the adapter and holder.
        item.itemView.setOnClickListener(ItemClickListener(this, position, item))
    }

    /**
     * Exactly one binding field is set per holder, chosen by viewType; the others stay null, so
     * the safe calls on them in onBindViewHolder do nothing.
     */
    inner class AttendeeViewHolder : RecyclerView.ViewHolder {
        var sessionBinding: LayoutSessionAttendeeItemBinding? = null
        var delegateBinding: DelegatesListItemBinding? = null
        var attendeeListBinding: ItemAttendeeListBinding? = null

        /**
         * The cast matches the binding inflated for the same viewType in onCreateViewHolder; a
         * viewType other than the three leaves all three fields null.
         */
        constructor(binding: ViewDataBinding, viewType: Int) : super(binding.root) {
            if (viewType == DEFAULT_VIEW_TYPE) {
                sessionBinding = binding as LayoutSessionAttendeeItemBinding
            } else if (viewType == delegateViewType) {
                delegateBinding = binding as DelegatesListItemBinding
            } else if (viewType == attendeeListViewType) {
                attendeeListBinding = binding as ItemAttendeeListBinding
            }
        }
    }

    companion object {
        /**
         * Code 0 selects the session-attendee layout, used when cameFrom is
         * SessionAttendeeFragment.
         */
        const val DEFAULT_VIEW_TYPE = 0
    }

    /**
     * Callback contract held by mListener and attendeeActionListener, taking a connection flag, a
     * status string and the clicked row's position.
     */
    interface OnAttendeeActionListener {
        fun onAttendeeAction(isConnected: Boolean, status: String, clickedPosition: Int)
    }
}
