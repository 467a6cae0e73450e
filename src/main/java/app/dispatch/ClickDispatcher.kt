/*
 * Routes clicks from many list rows, dialogs and screens through one View.OnClickListener: each
 * public constructor accepts one pairing of an owner type and a holder type and fixes an integer
 * kind, and onClick switches on that kind and casts both values back to the types that constructor
 * accepted. A branch either does its work inline or calls one of the private handlers above
 * onClick. Row handlers read the clicked adapter position at click time, not when the listener was
 * built. The handlers open activities, dialogs, popups or bottom sheets, log analytics events, or
 * change adapter selection state and notify the adapter. Several of them disable the clicked view
 * first and post a runnable built from the holder to the main looper after 200 or 500 ms.
 */
package app.dispatch

import adapters.AgendaAdapter
import app.attendee.AttendeeListAdapter
import adapters.BottomSheetDismissListener
import adapters.ChatAdapter
import adapters.ChatDeleteClickListener
import adapters.ChatOptionClickListener
import adapters.CommentsAdapter
import adapters.CommentsListener
import adapters.FeedAdapter
import adapters.GalleryAdapter
import adapters.GenderAdapter
import adapters.ItemEnableRunnable
import adapters.PeopleListAdapter
import adapters.QuestionAnswerAdapter
import adapters.RemovableAdapter
import app.attendee.RoomsAdapter
import app.attendee.SessionResultsAdapter
import adapters.SlotsAdapter
import adapters.SpeakerListAdapter
import adapters.SpeakerProfileListener
import adapters.SpeakerViewFragment
import adapters.SponsorAdapter
import adapters.SponsorBannerAdapter
import adapters.SuggestionAdapter
import adapters.TabsAdapter
import adapters.TagsAdapter
import adapters.UpcomingSessionAdapter
import tracking.AnalyticsEvent
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.PopupWindow
import android.widget.Toast
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.SwitchEventListener
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.ui.callbacks.BaseActivity
import bottomsheets.AttendeeProfileBottomSheet
import bottomsheets.FeedbackDialogFragment
import bottomsheets.RoomDialogFragment
import app.ui.sessions.SessionListDetailBottomSheetFragment
import bottomsheets.SpeakerProfileFragment
import callbacks.OptionSelectionCallback
import chatactions.PinMessageClickListener
import com.torritra.analytics.AnalyticsEnum
import com.torritra.bdc2023.R
import com.torritra.di.Store
import com.torritra.enumeration.ContestStatus
import com.torritra.hdscomponents.util.HDSThemeColorHelper
import com.torritra.models.GalleryPicture
import com.torritra.models.chat.Attendees
import com.torritra.models.common.Payload
import com.torritra.models.common.Request
import com.torritra.models.contest.ContestListItem
import com.torritra.models.contest.QuizContestItem
import com.torritra.models.contest.ResponseContestItem
import com.torritra.models.feeds.CommentsItem
import com.torritra.models.feeds.Tags
import com.torritra.models.onboarding.UserProfileFieldsItem
import com.torritra.models.session.AgendaInfo
import com.torritra.models.sponsorAd.SponsorAdSelect
import com.torritra.models.statecall.SponsorAdsMain
import com.torritra.models.survey.Answer
import com.torritra.models.survey.SurveyQuestionsListItem
import com.torritra.models.dorteRex.LiveChatRequest
import com.torritra.ui.activity.ContestNavigationActivity
import com.torritra.ui.activity.chat.NewChatActivity
import com.torritra.ui.activity.feed.FeedCreateActivity
import com.torritra.ui.activity.feed.FeedDetailActivity
import com.torritra.ui.activity.onboarding.OnBoardingActivity
import com.torritra.ui.activity.session.SessionDetailActivity
import com.torritra.ui.activity.survey.SurveyQuestionActivity
import contestadapters.AttendeeDialogListener
import contestadapters.AttendeeQuizListener
import contestadapters.ContestCardAdapter
import contestadapters.ContestListAdapter
import contestadapters.QuizContestAdapter
import contestadapters.ResponseContestAdapter
import contestfragments.ContestFragment
import contestfragments.MediaUploadFragment
import databinding.ActivitySurveyQuestionBinding
import databinding.PopupChatOptionsBinding
import extensions.prepareApiRequest
import fragments.MessagesFragment
import fragments.ReceptionFragment
import fragments.WhatsHappeningFragment
import listadapters.ItemListAdapter
import observers.ChatObserver
import observers.SessionObserver
import org.json.JSONObject
import sessionsheets.CepDialogFragment
import app.dorterex.ExhibitorBoothFragment
import app.tasks.TaskRunner
import tracking.Tracker
import app.common.ui.AppUtils
import utils.FileUtils
import app.common.ui.PreferenceStore
import java.util.Locale
import kotlin.jvm.internal.Ref.ObjectRef

/**
 * kind, owner and holder are fixed at construction. Because the primary constructor is private,
 * kind only takes the values 1 to 29 that the secondary constructors pass, and each value is used
 * by exactly one of them. The roles are not uniform: sometimes owner is the adapter and holder the
 * row's view holder, and sometimes owner is the data item, view holder or activity while holder is
 * the adapter, dialog or data item. Adding a case needs both a new constructor and a matching
 * branch in onClick.
 */
