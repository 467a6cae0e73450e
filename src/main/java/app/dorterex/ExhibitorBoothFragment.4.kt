package app.dorterex

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.text.TextUtils
import android.util.TypedValue
import android.view.animation.Animation
import android.webkit.WebSettings
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.fragment.app.z_2
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.torritra.analytics.AnalyticsEnum.AnalyticsModeEnum
import com.torritra.analytics.AnalyticsEnum.TorritraAnalyticsActionEnum
import com.torritra.analytics.AnalyticsEnum.TorritraAnalyticsTypeEnum
import com.torritra.bdc2023.R
import com.torritra.models.roomresponse.RoomsItem
import com.torritra.models.dorteRex.ExhibitorDetailResponse
import com.torritra.models.dorteRex.ExhibitorListRequest
import com.torritra.models.dorteRex.ProductFilesModel
import com.torritra.models.dorteRex.ProductImagesModel
import com.torritra.models.dorteRex.ProductVideoModel
import com.torritra.viewmodels.exhibitor.ExhibitorAddBookMarkViewModel
import com.torritra.viewmodels.exhibitor.ExhibitorProfileViewModel
import com.torritra.viewmodels.exhibitor.ExhibitorRatingViewModel
import com.torritra.viewmodels.exhibitor.ExhibitorRemoveBookMarkViewModel
import com.torritra.viewmodels.exhibitor.ExhibitorTeamMemberViewModel
import com.torritra.viewmodels.exhibitorcentral.ExhibitorCentralViewModel
import com.torritra.viewmodels.navigation.NavigationCallViewModel
import com.torritra.viewmodels.profile.FilesActionViewModel
import app.attendee.ContentStore
import util.ResourceHelper
import auth.TokenProvider
import databinding.ExhibitorProfileBinding
import rxutils.RxHelper
import tracking.AnalyticsEvent
import listeners.ExhibitorActionListener
import disposables.DisposableBag
import vimeo.VimeoChromeClient
import vimeo.VimeoWebViewClient
import android.view.View
import java.util.ArrayList
import java.util.regex.Pattern
import org.json.JSONObject

/**
 * Booth screen that plays the booth's Vimeo video, toggles the player controls, and sends
 * bookmark, team-member and analytics requests keyed by boothId.
 */
