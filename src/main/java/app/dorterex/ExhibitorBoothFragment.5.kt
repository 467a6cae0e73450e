package app.dorterex

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebSettings
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.torritra.bdc2023.R
import com.torritra.hdscomponents.util.HDSThemeColorHelper
import com.torritra.models.common.Payload
import com.torritra.models.common.Request
import com.torritra.models.profile.BriefcaseActionRequest
import com.torritra.models.roomresponse.RoomsItem
import com.torritra.models.dorteRex.ExhibitorDetailResponse
import com.torritra.models.dorteRex.ProductFilesModel
import com.torritra.models.dorteRex.ProductImagesModel
import com.torritra.models.dorteRex.ProductVideoModel
import com.torritra.ui.activity.WelcomeVideoActivity
import app.attendee.FileListAdapter
import app.attendee.RoomsAdapter
import app.common.ui.AppUtils
import app.dorterex.ExhibitorImagesAdapter
import app.dorterex.ExhibitorVideosAdapter
import app.dorterex.ExhibitorProfileBinding
import app.dorterex.ProfileObserver
import app.dorterex.VideoWebChromeClient
import app.dorterex.PlayerStateListener
import app.dorterex.EventTracker

/**
 * Booth profile screen. Lists the booth's images, videos, files and rooms, shows the tag chips and the rating,
 * and plays Youku videos in a web view.
 */
class ExhibitorBoothFragment : HiltFragmentBase(), View.OnClickListener, PlayerStateListener {

    /**
     * Builds a fragment for a booth id with an optional tagged-entity source and expo URL.
     */
    companion object Factory {
        /**
         * The three values are written straight to fields. The arguments bundle stays empty, so
         * this factory is the only place they are set.
         */
        fun newInstance(boothId: Int, taggedEntitySourceVB: String = "", expoFpUrl: String = ""): ExhibitorBoothFragment {
            val fragment = ExhibitorBoothFragment()
            fragment.boothId = boothId
            fragment.taggedEntitySource = taggedEntitySourceVB
            fragment.expoFpUrl = expoFpUrl
            fragment.arguments = Bundle()
            return fragment
        }
    }

    lateinit var fragmentDorteRexViewProfileBinding: ExhibitorProfileBinding
    private lateinit var contentStore: ContentStore

    fun setupFiles() {
        fragmentDorteRexViewProfileBinding.fileRecycler.layoutManager = LinearLayoutManager(boothContext)
        contentAdapter = FileListAdapter(productFiles, requireActivity(), boothContext,
            "ViewProfileScreen", null, { },
            object : FileListAdapter.FileActionListener {
                override fun onFileAction(action: String, filename: String, realFileName: String, position: Int) {
                    val request = BriefcaseActionRequest()
                    request.action = action
                    request.briefcaseType = "FILE"
                    // The file name shown by the list is preferred. If it is empty, the real file
                    // name is used for both fields.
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

                    // The observer is attached only on the first file action, so repeated actions
                    // never stack more observers on the same LiveData. It is bound to the activity
                    // lifecycle, not this fragment's.
                    if (!isExpanded2) {
                        isExpanded2 = true
                        filesActionViewModel.briefcaseActionResult.observe(requireActivity(), ProfileObserver(this@ExhibitorBoothFragment, 5))
                        contentAdapter!!.notifyItemChanged(position)
                    }
                }
            }, boothId.toString())
        fragmentDorteRexViewProfileBinding.fileRecycler.adapter = contentAdapter
    }

    private var contentAdapter: FileListAdapter? = null

    private var isExpanded2 = false
    private var isCancelled = false

    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null
    private var actionListener: EventTracker? = null
    var boothId = 0
    private var tabNames = ArrayList<String>()
    private var productVideos = ArrayList<ProductVideoModel>()
    private var imageList = ArrayList<ProductImagesModel>()
    private var productFiles = ArrayList<ProductFilesModel>()
    private var rooms = ArrayList<RoomsItem>()
    private var tabTitles = arrayOf<String>()
    private var exhibitorDPURL: String? = null
    private var videoUrl: String? = null
    private var profileUrl: String? = null
    private var roomName: String? = null
    private var expoName: String? = null
    private var handler: Handler? = null
    private var refreshRunnable: Runnable? = null
    private var pendingAction = 0
    private var exhibitorDetail: ExhibitorDetailResponse? = null

    fun setupImages() {
        fragmentDorteRexViewProfileBinding.imageRecycler.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        // An unknown booth name is passed as "", while the video adapter gets null.
        fragmentDorteRexViewProfileBinding.imageRecycler.adapter = ExhibitorImagesAdapter(imageList, requireActivity(),
            boothActivity, boothId, exhibitorDetail?.name ?: "")
    }

    fun setupVideos() {
        fragmentDorteRexViewProfileBinding.videoRecycler.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        fragmentDorteRexViewProfileBinding.videoRecycler.adapter = ExhibitorVideosAdapter(productVideos, requireActivity(),
            boothActivity, exhibitorDetail?.name, boothId)
    }