class ClickDispatcher private constructor(val kind: Int, val owner: Any?, val holder: Any) : View.OnClickListener {
  /**
   * The kind numbers follow no order. Each must stay equal to the onClick branch that casts to
   * these same two types, because a mismatched number makes that cast throw ClassCastException at
   * click time.
   */
  constructor(owner: GalleryPicture, holder: GalleryAdapter) : this(9, owner, holder)
  constructor(owner: Attendees, holder: AttendeeListAdapter) : this(18, owner, holder)
  constructor(owner: ContestListItem, holder: ContestCardAdapter) : this(28, owner, holder)
  constructor(owner: QuizContestItem, holder: QuizContestAdapter) : this(29, owner, holder)
  /**
   * owner may be null here. Branch 1 then shows the invalid-URL toast instead of opening a link.
   */
  constructor(owner: UserProfileFieldsItem?, holder: OnBoardingActivity) : this(1, owner, holder)
  constructor(owner: AgendaInfo, holder: AgendaAdapter) : this(19, owner, holder)
  constructor(owner: SurveyQuestionsListItem, holder: SurveyQuestionActivity) : this(4, owner, holder)
  constructor(owner: SessionDetailActivity, holder: PopupWindow) : this(2, owner, holder)
  constructor(owner: SurveyQuestionActivity, holder: AlertDialog) : this(3, owner, holder)
  constructor(owner: SpeakerListAdapter, holder: SpeakerListAdapter.SpeakerViewHolder) : this(21, owner, holder)
  constructor(owner: SponsorAdapter, holder: SponsorAdapter.SponsorViewHolder) : this(22, owner, holder)
  constructor(owner: SlotsAdapter, holder: SlotsAdapter.SlotViewHolder) : this(11, owner, holder)
  constructor(owner: SponsorBannerAdapter.BannerHolder, holder: SponsorAdsMain) : this(23, owner, holder)
  constructor(owner: RemovableAdapter.ItemHolder, holder: RemovableAdapter) : this(12, owner, holder)
  constructor(owner: QuestionAnswerAdapter.AnswerHolder, holder: QuestionAnswerAdapter) : this(17, owner, holder)
  constructor(owner: TabsAdapter, holder: TabsAdapter.TabHolder) : this(5, owner, holder)
  constructor(owner: CommentsAdapter, holder: CommentsItem) : this(6, owner, holder)
  constructor(owner: PeopleListAdapter, holder: PeopleListAdapter.PersonHolder) : this(13, owner, holder)
  constructor(owner: SessionResultsAdapter, holder: SessionResultsAdapter.ResultHolder) : this(24, owner, holder)
  constructor(owner: SuggestionAdapter, holder: SuggestionAdapter.SuggestionHolder) : this(7, owner, holder)
  constructor(owner: TagsAdapter, holder: TagsAdapter.TagHolder) : this(14, owner, holder)
  constructor(owner: GenderAdapter, holder: GenderAdapter.GenderHolder) : this(15, owner, holder)
  constructor(owner: ChatAdapter, holder: ChatAdapter.ChatHolder) : this(10, owner, holder)
  constructor(owner: RoomsAdapter.ViewHolder, holder: RoomsAdapter) : this(16, owner, holder)
  constructor(owner: AgendaAdapter, holder: AgendaAdapter.AgendaHolder) : this(20, owner, holder)
  /**
   * This constructor and the ItemListAdapter one accept any RecyclerView.ViewHolder. Their
   * branches cast holder to FeedAdapter.FeedHolder and to ItemListAdapter.ListItemHolder, so only
   * those row types may be passed.
   */
  constructor(owner: FeedAdapter, holder: RecyclerView.ViewHolder) : this(8, owner, holder)
  constructor(owner: ItemListAdapter, holder: RecyclerView.ViewHolder) : this(25, owner, holder)
  constructor(owner: ResponseContestAdapter, holder: ResponseContestItem) : this(26, owner, holder)
  constructor(owner: ContestListAdapter, holder: ContestListItem) : this(27, owner, holder)

