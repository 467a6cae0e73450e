package app.dorterex

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.z_2
import app.common.ui.AppUtils
import app.net.SocketEvent
import app.net.SocketMessage
import auth.TokenProvider
import com.google.gson.Gson
import com.torritra.bdc2023.R
import com.torritra.models.common.Payload
import com.torritra.models.common.Request
import com.torritra.models.roomresponse.RoomsItem
import com.torritra.models.dorteRex.ExhibitorDetailResponse
import com.torritra.models.dorteRex.ExhibitorListRequest
import com.torritra.models.dorteRex.ProductFilesModel
import com.torritra.models.dorteRex.ProductImagesModel
import com.torritra.models.dorteRex.ProductVideoModel
import config.EnvironmentConfig
import databinding.ExhibitorProfileBinding
import events.EventHub
import listeners.ExhibitorActionListener
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import reactive.DisposableBag
import rxext.addTo
import viewmodel.LazyViewModel

class ExhibitorBoothFragment : HiltFragmentBase(), View.OnClickListener,
    ExhibitorActionListener {

    private val viewModelLazy: LazyViewModel

    private lateinit var fragmentDorteRexViewProfileBinding: ExhibitorProfileBinding
    private var exhibitorDetail: ExhibitorDetailResponse? = null
    private var isCancelled: Boolean = false

    override fun onDestroyView() {
        super.onDestroyView()
        // requireActivity throws if the fragment is no longer attached at this point.
        getProfileViewModel().liveData.j(requireActivity())
        getNavigationCallViewModel().liveData.j(requireActivity())
        getTeamMemberViewModel().liveData.j(requireActivity())
        getFilesActionViewModel().liveData.j(requireActivity())
        getExhibitorCentralViewModel().dataO.j(requireActivity())
        getExhibitorCentralViewModel().dataM.j(requireActivity())

        if (EventHub.getDefault().isRegistered(this)) EventHub.getDefault().unregister(this)


    }

    override fun onDismiss(dialog: DialogInterface) {
        // Set before the view models' subscriptions are cleared.
        isCancelled = true

        getProfileViewModel().disposables.clear()
        getAddBookmarkViewModel().disposables.clear()
        getRemoveBookmarkViewModel().disposables.clear()
        getRatingViewModel().disposables.clear()
        getTeamMemberViewModel().disposables.clear()
        getFilesActionViewModel().disposables.clear()
        getExhibitorCentralViewModel().disposables.clear()

        // Throws if the dialog or its window is null; the dim flag is cleared before the base
        // dismissal runs.
        this.dialog!!.window!!.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        super.onDismiss(dialog)
    }

    override fun onPause() {
        disposables.clear()
        super.onPause()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSocketRecieveEvent(event: SocketEvent?) {
        if (event?.message != null) {
            // The message's string form must be JSON for a SocketMessage.
            val response = Gson().fromJson(event.message.toString(), SocketMessage::class.java)
            // A message is handled only if its channel equals "booth_" + eventId + "_" + boothId;
            // with eventId 7 and boothId 42 that is "booth_7_42".
            response?.let { it ->
                // Only events on this exhibitor's booth channel are handled
                if (it.channel == "booth_" + EnvironmentConfig.eventId + "_" + boothId) {

                    val cData = it.content

                    cData?.let { data ->

                        val roomName = if (data.type.isNullOrEmpty()) "" else data.type
                        // This stays empty when the payload or its action is missing, so no chat
                        // or QnA branch matches.
                        var messageType = ""

                        data.payload?.let { dData ->
                            if (!dData.action.isNullOrEmpty()) {
                                messageType = dData.action
                            }
                        }


                        //_______________ Chat Added_______________________________________

                        if (!roomName.isNullOrEmpty()) {
                            if (roomName.equals("CHAT", true)) {

                                // Both new and deleted messages raise the live chat notifier;
                                // other chat actions do nothing.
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
                                        // A question counts as spotlighted only when spotlight
                                        // equals 1; a missing payload or item counts as not
                                        // spotlighted.
                                        val isSpotlight = data.payload?.item?.spotlight == 1
                                        // With no spotlight banner, main tab 1 notifies only for
                                        // spotlighted questions and any other tab notifies for
                                        // every question; with a banner, every question notifies.
                                        if (!hasSpotlightBanner) {
                                            if (mainTabIndex == 1) {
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
                                    messageType.equals("accept", true) -> {
                                        // An accepted question notifies only when there is no
                                        // spotlight banner and main tab 1 is showing.
                                        if (!hasSpotlightBanner && mainTabIndex == 1) {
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

                                // The status match is exact and case-sensitive, unlike the room
                                // and action matches; a missing item gives null and no notifier.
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


    override fun onStart() {
        super.onStart()
        // The check keeps repeated starts from registering twice; onDestroyView unregisters.
        if (!EventHub.getDefault().isRegistered(this)) EventHub.getDefault().register(this)
    }


    private lateinit var tabTitles: Array<String>
    private var mainTabIndex = 0
    private var coverHeight: Int = 0
    private var selectedTab: Int = 0
    private var hasSpotlightBanner = false

    private val disposables: DisposableBag = DisposableBag()
    var tabNames: ArrayList<String>? = null
    private var isFilterApplied: Boolean = false

    private var boothId = 0
    private var expoFpUrl: String = ""

    private var isAnimating: Boolean = false
    private var taggedEntitySource: String = ""

    private var handler: Handler? = null
    private var refreshRunnable: Runnable? = null
    private var animation: Animation? = null
    private lateinit var productVideos: ArrayList<ProductVideoModel>
    private lateinit var imageList: ArrayList<ProductImagesModel>
    private lateinit var productFiles: ArrayList<ProductFilesModel>
    private var rooms: ArrayList<RoomsItem> = arrayListOf()

    companion object Factory {

        fun newInstance(
            exhibitorId: Int,
            taggedEntitySourceVB: String = "",
            expoFpUrl: String = ""
        ) = ExhibitorBoothFragment().apply {
            // These values live in fields; the arguments bundle is left empty.
            boothId = exhibitorId
            taggedEntitySource = taggedEntitySourceVB
            this.expoFpUrl = expoFpUrl
            arguments = Bundle()
        }
    }

    @SuppressLint("WrongConstant")
    private inner class TabPagerAdapter constructor(
        manager: FragmentManager?,
        var tabCount: Int
    ) : z_2(manager!!, 1) {

        private val mFragmentList: ArrayList<Fragment> = ArrayList()

        override fun g(state: Parcelable?, loader: ClassLoader?) {
            // Saved adapter state is ignored
        }

        override fun d(position: Int): CharSequence? {
            // tabTitles must be set before titles are read; an unset lateinit throws.
            return tabTitles[position]
        }

        override fun c(): Int {
            // The count comes from tabCount, not the list, so k throws if tabCount exceeds the
            // fragments in mFragmentList.
            return tabCount
        }

        override fun k(position: Int): Fragment {
            return mFragmentList[position]
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val activity = activity
        // Returns before any request when the fragment is not attached.
        if (!isAdded || activity == null) return

        val roomsNavigated = ExhibitorListRequest()
        roomsNavigated.exhibitorId = boothId
        roomsNavigated.categoryList = tabNames

        val request = Request(Payload(roomsNavigated))

        val token = TokenProvider.getToken(requireContext())
        // The profile is fetched on every view creation, whatever the flags below.
        getProfileViewModel().fetchProfile(token, boothId, request)

        if (!isFilterApplied) {
            // The observer is added only once per fragment instance.
            isFilterApplied = true
            getProfileViewModel().liveData.e(requireActivity(), ProfileObserver(this, 1))
        }

        if (!isAnimating) {
            // The subscription is created only once per fragment instance and is held in the bag
            // cleared in onPause.
            isAnimating = true

            val disposable = getProfileViewModel().observable.j()
                .f(ScrollListener(this, 1))

            disposable.addTo(disposables)

        }
    }


    override fun onRoomSelected(roomId: String?) {
        // roomId must be a non-null decimal integer; null throws on !! and other text throws
        // NumberFormatException.
        selectedTab = Integer.parseInt(roomId!!)
        AppUtils.selectTab(requireActivity(), Integer.parseInt(roomId), fragmentDorteRexViewProfileBinding.tabsLayout)
    }


}