    fun setupRooms() {
        fragmentDorteRexViewProfileBinding.roomRecycler.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        // The class's simple name is passed as the source label.
        fragmentDorteRexViewProfileBinding.roomRecycler.adapter = RoomsAdapter(rooms, requireActivity(), requireContext(), ExhibitorBoothFragment::class.java.simpleName)
    }

    fun setActionListener(actionListener: EventTracker) {
        this.actionListener = actionListener
    }

    fun updateRating(currentRating: String) {
        try {
            // A value that cannot be parsed as a float is ignored, and the bar keeps its previous
            // rating.
            fragmentDorteRexViewProfileBinding.ratingBar.rating = currentRating.toFloat()
        } catch (e: Exception) {

        }
        // "0" prompts for a rating, and "1" to "5" say the user has rated. Any other string, such
        // as "4.5", leaves the text as it was.
        when (currentRating) {
            "0" -> fragmentDorteRexViewProfileBinding.ratingText.text = resources.getString(R.string.RATE_US)
            "1" -> fragmentDorteRexViewProfileBinding.ratingText.text = resources.getString(R.string.YOU_RATED_US)
            "2" -> fragmentDorteRexViewProfileBinding.ratingText.text = resources.getString(R.string.YOU_RATED_US)
            "3" -> fragmentDorteRexViewProfileBinding.ratingText.text = resources.getString(R.string.YOU_RATED_US)
            "4" -> fragmentDorteRexViewProfileBinding.ratingText.text = resources.getString(R.string.YOU_RATED_US)
            "5" -> fragmentDorteRexViewProfileBinding.ratingText.text = resources.getString(R.string.YOU_RATED_US)
        }
    }

    private lateinit var tabIcons: IntArray
    fun setRatingIndices(ratingIndices: IntArray) {
        tabIcons = ratingIndices
    }

    fun addTagChips() {
        // currentFilter must be set before this runs, or the !! throws. Names are split on commas
        // and trimmed, so " a ,b" gives "a" and "b". An empty string still yields one chip with
        // empty text.
        val groupNames = currentFilter!!.split(",").map { it.trim() }

        val secondaryFontColorBody20 = HDSThemeColorHelper
            .getThemeColor(requireContext(), resources.getString(R.string.SECONDARY_FONT_COLOR_BODY_20))
        val stateHover90 = HDSThemeColorHelper
            .getThemeColor(requireContext(), resources.getString(R.string.STATE_HOVER_90))
        val secondaryFontColorBody70 = HDSThemeColorHelper
            .getThemeColor(requireContext(), resources.getString(R.string.SECONDARY_FONT_COLOR_BODY_20))

        val lastIndex = groupNames.count() - 1
        var checkBoxIndex = 0
        for (name in groupNames) {
            checkBoxIndex++
            val checkBox = CheckBox(boothContext)
            checkBox.id = checkBoxIndex
            checkBox.includeFontPadding = false
            // All four entries use the same drawable, so the background looks the same in every
            // state. Only the text colour shows whether the chip is checked.
            val states = StateListDrawable()
            val fallback = stateHover90
            states.addState(intArrayOf(android.R.attr.state_pressed),
                androidx.constraintlayout.motion.widget.a0_2.a(
                    fallback,
                    resources.getDimension(R.dimen._4sdp), 0,
                    fallback, 0
                )
            )
            states.addState(intArrayOf(android.R.attr.state_focused),
                androidx.constraintlayout.motion.widget.a0_2.a(
                    fallback,
                    resources.getDimension(R.dimen._4sdp), 0,
                    fallback, 0
                )
            )
            states.addState(intArrayOf(android.R.attr.state_checked),
                androidx.constraintlayout.motion.widget.a0_2.a(
                    fallback,
                    resources.getDimension(R.dimen._4sdp), 0,
                    fallback, 0
                )
            )
            states.addState(intArrayOf(),
                androidx.constraintlayout.motion.widget.a0_2.a(
                    fallback,
                    resources.getDimension(R.dimen._4sdp), 0, fallback, 0
                )
            )
            // ColorStateList uses the first state set that matches. Checked is listed first, so a
            // checked chip keeps its checked colour while pressed. The final -state_pressed entry
            // covers every other unpressed state.
            val states1 = arrayOf(intArrayOf(android.R.attr.state_checked),
                intArrayOf(android.R.attr.state_pressed), intArrayOf(-android.R.attr.state_pressed))
            val colors1 = intArrayOf(secondaryFontColorBody70, secondaryFontColorBody20,
                secondaryFontColorBody20)
            val myList = ColorStateList(states1, colors1)

            // Removing the button drawable hides the check box square, so the view draws as a text
            // chip.
            checkBox.buttonDrawable = null

            checkBox.text = name
            checkBox.gravity = Gravity.CENTER
            checkBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            checkBox.compoundDrawablePadding = 14
            val font: Typeface? = ResourcesCompat.getFont(requireContext(),
                R.font.cc_poppins_regular_400)
            checkBox.typeface = font
            checkBox.background = states
            checkBox.setTextColor(myList)
            checkBox.setPadding(resources.getDimension(R.dimen._12sdp).toInt(),
                resources.getDimension(R.dimen._2sdp).toInt(),
                resources.getDimension(R.dimen._12sdp).toInt(),
                resources.getDimension(R.dimen._2sdp).toInt())
            checkBox.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
            fragmentDorteRexViewProfileBinding.tagsContainer.addView(checkBox)
            // Ids start at 1, so after the increment checkBoxIndex equals the chip count so far.
            // This break fires only after the last name is added, so every name still gets a chip.
            // For "a, b": lastIndex is 1, and the loop breaks after the second chip (index 2).
            if (lastIndex < checkBoxIndex) {
                break
            }
        }
    }