class ExhibitorBoothFragment :
    HiltFragmentBase(),
    View.OnClickListener,
    ExhibitorActionListener {

    companion object {
        /**
         * The values are kept in fields only. The arguments bundle is attached but left empty, so
         * it carries none of boothId, taggedEntitySourceVB or expoFpUrl.
         */
        fun newInstance(
            boothId: Int,
            taggedEntitySourceVB: String = "",
            expoFpUrl: String = "",
        ): ExhibitorBoothFragment {
            val fragment = ExhibitorBoothFragment()
            fragment.boothId = boothId
            fragment.taggedEntitySource = taggedEntitySourceVB
            fragment.expoFpUrl = expoFpUrl
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    lateinit var binding: ExhibitorProfileBinding
    var ctaCount = 0

    lateinit var activityToPass: Activity
    lateinit var contextToPass: Context

    var boothId = 0
    var exhibitorDetail: ExhibitorDetailResponse? = null

    var currentPage = 0
    var pageLimit = 0

    val profileViewModel: ExhibitorProfileViewModel by viewModels()
    val addBookmarkViewModel: ExhibitorAddBookMarkViewModel by viewModels()
    val removeBookmarkViewModel: ExhibitorRemoveBookMarkViewModel by viewModels()
    val ratingViewModel: ExhibitorRatingViewModel by viewModels()
    val teamMemberViewModel: ExhibitorTeamMemberViewModel by viewModels()
    val filesActionViewModel: FilesActionViewModel by viewModels()
    val navigationCallViewModel: NavigationCallViewModel by viewModels()
    val centralViewModel: ExhibitorCentralViewModel by viewModels()
    val disposables = DisposableBag()
    val typedValue = TypedValue()

    var handler: Handler? = null
    var refreshRunnable: Runnable? = null
    var animation: Animation? = null
    var slideOutAnimation: Animation? = null
    var listener: ExhibitorActionListener? = null
    var tabNames: ArrayList<String>? = null
    var productVideos = arrayListOf<ProductVideoModel>()
    var imageList = arrayListOf<ProductImagesModel>()
    var productFiles = arrayListOf<ProductFilesModel>()
    var rooms: ArrayList<RoomsItem>? = null
    var selectedTab = 0
    var lastLoadedTab = 0
    var isHeaderVisible = false
    var isOpened = false
    var isFirstLoad = false
    var bookmarkPending = false
    var videoUrl: String? = null
    var contentStore: ContentStore? = null

    lateinit var bottomSheetBehavior: BottomSheetBehavior<*>

    @SuppressLint("WrongConstant")
    inner class TabPagerAdapter(manager: FragmentManager?, var tabCount: Int) : z_2(
        manager!!,
        1
    ) {

        // This must hold an entry for every position below tabCount, or the position lookup
        // throws.
        val fragments = ArrayList<Fragment>()

        override fun g(state: Parcelable?, loader: ClassLoader?) {}

        override fun c(): Int {
            return tabCount
        }

        override fun k(position: Int): Fragment {
            return fragments[position]
        }

        override fun d(position: Int): CharSequence? {
            return tabTitles[position]
        }
    }

    fun toggleControls() {
        // Clearing the pending callback first keeps at most one delayed hide queued, so each show
        // restarts the 3000 ms timer. Both handler and refreshRunnable must be set before this is
        // called.
        handler!!.removeCallbacks(refreshRunnable!!)
        // INVISIBLE matches neither branch, so the controls are then left unchanged.
        if (binding.playerControls.visibility == View.VISIBLE) {
            binding.playerControls.visibility = View.GONE
            binding.playerControls.startAnimation(slideOutAnimation)
        } else if (binding.playerControls.visibility == View.GONE) {
            binding.playerControls.startAnimation(animation)
            binding.playerControls.visibility = View.VISIBLE
            // Schedules refreshRunnable to run 3 seconds after the controls appear.
            handler!!.postDelayed(refreshRunnable!!, 3000)
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun loadVimeoVideo(vimeoUrl: String) {

        // If the fragment has no activity, getActivity() is null and nothing is loaded or tracked.
        getActivity()?.runOnUiThread {
            isFirstLoad = false
            binding.videoThumbnail.visibility = View.GONE
            // call track activity analytics
            val hashMapEvent = Bundle()
            val jsonObj = JSONObject()
            jsonObj.put("section", "booth")
            jsonObj.put("booth id", boothId)
            jsonObj.put("booth name", exhibitorDetail?.name)
            AnalyticsEvent(16).trackEvent(
                requireActivity(),
                AnalyticsModeEnum.AMPLITUDE.toString(),
                "watch video",
                ExhibitorBoothFragment::class.java.simpleName,
                hashMapEvent,
                jsonObj
            )

            val mWebViewClient = VimeoWebViewClient(binding.progressBar, binding.webView)
            binding.progressBar.indeterminateDrawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)
            binding.webView.webViewClient = mWebViewClient
            // This lets the autoplay=1 player start without a tap.
            binding.webView.settings.mediaPlaybackRequiresUserGesture = false
            binding.webView.setBackgroundColor(ResourceHelper.getColor(requireContext(), android.R.color.black))
            binding.webView.webChromeClient = VimeoChromeClient(
                activityToPass,
                boothId,
                this@ExhibitorBoothFragment
            )

            binding.webView.settings.javaScriptEnabled = true
            binding.webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
            binding.webView.settings.builtInZoomControls = false
            binding.webView.settings.setSupportZoom(false)
            binding.webView.settings.loadWithOverviewMode = true
            binding.webView.settings.useWideViewPort = true

            // The padding-bottom of 56.25% keeps the iframe box at 16:9, since 9 / 16 = 0.5625 of
            // the width. The URL is HTML-encoded so quotes or ampersands in it cannot end the src
            // attribute early.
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
            // The vimeo.com base URL gives the inline page a vimeo.com origin for the player
            // script and iframe.
            binding.webView.loadDataWithBaseURL("https://www.vimeo.com", fpdata, "text/html", "utf-8", null)
        }

    }

    fun fetchAddBookmark() {
        val addBookmarkRequest = ExhibitorListRequest()
        // When bookmarkPending is set, videoUrl is sent as an ATTENDEE module. Otherwise the booth
        // id is sent as an EXHIBITOR module. fetchRemoveBookmark uses the same rule.
        if (bookmarkPending) {
            addBookmarkRequest.moduleId = videoUrl
            addBookmarkRequest.moduleType = resources.getString(R.string.ATTENDEE_CAPS)
        } else {
            addBookmarkRequest.moduleId = boothId.toString()
            addBookmarkRequest.moduleType = resources.getString(R.string.EXHIBITOR_CAPS)
        }
        val payload = com.torritra.models.common.Payload(addBookmarkRequest)
        val request = com.torritra.models.common.Request(payload)
        addBookmarkViewModel.sendRequest(TokenProvider.getToken(requireContext()), request)
        addBookmarkViewModel.liveData.j(requireActivity())
        addBookmarkViewModel.liveData.e(
            requireActivity(),
            ProfileObserver(this, 4)
        )
        RxHelper.addTo(addBookmarkViewModel.subject.j().f(ScrollListener(this, 3)), disposables)
    }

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
        removeBookmarkViewModel.liveData.j(requireActivity())
        removeBookmarkViewModel.liveData.e(
            requireActivity(),
            RatingObserver(this, 2)
        )
        RxHelper.addTo(removeBookmarkViewModel.subject.j().f(BoothResponseHandler(this, 1)), disposables)
    }

    fun fetchTeamMembers() {
        val teamMemberRequest = ExhibitorListRequest()
        teamMemberRequest.exhibitorId = boothId
        teamMemberRequest.currentPage = currentPage
        teamMemberRequest.limit = pageLimit
        val payload = com.torritra.models.common.Payload(teamMemberRequest)
        val request = com.torritra.models.common.Request(payload)
        teamMemberViewModel.sendRequest(TokenProvider.getToken(requireContext()), request)
        // The observer is attached only on the first call. Later page fetches reuse it instead of
        // adding duplicates.
        if (!isOpened) {
            isOpened = true
            teamMemberViewModel.liveData.e(
                requireActivity(),
                ProfileObserver(this, 3)
            )
        }
        // The Rx subscription is added once for the same reason, so each page result is handled a
        // single time.
        if (!isHeaderVisible) {
            isHeaderVisible = true
            RxHelper.addTo(
                teamMemberViewModel.subject.j().f(ScrollListener(this, 2)),
                disposables
            )
        }
    }

    fun sendSocialLinkAnalytics(accountName: String) {
        // call track activity analytics
        val hashMapEvent = Bundle()
        hashMapEvent.putString("ACTION", TorritraAnalyticsActionEnum.SOCIAL_LINK.toString())
        hashMapEvent.putString("TYPE", TorritraAnalyticsTypeEnum.EXHIBITOR.toString())
        hashMapEvent.putString("TYPE_ID", boothId.toString())
        hashMapEvent.putString("SOCIAL_ACCOUNT", accountName)
        // The event name and JSON are empty here. The action, type, booth id and account all
        // travel in the bundle.
        val jsonObj = JSONObject()
        AnalyticsEvent(16).trackEvent(
            activityToPass,
            AnalyticsModeEnum.TORRITRA.toString(),
            "",
            ExhibitorBoothFragment::class.java.simpleName,
            hashMapEvent,
            jsonObj
        )
    }

    fun loadVideoUrl(videoUrl: String?) {

        binding.bannerImage.visibility = View.GONE
        binding.bannerVideoLayout.visibility = View.GONE
        binding.bannerMediaLayout.visibility = View.GONE
        binding.progressBar.visibility = View.VISIBLE
        binding.vimeoLayout.visibility = View.VISIBLE

        // A null videoUrl makes this null, and the !! below then throws. For a non-null string,
        // split always returns at least one element, so the isNotEmpty check always passes.
        val splitedURL = videoUrl?.split("/")

        if (splitedURL!!.isNotEmpty()) {

            var vG = ""

            val regExp2 = ".*(www.)?vimeo.com\\/(\\w+)\\/(\\d+)\\/embed(\$|\\/)"
            val p3: Pattern = Pattern.compile(regExp2)
            val m3 = p3.matcher(videoUrl)
            if (m3.find()) {
                vG = m3.group(3)
            }

            if (vG.isNotEmpty()) {
                val video_lives_status_url = "https://vimeo.com/live_event/$vG/status"
                if (com.android.volley.e_2.a_2.c) {
                    com.android.volley.e_2.a_2()
                }
                if (!TextUtils.isEmpty(video_lives_status_url)) {
                    val urlForAnalytics = Uri.parse(video_lives_status_url)
                    if (urlForAnalytics != null) {
                        urlForAnalytics.host
                    }
                }
            } else {
                val regExp2 = ".*(www.)?vimeo.com\\/(\\d+)\\/embed(\$|\\/)"
                val p3: Pattern = Pattern.compile(regExp2)
                val m3 = p3.matcher(videoUrl)
                if (m3.find()) {
                    vG = m3.group(2)
                }

                // The fallback takes the second "/"-separated segment, so "vimeo.com/789" gives
                // "789".
                val lives_status_url = if (vG.isNotEmpty()) {
                    "https://player.vimeo.com/video/$vG"
                } else {
                    "https://player.vimeo.com/video/${splitedURL[1]}"
                }

                // Only the first call loads the player, and loadVimeoVideo also clears the flag.
                // Later calls just hide the spinner.
                if (isFirstLoad) {
                    isFirstLoad = false
                    loadVimeoVideo(lives_status_url)
                } else {
                    binding.progressBar.visibility = View.GONE
                }
            }
        }
    }
}
