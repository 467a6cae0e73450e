package app.dorterex

import actions.ExhibitorActionListener
import android.annotation.SuppressLint
import android.content.res.Resources
import android.os.Bundle
import android.os.Parcelable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.SeekBar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.tabs.TabLayout
import com.torritra.analytics.AnalyticsEnum.AnalyticsModeEnum
import com.torritra.bdc2023.R
import com.torritra.hdscomponents.rating.HDSRatingBar
import com.torritra.hdscomponents.util.HDSThemeColorHelper
import com.torritra.models.common.Payload
import com.torritra.models.common.Request
import com.torritra.models.navigate.NavigateCallResponse
import com.torritra.models.roomresponse.RoomsItem
import com.torritra.models.dorteRex.ExhibitorDetailResponse
import com.torritra.models.dorteRex.ExhibitorListRequest
import com.torritra.models.dorteRex.MembersItem
import com.torritra.models.dorteRex.ProductFilesModel
import com.torritra.models.dorteRex.ProductVideoModel
import databinding.ExhibitorProfileBinding
import eventlogging.AnalyticsEvent
import app.ui.callbacks.EventPayloadBuilder
import org.json.JSONObject
import reactive.DisposableBag
import resourceutils.ResourceHelper
import rxhelpers.RxHelper
import session.TokenProvider
import tracking.EventTracker
import app.common.ui.AppUtils
import app.common.ui.PreferenceStore
import app.ui.sessions.BindingInflater
import app.ui.sessions.LayoutParamsHelper

// This file shows part of the class ExhibitorBoothFragment. This part covers the
// fragment's view creation, its tab pager, the rating and seek-bar handling and the
// bottom sheet setup. Members used here but declared elsewhere:
//   var taggedEntitySourceVB: String
//   var tabTitles: Array<String>
//   val boothContext: Context
//   fun fetchTeamMembers()
class ExhibitorBoothFragment : HiltFragmentBase(), View.OnClickListener, ExhibitorActionListener {

    var exhibitorDetail: ExhibitorDetailResponse? = null

    var boothId: Int = 0
    var dialogHeight = 0

    var tabs: ArrayList<String>? = null

    var selectedTab = 0

    val ratingViewModel by viewModels<ExhibitorRatingViewModel>()

    var expoFpUrl: String = ""

    var listener: ExhibitorActionListener? = null

    lateinit var fragmentDorteRexViewProfileBinding: ExhibitorProfileBinding

    lateinit var bottomSheetBehavior: BottomSheetBehavior<*>

    var bottomSheetDialog: com.google.android.material.bottomsheet.a_2? = null

    var navigateCallResponse: NavigateCallResponse? = null

    var eventTracker: EventTracker? = null

    var teamMembers: ArrayList<MembersItem> = ArrayList()
    var productVideos: ArrayList<ProductVideoModel> = ArrayList()
    var productFiles: ArrayList<ProductFilesModel> = ArrayList()
    var rooms: ArrayList<RoomsItem> = ArrayList()

    val disposables = DisposableBag()

    val tv = TypedValue()

    var hasSpotlightBanner = false
    var pollCount = 0
    var coverHeight = 0
    var ctaCount = 0
    var coverImageHeight = 0
    var sheetStateHeight = 0
    var lastLoadedTab = 0

    var layoutManager: LinearLayoutManager? = null
    var lastScrollY = 0
    var firstVisibleItem = 0
    var isExpanded = false
    var hasNextPage = false
    var currentPage2 = 0


    @SuppressLint("UseCompatLoadingForDrawables")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The fragment serves as its own ExhibitorActionListener.
        listener = this

        fragmentDorteRexViewProfileBinding = BindingInflater.inflate(
            contextWrapper,
            R.layout.fragment_virtual_booth_view_profile,
            null,
            false,
            "inflate(\n            LayoutInflater.from(context),\n            R.layout.fragment_virtual_booth_view_profile,\n            null,\n            false\n        )"
        ) as ExhibitorProfileBinding
        val context = boothContext
        // True when this booth matches the stored PartnerId. With no stored value the default is
        // 0, so a boothId of 0 also counts as a match.
        hasSpotlightBanner = boothId == PreferenceStore.getInstance(context)
            .getInt("PartnerId", 0)
        fragmentDorteRexViewProfileBinding.bottomSheet.tlBoothTabs.tabMode = TabLayout.MODE_FIXED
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