  /**
   * Opens a new chat with the clicked attendee. The conversation id is always the attendee's id.
   * The target id is userId when the adapter's cameFrom equals the MessagesFragment class's simple
   * name, and id otherwise. CHAT_ID is passed empty, and the chat name joins first and last name
   * with one space.
   */
  private fun startChat(v: View?) {
    val item = owner as Attendees
    val adapter = holder as AttendeeListAdapter
    val chatName: String = item.firstName + " " + item.lastName
    val targetId = if (adapter.cameFrom == MessagesFragment::class.java.simpleName) item.userId else item.id
    val intent = Intent(adapter.context, NewChatActivity::class.java).apply {
      putExtra("IsFromChatMessages", true)
      putExtra("CHAT_ID", "")
      putExtra("CONVERSATION_CHAT_ID", item.id)
      putExtra("TARGET_ID", targetId)
      putExtra("CHAT_NAME", chatName)
    }
    adapter.context.startActivity(intent)
  }
  /**
   * Shows the CEP eligibility dialog only when the agenda item carries cepEligibilityData; with
   * null data nothing is shown. adapter.context is still cast to FragmentActivity before frag is
   * checked, so that cast must hold either way.
   */
  private fun showCepDialog(v: View?) {
    val agendaInfo = owner as AgendaInfo
    val adapter = holder as AgendaAdapter
    val cepEligibilityData = agendaInfo.cepEligibilityData
    val frag: DialogFragment?
    if (cepEligibilityData == null) {
      frag = null
    } else {
      val dialog = CepDialogFragment()
      dialog.cepEligibilityData = cepEligibilityData
      frag = dialog
    }
    val supportFragmentManager = (adapter.context as FragmentActivity).supportFragmentManager
    frag?.show(supportFragmentManager, CepDialogFragment.TAG)
  }
  /**
   * Opens the session detail sheet for the row at bindingAdapterPosition. Both the item and its
   * agendaId are asserted non-null, so a missing item or id throws NullPointerException. A row
   * that is no longer bound reports position -1, and the index lookup fails.
   */
  private fun showAgendaDialog(v: View?) {
    val owner_ = owner as AgendaAdapter
    val holder_ = holder as AgendaAdapter.AgendaHolder
    val agendaId: Int = owner_.agendaItems[holder_.bindingAdapterPosition]!!.agendaId!!
    val frag = SessionListDetailBottomSheetFragment.newInstance(
      agendaId,
      owner_.agendaItems[holder_.bindingAdapterPosition]!!,
      owner_.cameFrom
    )
    frag.show((owner_.context as FragmentActivity).supportFragmentManager, SessionListDetailBottomSheetFragment.TAG)
  }
  /**
   * Opens the speaker profile sheet. When cameFrom is the session detail sheet, the id comes from
   * speakers, and a view speaker profile event is logged. Otherwise the id comes from
   * speakerDetails and no event is logged. On that second path a null row or id becomes the string
   * "null" through toString.
   */
  private fun showSpeakerProfile(v: View?) {
    val owner_ = owner as SpeakerListAdapter
    val holder_ = holder as SpeakerListAdapter.SpeakerViewHolder
    val id: String?
    if (owner_.cameFrom == SessionListDetailBottomSheetFragment::class.java.simpleName) {
      id = owner_.speakers[holder_.absoluteAdapterPosition]?.id
      val bundle = Bundle()
      val params = JSONObject()
      // Maps the screen that hosts the list to a source label. Any other value, null included, is
      // logged as session.
      when (owner_.source) {
        ReceptionFragment::class.java.simpleName -> params.put("source", "reception")
        WhatsHappeningFragment::class.java.simpleName -> params.put("source", "whats happening")
        SpeakerViewFragment::class.java.simpleName -> params.put("source", "speaker view")
        else -> params.put("source", "session")
      }
      params.put("speaker id", id)
      params.put("speaker name", owner_.speakers[holder_.absoluteAdapterPosition]?.name)
      AnalyticsEvent(16)
        .logEvent(owner_.context, AnalyticsEnum.AnalyticsModeEnum.AMPLITUDE.toString(), "view speaker profile", SpeakerListAdapter::class.java.simpleName, bundle, params)
    } else {
      id = owner_.speakerDetails[holder_.absoluteAdapterPosition]?.id.toString()
    }
    // The sheet always gets the SpeakerListAdapter name as its caller and the row position,
    // whichever list supplied the id.
    SpeakerProfileFragment.newInstance(id, SpeakerListAdapter::class.java.simpleName, holder_.absoluteAdapterPosition).apply {
      setListener(BottomSheetDismissListener())
      show((owner_.context as FragmentActivity).supportFragmentManager, SpeakerProfileFragment.TAG)
    }
    // The row is disabled right after the sheet is shown, and a SwitchEventListener built from the
    // holder is posted to the main thread 200 ms later. Taps in that window reach a disabled view,
    // which does not fire clicks.
    holder_.itemView.isEnabled = false
    Handler(Looper.getMainLooper()).postDelayed(SwitchEventListener(holder_), 200)
  }
  /**
   * Logs a view sponsor event and then opens the exhibitor booth for the clicked row. The event is
   * sent before the booth id is read.
   */
  private fun showExhibitorDetail(v: View?) {
    val owner_ = owner as SponsorAdapter
    val holder_ = holder as SponsorAdapter.SponsorViewHolder
    val bundle = Bundle()
    val params = JSONObject()
    // Uses the same source mapping as the speaker handler: unknown or null sources are labelled
    // session.
    when (owner_.source) {
      ReceptionFragment::class.java.simpleName -> params.put("source", "reception")
      WhatsHappeningFragment::class.java.simpleName -> params.put("source", "whats happening")
      SpeakerViewFragment::class.java.simpleName -> params.put("source", "speaker view")
      else -> params.put("source", "session")
    }
    params.put("sponsor id", owner_.sponsorId)
    params.put("sponsor name", owner_.sponsorName)
    AnalyticsEvent(16)
      .logEvent(owner_.context, AnalyticsEnum.AnalyticsModeEnum.AMPLITUDE.toString(), "view sponsor", SpeakerListAdapter::class.java.simpleName, bundle, params)
    val frag: DialogFragment
    // From the session detail sheet the booth id comes from exhibitors, and otherwise from
    // exhibitorDetails. In both lists a null row or exhibitorId throws at the !! assertion.
    if (owner_.cameFrom == SessionListDetailBottomSheetFragment::class.java.simpleName) {
      frag = ExhibitorBoothFragment.newInstance(owner_.exhibitors[holder_.absoluteAdapterPosition]?.exhibitorId!!)
    } else {
      frag = ExhibitorBoothFragment.newInstance(owner_.exhibitorDetails[holder_.absoluteAdapterPosition]?.exhibitorId!!)
    }
    frag.show((owner_.context as FragmentActivity).supportFragmentManager, ExhibitorBoothFragment.TAG)

    // Uses the same guard as the speaker rows: the row is disabled now, and a TaskRunner built
    // from the holder is posted after 200 ms.
    holder_.itemView.isEnabled = false
    Handler(Looper.getMainLooper()).postDelayed(TaskRunner(holder_), 200)
  }
  /**
   * Handles a tap on a sponsor banner. The click is sent to the tracker unless the host activity
   * already holds a matching clicked record, and then the ad's call to action is followed.
   */
  private fun onSponsorBannerClick(v: View?) {
    val owner_ = owner as SponsorBannerAdapter.BannerHolder
    val holder_ = holder as SponsorAdsMain

    // The banner is disabled before anything else. A SwitchEventListener built from the holder is
    // posted after 500 ms at the end, on every path that does not throw.
    owner_.binding!!.sponsorBanner.isEnabled = false
    (owner_.owner.activity as? BaseActivity<*>)?.apply {
      var shouldSend = true

      // Scans every stored selection. A match needs the same section id and ad id, compared as
      // strings, plus isClick set. Every element is cast to SponsorAdSelect, so selections must
      // hold only that type.
      for (i in selections.indices) {
        if ((selections[i] as SponsorAdSelect).sectionId.equals(holder_.eventSectionId.toString()) && (selections[i] as SponsorAdSelect).id.equals(holder_.id.toString()) && (selections[i] as SponsorAdSelect).isClick)
          shouldSend = false
      }
      if (shouldSend) {
        val bundle = Bundle()
        bundle.putString("event_section_id", holder_.eventSectionId)
        bundle.putString("session_id", getSessionId())
        bundle.putString("sponsor_ad_id", holder_.id.toString())
        bundle.putString("status", "1")
        Tracker().send(owner_.owner.activity, bundle)
        // Stores a record for this section and ad, so later clicks can be compared against it by
        // the scan above.
        selections.add(SponsorAdSelect(holder_.eventSectionId.toString(), holder_.id.toString(), false, true))
      }
    }
    val bannerAdapter = owner_.owner
    if (bannerAdapter.sponsorAds[owner_.absoluteAdapterPosition]?.callToActionType == "URL") {
      val uriUrl: Uri = if (bannerAdapter.sponsorAds[owner_.absoluteAdapterPosition]?.callToActionUrl!!.startsWith("http://")
        || bannerAdapter.sponsorAds[owner_.absoluteAdapterPosition]?.callToActionUrl!!.startsWith("https://")
      )
        Uri.parse(bannerAdapter.sponsorAds[owner_.absoluteAdapterPosition]?.callToActionUrl)
      else
        Uri.parse("http://" + bannerAdapter.sponsorAds[owner_.absoluteAdapterPosition]?.callToActionUrl)
      val intent = Intent(Intent.ACTION_VIEW).setData(Uri.parse(uriUrl.toString()))
      bannerAdapter.context.startActivity(intent)
    } else {
      // For type BOOTH, callToActionBooth is parsed as an int booth id, so a null or non-numeric
      // value throws. Any type other than URL or BOOTH opens nothing.
      if (bannerAdapter.sponsorAds[owner_.absoluteAdapterPosition]?.callToActionType == "BOOTH") {
        ExhibitorBoothFragment.newInstance(Integer.parseInt(bannerAdapter.sponsorAds[owner_.absoluteAdapterPosition]?.callToActionBooth!!)).also {
          it.show((owner_.owner.activity as FragmentActivity).supportFragmentManager, ExhibitorBoothFragment.TAG)
        }
      }
    }
    Handler(Looper.getMainLooper()).postDelayed(SwitchEventListener(owner_), 500)
  }
  /**
   * Opens the feedback dialog with camefrom set to the SessionResultsAdapter name. It then
   * disables the row container and posts an ItemEnableRunnable built from the holder after 200 ms.
   * The context from getActivityContext must be a FragmentActivity.
   */
  private fun showFeedbackDialog(v: View?) {
    val owner_ = owner as SessionResultsAdapter
    val holder_ = holder as SessionResultsAdapter.ResultHolder
    val cameFrom = SessionResultsAdapter::class.java.simpleName
    val args = Bundle()
    args.putString("camefrom", cameFrom)
    val frag = FeedbackDialogFragment()
    frag.arguments = args
    frag.show((owner_.getActivityContext() as FragmentActivity).supportFragmentManager, FeedbackDialogFragment.TAG)
    holder_.binding!!.itemContainer.isEnabled = false
    Handler(Looper.getMainLooper()).postDelayed(ItemEnableRunnable(holder_, 0), 200)
  }
  /**
   * Opens the attendee profile sheet for the author of the response. A missing user yields the id
   * string "null", because toString is applied to the null-safe result.
   */
  private fun showContestAttendee(v: View?) {
    val owner_ = owner as ResponseContestAdapter
    val holder_ = holder as ResponseContestItem
    val attendeeId = holder_.user?.id.toString()
    Bundle().putString("AttendeeId", attendeeId)
    AttendeeProfileBottomSheet.newInstance(0, AttendeeListAdapter::class.java.simpleName, "", attendeeId).also {
      it.setListener(AttendeeDialogListener())
      it.show((owner_.context as FragmentActivity).supportFragmentManager, AttendeeProfileBottomSheet.TAG)
    }
  }
  /**
   * Logs a view contest event and then opens the contest screen with the list's selected contest
   * type and the clicked item. The status label is upcoming, live or ended, chosen by matching
   * selectedContestType against the enum names. With no match, the status key is left out.
   */
  private fun openContest(v: View?) {
    val owner_ = owner as ContestListAdapter
    val holder_ = holder as ContestListItem
    val bundle = Bundle()
    val params = JSONObject()
    if (owner_.contestState.selectedContestType.equals(ContestStatus.UPCOMING.toString())) {
      params.put("status", "upcoming")
    } else if (owner_.contestState.selectedContestType.equals(ContestStatus.ONGOING.toString())) {
      params.put("status", "live")
    } else if (owner_.contestState.selectedContestType.equals(ContestStatus.ENDED.toString())) {
      params.put("status", "ended")
    }
    params.put("contest id", holder_.id)
    params.put("contest name", holder_.getContestName())
    // QUIZ, ENTRY and RESPONSE map to quiz, entry and topic. Any other type adds no contest type
    // key.
    when (holder_.getContestType()) {
      "QUIZ" -> params.put("contest type", "quiz")
      "ENTRY" -> params.put("contest type", "entry")
      "RESPONSE" -> params.put("contest type", "topic")
    }
    AnalyticsEvent().logEvent(
      owner_.context,
      AnalyticsEnum.AnalyticsModeEnum.AMPLITUDE.toString(),
      "view contest",
      ContestFragment::class.java.simpleName,
      bundle,
      params
    )
    val intent = Intent(owner_.launcherContext, ContestNavigationActivity::class.java)
    intent.putExtra("SelectedContestType", owner_.contestState.selectedContestType)
    // The item goes in as an intent extra, so ContestListItem must be a type that Intent.putExtra
    // accepts, such as Parcelable or Serializable.
    intent.putExtra("ContestDataItem", holder_)
    owner_.launcherContext.startActivity(intent)
  }
  /**
   * Opens a contest card with a status derived from its end time. The status is ONGOING while
   * endMili is still after the current clock and ENDED otherwise, so this path never yields
   * UPCOMING. For example, with endMili one minute ahead of now the status is ONGOING, and at that
   * moment or later it is ENDED. endMili must be non-null.
   */
  private fun openContestByTime(v: View?) {
    val owner_ = owner as ContestListItem
    val holder_ = holder as ContestCardAdapter
    var contestStatus: String = ContestStatus.ENDED.toString()
    if (owner_.endMili!!.toLong() > System.currentTimeMillis()) contestStatus = ContestStatus.ONGOING.toString()
    val intent = Intent(holder_.context, ContestNavigationActivity::class.java)
    intent.putExtra("SelectedContestType", contestStatus)
    intent.putExtra("ContestDataItem", owner_)
    holder_.context.startActivity(intent)
  }
  /**
   * Opens the attendee profile for a quiz entry's user, and only when the user id is non-null. A
   * null id makes the click do nothing.
   */
  private fun showQuizAttendee(v: View?) {
    val owner_ = owner as QuizContestItem
    val holder_ = holder as QuizContestAdapter
    val attendeeId = owner_.user.id
    if (attendeeId != null) {
      Bundle().putString("AttendeeId", attendeeId)
      AttendeeProfileBottomSheet.newInstance(0, QuizContestAdapter::class.java.simpleName, "", attendeeId).also {
        it.setListener(AttendeeQuizListener())
        it.show(holder_.activity.supportFragmentManager, AttendeeProfileBottomSheet.TAG)
      }
    }
  }