    private var isLiked = false
    private var isFollowed = false

    private var currentFilter: String? = null
    private var ctaCount: Int = 0
    fun showConfirmDialog(isBottomSheet: Boolean, header: String, message: String, positiveText: String, negativeText: String) {
        AppUtils.showDialog(requireActivity(), header, message, positiveText, negativeText,
            object : AppUtils.DialogActionListener {
                override fun onNegativeClick() {}
                // Only the positive button acts: it deletes for this booth id. The negative button
                // just closes the dialog.
                override fun onPositiveClick() { deleteTeamMember(boothId, isBottomSheet) }
            })
    }

    fun showYoukuVideo(videoId: String) {
        // The media lists are hidden before the player container is shown, so only the video takes
        // up the section.
        fragmentDorteRexViewProfileBinding.imagesContainer.visibility = View.GONE
        fragmentDorteRexViewProfileBinding.videosContainer.visibility = View.GONE
        fragmentDorteRexViewProfileBinding.filesContainer.visibility = View.GONE

        fragmentDorteRexViewProfileBinding.webviewProgressVimeo.visibility = View.VISIBLE
        fragmentDorteRexViewProfileBinding.youkuContainer.visibility = View.VISIBLE

        val mWebView = fragmentDorteRexViewProfileBinding.wvVideoVimeo
        mWebView.webViewClient = WelcomeVideoActivity.VideoWebViewClient(fragmentDorteRexViewProfileBinding.webviewProgressVimeo, mWebView)
        // Autoplay needs playback without a user gesture. JavaScript, enabled below, is needed for
        // the player script.
        mWebView.settings.mediaPlaybackRequiresUserGesture = false
        mWebView.setBackgroundColor(resources.getColor(android.R.color.black))
        mWebView.settings.pluginState = WebSettings.PluginState.ON

        mWebView.webChromeClient = VideoWebChromeClient(boothActivity)
        mWebView.settings.setRenderPriority(WebSettings.RenderPriority.HIGH)
        mWebView.settings.javaScriptEnabled = true
        // Nothing is read from or written to cache, so every call fetches the player again.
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
        // The page gets an https youku.com origin instead of the blank origin plain loadData would
        // give. The remote player script and iframe load under that origin.
        mWebView.loadDataWithBaseURL("https://www.youku.com/", html, "text/html", "utf-8", null)
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        // The last state is kept in pendingAction.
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

    override fun onCancel(dialog: DialogInterface) {
        isCancelled = true
        // Pending requests are dropped first, so their results cannot reach the views after the
        // dialog is cancelled. The flag also lets other code tell that this happened.
        exhibitorProfileViewModel.disposables.clear()
        addBookmarkViewModel.disposables.clear()
        removeBookmarkViewModel.disposables.clear()
        ratingViewModel.disposables.clear()

        teamMemberViewModel.disposables.clear()
        filesActionViewModel.disposables.clear()
        exhibitorCentralViewModel.disposables.clear()

        // This fragment must be shown as a dialog with a window, or these !! calls throw.
        this.dialog!!.window!!.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)

        // The base cancel handling runs last, after all local cleanup.
        super.onCancel(dialog)
    }

    @SuppressLint("WrongConstant")
    inner class TabPagerAdapter(fm: FragmentManager, private var tabCount: Int) :
        FragmentStatePagerAdapter(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        private val mFragmentList = ArrayList<Fragment>()

        override fun getItem(position: Int): Fragment {
            // getCount reports tabCount, not the list size. tabCount must never exceed the number
            // of fragments in mFragmentList or titles in tabTitles, or paging throws
            // IndexOutOfBounds.
            return mFragmentList[position]
        }

        override fun getCount(): Int {
            return tabCount
        }

        override fun getPageTitle(position: Int): CharSequence {
            return tabTitles[position]
        }

        /**
         * This override is empty, so saved pager state is never applied and pages come from
         * getItem again.
         */
        override fun restoreState(state: Parcelable?, loader: ClassLoader?) {}
    }
}