        fragmentDorteRexViewProfileBinding.linHdsRatingbar.setOnHDSRatingBarChangeListener(object :
            HDSRatingBar.OnHDSRatingBarChangeListener {
            override fun onRatingChanged(ratingBar: HDSRatingBar?, rating: Float, fromUser: Boolean) {
                println("user - $fromUser")
                // Only a rating chosen by the user is sent; values set from code are ignored.
                // pollCount keeps the last sent value, so picking the same star count again sends
                // neither an event nor a request.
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
                        // The rating is posted with the exhibitor type string and boothId as text,
                        // together with the current auth token.
                        val exhibitorRequest = ExhibitorListRequest()
                        exhibitorRequest.rating = pollCount
                        exhibitorRequest.type = resources.getString(R.string.EXHIBITOR_CAPS)
                        exhibitorRequest.typeId = boothId.toString()
                        val payload = Payload(exhibitorRequest)
                        val request = Request(payload)
                        ratingViewModel.rateExhibitor(TokenProvider.getAuthToken(requireContext()), request)

                        // The response observers and the event subscription are attached on every
                        // new rating. The subscription is added to disposables so it can be
                        // released together with the other subscriptions.
                        ratingViewModel.ratingResponse.j(this@ExhibitorBoothFragment)
                        ratingViewModel.ratingResponse.e(requireActivity(), RatingObserver(this@ExhibitorBoothFragment, 0))
                        RxHelper.addTo(
                            ratingViewModel.ratingEvents.j().f(
                                RatingEventConsumer(this@ExhibitorBoothFragment, 0)
                            ),
                            disposables
                        )

                    }
                }
                println("Checking rating bar - $rating")
            }
        })

        // Both time labels start at zero until the seek bar moves.
        fragmentDorteRexViewProfileBinding.total.text = "00:00"
        fragmentDorteRexViewProfileBinding.total1.text = "00:00"
        bottomSheetBehavior = BottomSheetBehavior.from(fragmentDorteRexViewProfileBinding.bottomSheet.bottomSheet)
        bottomSheetBehavior.F(4)

        val backgroundView = fragmentDorteRexViewProfileBinding.bottomSheet.nestedView
        // The background and the border use the same colour, so no separate border shows.
        val backgroundColor = ResourceHelper.getColor(boothContext, R.color.color_e0e0e0)
        val borderColor = ResourceHelper.getColor(boothContext, R.color.color_e0e0e0)
        backgroundView.background = androidx.constraintlayout.motion.widget.a0_2.a(
            backgroundColor,
            resources.getDimension(R.dimen._12sdp),
            0,
            borderColor,
            0
        )

        if (requireActivity().theme.resolveAttribute(
                com.facebook.R.attr.actionBarSize,
                tv,
                true
            )
        ) {
            TypedValue.complexToDimensionPixelSize(
                tv.data,
                resources.displayMetrics
            )
        }

        bottomSheetBehavior.addBottomSheetCallback(BoothSheetCallback(this))

        // Dimension values are truncated to whole pixels. coverHeight and ctaCount are reused
        // below to size the coordinator.
        val hightNotch = resources.getDimension(R.dimen._10dp).toInt()
        coverHeight = resources.getDimension(R.dimen._155sdp).toInt()
        ctaCount = resources.getDimension(R.dimen._35sdp).toInt()
        var params = LayoutParamsHelper.requireLayoutParams(
            fragmentDorteRexViewProfileBinding.bottomSheet.relNotch,
            "fragmentDorteRexViewProfileBinding.bottomSheet.relNotch",
            "null cannot be cast to non-null type android.view.ViewGroup.LayoutParams"
        ).apply {
            height = hightNotch
        }
        fragmentDorteRexViewProfileBinding.bottomSheet.relNotch.setLayoutParams(params)

        // The profile background is given the same height as coverHeight, so it lines up with the
        // space subtracted below.
        params = fragmentDorteRexViewProfileBinding.imgProfileBg.layoutParams.apply {
            height = coverHeight
        }
        fragmentDorteRexViewProfileBinding.imgProfileBg.setLayoutParams(params)
        fragmentDorteRexViewProfileBinding.imgCover.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                try {
                    // The listener removes itself on the first layout pass, so the height is read
                    // only once, after imgCover has been measured. A failed removal is logged and
                    // does not stop the height from being stored.
                    fragmentDorteRexViewProfileBinding.imgCover.viewTreeObserver.removeOnGlobalLayoutListener(this)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
                coverImageHeight = fragmentDorteRexViewProfileBinding.imgCover.height
            }
        })

        fragmentDorteRexViewProfileBinding.rlMainProfile1.setOnScrollChangeListener(BoothScrollChangeListener(this, 0))

        val displaymetrics = Resources.getSystem().displayMetrics

        val height = displaymetrics.heightPixels
        var layoutParams = fragmentDorteRexViewProfileBinding.coordinatorLayout.layoutParams.apply {
            // The coordinator fills the system display height left after the cover and the CTA
            // strip. For example, 2000 px - (465 + 105) = 1430 px. This uses
            // Resources.getSystem(), so it measures the whole display, not this window.
            this.height = (height - (coverHeight + ctaCount))
        }
        fragmentDorteRexViewProfileBinding.coordinatorLayout.setLayoutParams(layoutParams)


        fragmentDorteRexViewProfileBinding.bottomSheet.tlBoothTabs.setSelectedTabIndicatorColor(
            HDSThemeColorHelper.getThemeColor(
                boothContext,
                getString(R.string.ACCENT_COLOR)
            )
        )

        fragmentDorteRexViewProfileBinding.headerLayout.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                try {
                    // Same one-shot pattern. sheetStateHeight holds the header height measured on
                    // the first layout.
                    fragmentDorteRexViewProfileBinding.headerLayout.viewTreeObserver.removeOnGlobalLayoutListener(
                        this
                    )
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
                sheetStateHeight = fragmentDorteRexViewProfileBinding.headerLayout.height

            }
        })
        fragmentDorteRexViewProfileBinding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // isPressed rather than fromUser, so the page seeks only while the bar is held
                // down; progress set from code does not call seek.
                if (seekBar.isPressed) {
                    lastLoadedTab = 2
                    val appUtils = AppUtils
                    val duration = appUtils.normalizeNumber("" + selectedTab).toFloat()
                    // The duration is taken from selectedTab, and the float division keeps the
                    // fraction. For example, selectedTab 120 and progress 50 give 50 / 100 * 120 =
                    // 60, which is sent as seek(60.0). The page loaded in htmlLoader must define a
                    // seek function.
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


        layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        fragmentDorteRexViewProfileBinding.rvDetail.layoutManager = layoutManager
        // Loads the next page only once per pass: the callback fires only when the list cannot
        // scroll further in the positive direction and a drag starts. isExpanded is set before
        // fetchTeamMembers so repeated drag events do not start a second load; it has to be
        // cleared again for later pages to load.
        fragmentDorteRexViewProfileBinding.rvDetail.h(object : RecyclerView.q_2() {
            override fun a(recyclerView: RecyclerView, newState: Int) {
                // check if the RV has reached the end of list
                if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    dialogHeight = layoutManager?.J() ?: 0
                    lastScrollY = layoutManager?.T() ?: 0
                    firstVisibleItem = layoutManager?.i1() ?: 0

                    // The three values are read from the layout manager just above; the load goes
                    // ahead once firstVisibleItem plus dialogHeight reaches lastScrollY.
                    val cond1 = firstVisibleItem + dialogHeight >= lastScrollY
                    var cond2 = isExpanded
                    val cond3 = hasNextPage

                    if (!cond2 && cond1 && cond3) {
                        isExpanded = true
                        // currentPage2 is advanced before fetchTeamMembers runs, so the fetch sees
                        // the new page number.
                        currentPage2++
                        fetchTeamMembers()
                    }
                }
            }
        })

        // expoFpUrl must be set through newInstance before the view is created. An empty URL hides
        // the shimmer entirely.
        if (expoFpUrl.isNotEmpty()){
            fragmentDorteRexViewProfileBinding.shimmerLayout.visibility = View.VISIBLE
            fragmentDorteRexViewProfileBinding.shimmerLayout.c()
        }else{
            fragmentDorteRexViewProfileBinding.shimmerLayout.visibility = View.GONE
        }
        return fragmentDorteRexViewProfileBinding.root
    }

    companion object Factory {
        fun newInstance(
            boothId: Int,
            taggedEntitySourceVB: String = "",
            expoFpUrl: String = ""
        ):ExhibitorBoothFragment {
            val fragment = ExhibitorBoothFragment()
            // These values go straight into fields. The Bundle attached as arguments stays empty.
            fragment.boothId = boothId
            fragment.taggedEntitySourceVB = taggedEntitySourceVB
            fragment.expoFpUrl = expoFpUrl
            Bundle().also { bundle ->
                fragment.arguments = bundle
            }
            return fragment
        }
    }

    @SuppressLint("WrongConstant")
    inner class TabPagerAdapter(fragmentManager: FragmentManager?, private var tabCount: Int) :
        androidx.fragment.app.z_2(fragmentManager!!, 1) {
        val mFragmentList = ArrayList<Fragment>()
        override fun c(): Int {
            return tabCount
        }

        override fun d(position: Int): CharSequence? {
            return tabTitles[position]
        }

        override fun k(position: Int): Fragment {
            return mFragmentList[position]
        }

        override fun g(state: Parcelable?, loader: ClassLoader?) {

        }
    }
}