  /**
   * Dispatches on kind, and every branch casts owner and holder to the pair its constructor
   * accepted. Kinds 18 to 24 and 26 to 28 delegate to the private handlers above. The else branch
   * is reached only by kind 29, the QuizContestItem constructor.
   */
  override fun onClick(v: View?) { when(kind) {
    // Kind 1 opens a profile field value in the embedded document viewer. A null owner or an empty
    // value shows the invalid-URL toast, but only when that string resource is not empty.
    1 -> {
      val owner_ = owner as UserProfileFieldsItem?
      val holder_ = holder as OnBoardingActivity
      if (owner_?.fieldValue?.isNotEmpty() == true) {
        // fieldValue is URL-encoded, so its own query stays part of the link.
        val url = ("https://drive.google.com/viewerng/viewer?embedded=true&url=" + Uri.encode(owner_?.fieldValue))
        AppUtils.openUrl(holder_, url)
      } else {
        val message: String = holder_.getString(R.string.INVALID_WEBSITE_URL)
        if (message.isNotEmpty()) Toast.makeText(holder_, message, Toast.LENGTH_SHORT).show()
      }
    }
    // Kind 2 unpins the session's pinned message and dismisses the popup. The popup is dismissed
    // even when no message is pinned.
    2 -> {
      val owner_ = owner as SessionDetailActivity
      val holder_ = holder as PopupWindow
      val pinnedMessage = owner_.pinnedMessage
      if (pinnedMessage != null) {
        val message: String = pinnedMessage.id ?: ""
        val chatRequest = LiveChatRequest()
        // The module id is the numeric session id, or 0 when sessionId is null or empty; a
        // non-numeric id throws NumberFormatException. A pinned message without an id sends an
        // empty message id.
        chatRequest.setModuleId(if (owner_.sessionId?.isNotEmpty() == true) owner_.sessionId?.toInt() else 0)
        chatRequest.setType("SESSION")
        chatRequest.setMessageId(message)
        chatRequest.setAction("UNPIN")
        val request = Request(Payload(chatRequest))
        val viewModel = owner_.getGroupChatViewModel()
        prepareApiRequest(owner_)
        viewModel.updateMessage(request, 3)
        // Observed once for the screen: a later unpin's answer reaches the same observers.
        if (!owner_.getGroupChatViewModel().updateMessageResponse.hasObservers()) {
          owner_.getGroupChatViewModel().updateMessageResponse.observe(owner_, ChatObserver(owner_, 7))
          owner_.getGroupChatViewModel().updateMessageError.observe(owner_, SessionObserver(owner_, 5))
        }
      }
      holder_.dismiss()
    }
    // Kind 3 handles the survey screen's AlertDialog. Every question item's state is marked
    // inactive, then the dialog is dismissed, and only after that is the activity finished.
    3 -> {
      val owner_ = owner as SurveyQuestionActivity
      val holder_ = holder as AlertDialog
      val viewBinding = owner_.getBinding() as ActivitySurveyQuestionBinding
      for (item in viewBinding.questionContainer.questionItems) {
        item.getState().active = false
      }
      holder_.dismiss()
      owner_.finish()
    }
    // Kind 4 opens an answer's location in the same embedded viewer as kind 1. Nothing happens
    // unless the answer object is an Answer. An Answer with a null or empty location shows the
    // invalid-URL toast.
    4 -> {
      val owner_ = owner as SurveyQuestionsListItem
      val holder_ = holder as SurveyQuestionActivity
      if (owner_.answerDetails?.answer is Answer) {
        val message: String = (owner_.answerDetails?.answer as Answer).location ?: ""
        if (message.isNotEmpty()) {
          val url = ("https://drive.google.com/viewerng/viewer?embedded=true&url="
            + Uri.encode((owner_.answerDetails?.answer as Answer).location))
          AppUtils.openUrl(holder_, url)
        } else {
          val message_: String = holder_.getString(R.string.INVALID_WEBSITE_URL)
          if (message_.isNotEmpty()) Toast.makeText(holder_, message_, Toast.LENGTH_SHORT).show()
        }
      }
    }
    // Kind 5 selects a tab. A tab whose original name is SCAN_LEADS keeps the current selection
    // and colours. tabListener is still called for every tab, with its position and model.
    5 -> {
      val owner_ = owner as TabsAdapter
      val holder_ = holder as TabsAdapter.TabHolder

      if (owner_.tabs[holder_.absoluteAdapterPosition].tabOrignalName != "SCAN_LEADS") {
        // A selectedPosition of -1 means no tab was selected, so there is no earlier flag to
        // clear. Only the clicked row's views are recoloured here, with the accent and
        // pressed-accent colours. The earlier tab changes only its isSelected flag.
        if (owner_.selectedPosition != -1) {
          owner_.tabs[owner_.selectedPosition].isSelected = false
        }
        owner_.selectedPosition = holder_.absoluteAdapterPosition
        owner_.tabs[owner_.selectedPosition].isSelected = true
        val color = HDSThemeColorHelper.getColor(owner_.context, owner_.context.getString(R.string.ACCENT_COLOR))
        holder_.binding?.tabIcon?.setColorFilter(color)
        holder_.binding?.tabTitle?.setTextColor(color)
        holder_.binding?.tabContainer?.setBackgroundColor(
          HDSThemeColorHelper.getColor(owner_.context, owner_.context.getString(R.string.ACCENT_COLOR_PRESSED_10))
        )
      }
      owner_.tabListener.onClick(holder_.absoluteAdapterPosition, owner_.tabs[holder_.absoluteAdapterPosition])
    }
    // Kind 6 opens the profile of the comment's author. A comment without a user passes the id
    // string "null".
    6 -> {
      val owner_ = owner as CommentsAdapter
      val holder_ = holder as CommentsItem
      val attendeeId = holder_.user?.id.toString()
      val bundle = Bundle()
      bundle.putString("AttendeeId", attendeeId)
      AttendeeProfileBottomSheet.newInstance(0, AttendeeListAdapter::class.java.simpleName, "", attendeeId).also {
        it.listener = CommentsListener()
        it.show((owner_.context as FragmentActivity).supportFragmentManager, AttendeeProfileBottomSheet.TAG)
      }
    }
    // Kind 7 passes the suggestion view to onItemClick and then rebinds the whole list, so any
    // state the callback changed is redrawn in every row.
    7 -> {
      val owner_ = owner as SuggestionAdapter
      val holder_ = holder as SuggestionAdapter.SuggestionHolder
      owner_.onItemClick.invoke(holder_.binding.suggestionView)
      owner_.notifyDataSetChanged()
    }
    // Kind 8 opens the feed detail for the clicked row. It passes the feed item, a type of 4, and
    // this adapter's name as camefrom.
    8 -> {
      val owner_ = owner as FeedAdapter
      val holder_ = holder as FeedAdapter.FeedHolder
      val intent = Intent(owner_.context, FeedDetailActivity::class.java)
      intent.putExtra("FeedsItem", owner_.feeds[holder_.absoluteAdapterPosition])
      intent.putExtra("type", 4)
      intent.putExtra("camefrom", FeedAdapter::class.java.simpleName)
      owner_.context.startActivity(intent)
    }
    // Kind 9 hands a picked gallery file to the screen that hosts the gallery. Paths containing
    // content: are resolved to a file path through FileUtils.getPath, and other paths are used as
    // they are.
    9 -> {
      val owner_ = owner as GalleryPicture
      val holder_ = holder as GalleryAdapter
      var path = owner_.path
      if (path.contains("content:")) path = FileUtils.getPath(holder_.context, Uri.parse(owner_.path)).toString()

      val k: Context = holder_.context
      // Only FeedCreateActivity and ContestNavigationActivity receive the path, and any other
      // context ignores the pick. In the contest screen, the pager's current fragment must be a
      // MediaUploadFragment, or the cast throws.
      if (k is FeedCreateActivity) {
        k.onFilePicked(path)
      } else if (k is ContestNavigationActivity) {
        val fragment: Fragment? = k.pagerAdapter?.getCurrentFragment()
        (fragment as MediaUploadFragment).onFilePicked(path)
      }
    }
    // Kind 10 shows the options popup for a chat message. It runs only when the message exists and
    // has a non-empty action. It first hides the soft keyboard, using the options icon's window
    // token.
    10 -> {
      val owner_ = owner as ChatAdapter
      val holder_ = holder as ChatAdapter.ChatHolder
      val item = owner_.messages[holder_.absoluteAdapterPosition]
      if (item != null) {
        val action = item.action
        if (action != null && action.isNotEmpty()) {
          val optionsView: View = holder_.binding.imgOptions
          val imm = optionsView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
          imm.hideSoftInputFromWindow(optionsView.windowToken, 0)
          val anchor = holder_.binding.imgOptions
          // Three popups are possible: a delete-only popup when the fragment's deleteOnly is set,
          // a delete popup for a non-host whose stored role is not ADMIN, and a pin-and-delete
          // popup otherwise.
          if (owner_.fragment?.deleteOnly == true) {
            val popupBinding = PopupChatOptionsBinding.inflate(owner_.fragment.layoutInflater)
            // -2 is ViewGroup.LayoutParams.WRAP_CONTENT for both width and height, and true makes
            // the popup focusable.
            val window = PopupWindow(popupBinding.root, -2, -2, true)
            window.showAsDropDown(anchor)
            popupBinding.deleteText.text = owner_.resourceContext.resources.getString(R.string.DELETE)
            popupBinding.deleteIcon.visibility = View.VISIBLE
            popupBinding.deleteIcon.setImageDrawable(AppCompatResources.getDrawable(owner_.resourceContext, R.drawable.ic_delete_product))
            popupBinding.popupRoot.setOnClickListener(ChatOptionClickListener(owner_, holder_, window, 0))
            popupBinding.deleteOption.setOnClickListener(ChatOptionClickListener(owner_, holder_, window, 1))
          } else {
            // isHost counts as false when the fragment is null, so the role check below runs in
            // that case.
            if (owner_.fragment?.isHost != true) {
              val context = owner_.context
              // Lazily creates the shared preference store
              if (PreferenceStore.instance == null) {
                PreferenceStore.instance = PreferenceStore()
                val store = PreferenceStore.instance
                if (store != null) {
                  val appName = context.getString(R.string.app_name)
                  // The preferences file is named "TORRITRA_APP_" + app_name + "_" + Store.eventType,
                  // and mode 0 is MODE_PRIVATE. The store is built only while instance is null, so
                  // the event id at first use stays in effect for later calls.
                  store.preferences = context.getSharedPreferences("TORRITRA_APP_" + appName + "_" + Store.eventType, 0)
                }
              }
              val store = PreferenceStore.instance
              // A missing store or role reads as not ADMIN, which shows the delete popup. The
              // method returns here, so the pin popup below is never built on this path.
              if (store?.getString("USER_ROLE", "") != "ADMIN") {
                val fragment: Fragment? = owner_.fragment
                val popupBinding = if (fragment == null) null else PopupChatOptionsBinding.inflate(fragment.layoutInflater)
                // The window is wrapped in an ObjectRef that is filled just after construction,
                // and the delete listeners receive the wrapper.
                val popupWindowRef = ObjectRef<PopupWindow>()
                val window = PopupWindow(popupBinding?.root, -2, -2, true)
                popupWindowRef.element = window
                window.showAsDropDown(anchor)
                popupBinding?.deleteText?.text = owner_.resourceContext.resources.getString(R.string.DELETE)
                popupBinding?.deleteIcon?.visibility = View.VISIBLE
                popupBinding?.deleteIcon?.setImageDrawable(AppCompatResources.getDrawable(owner_.resourceContext, R.drawable.ic_delete_product))
                popupBinding?.popupRoot?.setOnClickListener(ChatDeleteClickListener(owner_, holder_, popupWindowRef, 0))
                popupBinding?.deleteOption?.setOnClickListener(ChatDeleteClickListener(owner_, holder_, popupWindowRef, 1))
                return
              }
            }
            // Reached by hosts, and by non-hosts whose stored role is ADMIN.
            val fragment: Fragment? = owner_.fragment
            val popupBinding = if (fragment == null) null else PopupChatOptionsBinding.inflate(fragment.layoutInflater)
            val window = PopupWindow(popupBinding?.root, -2, -2, true)
            window.showAsDropDown(anchor)
            // This check always passes, because the action was found non-empty above. The label
            // follows the action compared with the upper-cased PIN and UNPIN strings. For example,
            // if UNPIN resolves to Unpin, an action of UNPIN shows Unpin. An action that matches
            // neither shows the PIN string.
            if (action.isNotEmpty()) {
              val pin = owner_.resourceContext.resources.getString(R.string.PIN).uppercase(Locale.ROOT)
              if (action == pin) {
                popupBinding?.pinText?.text = owner_.resourceContext.resources.getString(R.string.PIN)
              } else {
                val unpin = owner_.resourceContext.resources.getString(R.string.UNPIN).uppercase(Locale.ROOT)
                if (action == unpin) {
                  popupBinding?.pinText?.text = owner_.resourceContext.resources.getString(R.string.UNPIN)
                } else {
                  popupBinding?.pinText?.text = owner_.resourceContext.resources.getString(R.string.PIN)
                }
              }
            }
            popupBinding?.pinIcon?.visibility = View.VISIBLE
            popupBinding?.pinIcon?.setImageDrawable(AppCompatResources.getDrawable(owner_.resourceContext, R.drawable.ic_pinned_msg_indicator))
            popupBinding?.deleteIcon?.visibility = View.VISIBLE
            popupBinding?.deleteIcon?.setImageDrawable(AppCompatResources.getDrawable(owner_.resourceContext, R.drawable.ic_delete_product))
            val pinOption = popupBinding?.pinOption
            if (pinOption != null) {
              val visibility: Int
              // Hosts always see the pin option. A non-host sees it only with role ADMIN, which
              // the early return above already implies, so the option is visible on every path
              // that reaches here.
              if (owner_.fragment?.isHost != true) {
                val context = owner_.context
                if (PreferenceStore.instance == null) {
                  PreferenceStore.instance = PreferenceStore()
                  val store = PreferenceStore.instance
                  if (store != null) {
                    val appName = context.getString(R.string.app_name)
                    store.preferences = context.getSharedPreferences("TORRITRA_APP_" + appName + "_" + Store.eventType, 0)
                  }
                }
                val store = PreferenceStore.instance
                visibility = if (store?.getString("USER_ROLE", "") != "ADMIN") View.GONE else View.VISIBLE
              } else {
                visibility = View.VISIBLE
              }
              pinOption.visibility = visibility
            }
            popupBinding?.pinOption?.setOnClickListener(PinMessageClickListener(holder_, owner_, action, window))
            popupBinding?.deleteOption?.setOnClickListener(ChatOptionClickListener(owner_, holder_, window, 2))
          }
        }
      }
    }
    // Kind 11 selects a meeting date. The previous date's flag is cleared unless selectedPosition
    // is -1, and the clicked date becomes selected. The listener then gets that date, asserted
    // non-null, and its time-slot flag. Finally the whole list is rebound, so both affected rows
    // redraw.
    11 -> {
      val owner_ = owner as SlotsAdapter
      val holder_ = holder as SlotsAdapter.SlotViewHolder
      if (owner_.selectedPosition != -1) owner_.dates[owner_.selectedPosition].isSelected = false
      owner_.selectedPosition = holder_.absoluteAdapterPosition
      owner_.dates[owner_.selectedPosition].isSelected = true
      owner_.listener?.onDateSelected(owner_.dates[owner_.selectedPosition].meetingOpenSlotsDate!!, owner_.dates[owner_.selectedPosition].shouldHaveTimeSlot)

      owner_.notifyDataSetChanged()
    }
    // Kind 12 removes the clicked item. The guard skips a holder whose position is -1 and any
    // position past the end of items. Only when it passes are the removal, the adapter
    // notification and the onItemRemoved callback run, in that order.
    12 -> {
      val owner_ = owner as RemovableAdapter.ItemHolder
      val holder_ = holder as RemovableAdapter
      if (owner_.absoluteAdapterPosition != -1 && holder_.items.size > owner_.absoluteAdapterPosition) {
        holder_.items.removeAt(owner_.absoluteAdapterPosition)
        holder_.notifyItemRemoved(owner_.absoluteAdapterPosition)
        holder_.onItemRemoved.invoke()
      }
    }
    // Kind 13 opens a person from a people list. The id and name come from sessionSpeakers when
    // cameFrom is the AgendaAdapter name, from upcomingSpeakers for the UpcomingSessionAdapter
    // name, and from speakers for any other value, SearchActivity included. A null row gives the
    // strings "null".
    13 -> {
      val owner_ = owner as PeopleListAdapter
      val holder_ = holder as PeopleListAdapter.PersonHolder
      val attendeeId: String
      if (owner_.cameFrom == AgendaAdapter::class.java.simpleName)
        attendeeId = owner_.sessionSpeakers[holder_.bindingAdapterPosition]?.id.toString()
      else if (owner_.cameFrom == UpcomingSessionAdapter::class.java.simpleName)
        attendeeId = owner_.upcomingSpeakers[holder_.bindingAdapterPosition]?.id.toString()
      else if (owner_.cameFrom == "SearchActivity")
        attendeeId = owner_.speakers[holder_.bindingAdapterPosition]?.speakerId.toString()
      else
        attendeeId = owner_.speakers[holder_.bindingAdapterPosition]?.speakerId.toString()

      val attendeeName: String
      if (owner_.cameFrom == AgendaAdapter::class.java.simpleName)
        attendeeName = owner_.sessionSpeakers[holder_.bindingAdapterPosition]?.name.toString()
      else if (owner_.cameFrom == UpcomingSessionAdapter::class.java.simpleName)
        attendeeName = owner_.upcomingSpeakers[holder_.bindingAdapterPosition]?.name.toString()
      else if (owner_.cameFrom == "SearchActivity")
        attendeeName = owner_.speakers[holder_.bindingAdapterPosition]?.name.toString()
      else
        attendeeName = owner_.speakers[holder_.bindingAdapterPosition]?.name.toString()

      // The view people profile event is logged on every path, before anything is chosen to open.
      val bundle = Bundle()
      val params = JSONObject()
      params.put("recipient attendee id", attendeeId)
      params.put("attendee name", attendeeName)
      params.put("source", "people")

      AnalyticsEvent(16).
      logEvent(
        owner_.context, AnalyticsEnum.AnalyticsModeEnum.AMPLITUDE.toString(),
        "view people profile", PeopleListAdapter::class.java.simpleName, bundle, params
      )

      // Outside the agenda and upcoming lists, the speaker profile sheet opens, and the row is
      // disabled with a TaskRunner posted after 500 ms. From the agenda list, the session detail
      // sheet for the adapter's agendaId and agendaItem opens instead, with a SwitchEventListener
      // posted after 200 ms. From the upcoming list, only the event is logged.
      if (owner_.cameFrom != AgendaAdapter::class.java.simpleName && owner_.cameFrom != UpcomingSessionAdapter::class.java.simpleName) {
        SpeakerProfileFragment.newInstance(attendeeId, owner_.cameFrom, holder_.bindingAdapterPosition).also {
          it.listener = SpeakerProfileListener(owner_)
          it.show((owner_.context as FragmentActivity).supportFragmentManager, SpeakerProfileFragment.TAG)
        }
        holder_.itemView.isEnabled = false
        Handler(Looper.getMainLooper()).postDelayed(TaskRunner(holder_), 500)
      } else if (owner_.cameFrom != UpcomingSessionAdapter::class.java.simpleName) {
        val frag = SessionListDetailBottomSheetFragment.newInstance(owner_.agendaId, owner_.agendaItem, owner_.cameFrom)
        frag.show((owner_.context as FragmentActivity).supportFragmentManager, SessionListDetailBottomSheetFragment.TAG)
        holder_.itemView.isEnabled = false
        Handler(Looper.getMainLooper()).postDelayed(SwitchEventListener(holder_), 200)
      }
    }
    // Kind 14 appends an empty tag row, up to ten tags. With 9 tags, a tenth is inserted at index
    // 9; with 10 tags, the tap does nothing. Focus is cleared from the current input first.
    14 -> {
      val owner_ = owner as TagsAdapter
      val holder_ = holder as TagsAdapter.TagHolder
      if (owner_.tags.size < 10) {
        holder_.binding.tagInput.clearFocus()
        owner_.tags.add(Tags("", false, null, null, null, null, false, true))
        owner_.notifyItemInserted(owner_.tags.size - 1)
      }
    }
    // Kind 15 selects a gender option. In multi-select mode the clicked option toggles, and
    // selectedCount moves before the flag flips. For example, a selected option with a count of 3
    // leaves 2, and an unselected one with a count of 3 makes 4.
    15 -> {
      val owner_ = owner as GenderAdapter
      val holder_ = holder as GenderAdapter.GenderHolder
      if (owner_.isMultiSelect) {
        if (owner_.genders[holder_.absoluteAdapterPosition].isSelected) {
          owner_.selectedCount -= 1
        } else {
          owner_.selectedCount += 1
        }
        owner_.genders[holder_.absoluteAdapterPosition].isSelected = !owner_.genders[holder_.absoluteAdapterPosition].isSelected
        owner_.onSelectedCountChanged.invoke(owner_.selectedCount)
        owner_.onGenderSelected.invoke(owner_.genders[holder_.absoluteAdapterPosition].name)
        owner_.notifyItemChanged(holder_.absoluteAdapterPosition)
      } else {
        // Single-select remembers the optionId of the previously selected option, or the last one
        // when several were set. It then clears every flag and selects the clicked option. Tapping
        // the selected option again passes its own id as the previous one.
        var genderOptionId: String? = null
        for (item in owner_.genders) {
          if (item.isSelected) {
            genderOptionId = item.optionId
          }
          item.isSelected = false
        }
        owner_.genders[holder_.absoluteAdapterPosition].isSelected = true
        // With notifyCallback set, selectionCallback must be an OptionSelectionCallback; it
        // receives the new option and the previous id. Otherwise only the name goes to
        // onGenderSelected.
        if (owner_.notifyCallback) {
          (owner_.selectionCallback as OptionSelectionCallback).onOptionSelected(owner_.genders[holder_.absoluteAdapterPosition], genderOptionId)
        } else {
          owner_.onGenderSelected.invoke(owner_.genders[holder_.absoluteAdapterPosition].name)
        }
        owner_.notifyDataSetChanged()
      }
    }
    // Kind 16 opens a room dialog. The room id is roomId when the list came from
    // ExhibitorBoothFragment and id otherwise; a null room or field leaves it empty. The action
    // view is disabled first, and a TaskRunner built from the view holder is posted after 200 ms.
    16 -> {
      val owner_ = owner as RoomsAdapter.ViewHolder
      val holder_ = holder as RoomsAdapter
      owner_.binding.actionView.isEnabled = false
      var roomId = ""
      if (holder_.cameFrom == ExhibitorBoothFragment::class.java.simpleName) {
        holder_.rooms[owner_.absoluteAdapterPosition]?.roomId?.let { roomId = it }
      } else {
        holder_.rooms[owner_.absoluteAdapterPosition]?.id?.let { roomId = it }
      }
      RoomDialogFragment.newInstance(holder_.rooms[owner_.absoluteAdapterPosition], roomId).apply {
        show((holder_.context as FragmentActivity).supportFragmentManager, RoomDialogFragment.TAG)
      }
      Handler(Looper.getMainLooper()).postDelayed(TaskRunner(owner_), 200)
    }
    // Kind 17 switches an answer row into edit mode. The edit and input layouts show, the answer
    // layout hides, the button reads SUBMIT, and the input is made focusable and cleared. A null
    // binding turns every step into a no-op.
    17 -> {
      val owner_ = owner as QuestionAnswerAdapter.AnswerHolder
      val holder_ = holder as QuestionAnswerAdapter
      owner_.binding?.editLayout?.visibility = View.VISIBLE
      owner_.binding?.answerLayout?.visibility = View.GONE
      owner_.binding?.inputLayout?.visibility = View.VISIBLE
      owner_.binding?.submitButton?.text = holder_.context.resources.getString(R.string.SUBMIT)
      owner_.binding?.answerInput?.setFocusable(true)
      owner_.binding?.answerInput?.setFocusableInTouchMode(true)
      owner_.binding?.answerInput?.text?.clear()
    }
    18 -> startChat(v)
    19 -> showCepDialog(v)
    20 -> showAgendaDialog(v)
    21 -> showSpeakerProfile(v)
    22 -> showExhibitorDetail(v)
    23 -> onSponsorBannerClick(v)
    24 -> showFeedbackDialog(v)
    // Kind 25 reports only the clicked position to onItemClick.
    25 -> {
      val owner_ = owner as ItemListAdapter
      val holder_ = holder as ItemListAdapter.ListItemHolder
      owner_.onItemClick.invoke(holder_.absoluteAdapterPosition)
    }
    26 -> showContestAttendee(v)
    27 -> openContest(v)
    28 -> openContestByTime(v)
    else -> showQuizAttendee(v)
  } }
}
