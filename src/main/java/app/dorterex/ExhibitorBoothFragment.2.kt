package app.dorterex

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torritra.analytics.AnalyticsEnum.AnalyticsModeEnum
import com.torritra.bdc2023.R
import com.torritra.di.Store
import com.torritra.hdscomponents.button.HDSCustomThemeButton
import com.torritra.hdscomponents.util.HDSThemeColorHelper
import com.torritra.models.common.CommonResponse
import com.torritra.models.navigate.NavigateCallResponse
import com.torritra.models.roomresponse.RoomsItem
import com.torritra.models.dorteRex.ExhibitorDetailResponse
import com.torritra.models.dorteRex.MembersItem
import com.torritra.models.dorteRex.ProductFilesModel
import com.torritra.models.dorteRex.ProductImagesModel
import com.torritra.models.dorteRex.ProductVideoModel
import booth.BoothProfileHelper
import app.common.ui.AppUtils
import config.EnvironmentConfig
import databinding.ExhibitorProfileBinding
import app.ui.callbacks.EventPayloadBuilder
import app.sessionui.GlideImageLoader
import listeners.ExhibitorActionListener
import ui.TokenProvider
import java.lang.reflect.Type
import org.json.JSONArray
import org.json.JSONException

/**
 * Shows one exhibitor's booth profile. Every section is filled from the ExhibitorDetailResponse
 * handled in onExhibitorDetailResponse, and sections with no data are hidden.
 */
class ExhibitorBoothFragment : HiltFragmentBase(), View.OnClickListener, ExhibitorActionListener {
    private lateinit var fragmentDorteRexViewProfileBinding: ExhibitorProfileBinding
    private var listener: ExhibitorActionListener? = null

    private var selectedTab: Int = 0
    private var lastTab: Int = 0
    private var isOpened: Boolean = false
    private var isFirstLoad: Boolean = false
    private var detailsShared: Boolean = false
    private var isLoaded: Boolean = false
    private var isAnimating: Boolean = false
    private var isExpanded: Boolean = false
    private var isFilterApplied: Boolean = false
    private var lastLoadedTab: Int = 0
    private var bannerCount:Int = 0
    /**
     * Compared as an exact string, so only "[]" with no spaces is matched.
     */
    private val emptyJsonArray = "[]"
    private var exhibitorDetail: ExhibitorDetailResponse?= null
    private var currentFilter: String = ""
    private var tabTitles: Array<String> = emptyArray()
    private var currentPage: Int = 0
    private var mainTabIndex: Int = 0
    private var hasChat: Int = 0
    private var hasQna: Int = 0
    private var qnaModeration: Int = 0
    private var hasPolls: Int = 0
    private var ctaCount:Int = 0
    private var boothId:Int = 0
    private var bannerImageName: String = ""
    private var bannerType: String = ""
    private var bannerLink: String = ""
    private var expoName: String = ""
    private var videoUrl: String = ""
    private var expoType: Int = 0
    private var scrollThreshold: Int = 0
    private var coverHeight: Int = 0
    private var hasSpotlightBanner:Boolean = false
    private var isHeaderVisible: Boolean = false
    private var lastScrollY: Int = 0
    private var tabIcons:IntArray?= null
    private var hostActivity: Activity? = null
    private var layoutManager: LinearLayoutManager? = null
    private var handler: Handler? = null
    private var refreshRunnable: Runnable? = null
    private var enterAnimation: Animation? = null
    private var exitAnimation: Animation? = null
    private var profileHelper: BoothProfileHelper? = null
    /**
     * The pager reports tabCount pages but reads titles from tabTitles and pages from
     * mFragmentList by position. Both must hold at least tabCount entries, or getPageTitle or
     * getItem throws IndexOutOfBoundsException. A null FragmentManager throws at construction
     * because of `!!`.
     */
    @SuppressLint("WrongConstant")
    inner class TabPagerAdapter(
        fm: FragmentManager?,
        var tabCount: Int
    ) : androidx.fragment.app.z_2(fm!!, 1){
        override fun getCount(): Int {
            return tabCount
        }
        override fun getPageTitle(position: Int): CharSequence? {
            return tabTitles[position]
        }

        val mFragmentList = ArrayList<Fragment>()
        override fun getItem(position: Int): Fragment {
            return mFragmentList[position]
        }

        /**
         * Restoring pager state does nothing here. Pages always come from mFragmentList as it is
         * filled at that moment, not from any saved state.
         */
        override fun restoreState(state: Parcelable?,loader: ClassLoader?) {}

    }

    /**
     * Sets the progress bar from the played time and the total time given as strings.
     */
    override fun updateProgressBar(timeStamp: String?, playTime: String?) {
        // Progress is playTime * 100 / timeStamp, cut to an Int. For example, playTime "30" and
        // timeStamp "120" give 3000 / 120 = 25, so the bar shows 25. Both values must be non-null,
        // or `!!` throws. If timeStamp parses to 0, the float division gives Infinity or NaN, and
        // toInt() turns these into Int.MAX_VALUE or 0.
        val percentage = AppUtils.toNumericString(playTime!!).toFloat() * 100
        val finalPercentage = percentage / AppUtils.toNumericString(timeStamp!!).toFloat()
        fragmentDorteRexViewProfileBinding.progressBar.progress = finalPercentage.toInt()
    }
    private var tabNames: ArrayList<String>? = null
    private var productVideos: ArrayList<ProductVideoModel> = arrayListOf()
    private var imageList: ArrayList<ProductImagesModel> = arrayListOf()
    private var productFiles: ArrayList<ProductFilesModel> = arrayListOf()
    private var rooms: ArrayList<RoomsItem?> = arrayListOf()
    private var members: ArrayList<MembersItem> = arrayListOf()

    companion object Factory{
        // The id and both strings are kept in fields, not in the arguments Bundle. A fragment that
        // the framework recreates through the no-argument constructor therefore starts again with
        // boothId 0 and empty strings.
        fun newInstance(id: Int, taggedEntitySourceVB: String = "",
                        expoFpUrl: String = ""): ExhibitorBoothFragment {
            return ExhibitorBoothFragment().apply {
                boothId = id
                taggedEntitySource = taggedEntitySourceVB
                // The parameter has the same name as the property and hides it, so `this.` is
                // needed to assign the property.
                this.expoFpUrl = expoFpUrl
                arguments = Bundle()
            }
        }
    }
    private lateinit var profileViewModel: Lazy<*>
    private lateinit var centralViewModel: Lazy<*>
    private lateinit var navigationCallViewModel: Lazy<*>
    private var navigateResponse: NavigateCallResponse? = null
    private var taggedEntitySource: String = ""
    private var expoFpUrl: String = ""
    private var bottomSheetDialog: com.google.android.material.bottomsheet.a_2? = null
    private var dialogHeight: Int = 0
    private lateinit var typedValue: TypedValue
    private lateinit var ratingViewModel: Lazy<*>
    private lateinit var disposables: wi.a_2

    /**
     * Maps a tab key to its tab position. Keys may be null, and -1 is treated by showTabNotifier
     * as having no tab.
     */
    private val filterIndexMap: HashMap<String?, Int> = hashMapOf()
    private var isFilesLoaded: Boolean = false
    private var lastSelectedTab: String? = null

    private lateinit var addBookmarkViewModel: Lazy<*>

    lateinit var bottomSheetBehavior: BottomSheetBehavior<*>

    /**
     * Nothing runs unless the fragment is added. The shimmer is hidden and the main layout is
     * shown before the error check, so this happens on both success and failure.
     */
    fun onExhibitorDetailResponse(response: CommonResponse<ExhibitorDetailResponse>) {
        if (isAdded) {
            fragmentDorteRexViewProfileBinding.shimmerLayout.visibility = View.GONE
            fragmentDorteRexViewProfileBinding.mainLayout.visibility = View.VISIBLE
            if (response.error == null) {
                exhibitorDetail = response.success?.data
                // The booth id is replaced by the id from the response, and becomes 0 when the
                // response has none.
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
                    onDetailsLoaded()
                }
                TokenProvider.hide(fragmentDorteRexViewProfileBinding.shimmerLayout)
                fragmentDorteRexViewProfileBinding.shimmerLayout.stopShimmerAnimation()
                // The profile-view analytics event is sent only when taggedEntitySource is
                // non-empty. eventData is sent as an empty Bundle.
                if (taggedEntitySource.isNotEmpty()) {
                    val eventData = Bundle()
                    val eventParams = EventPayloadBuilder.create("source", "tag")
                    eventParams.put("tag source", taggedEntitySource)
                    eventParams.put("booth id", boothId)
                    eventParams.put("booth name", exhibitorDetail?.name)
                    val analytics = com.google.android.exoplayer2.ui.n_2.a(
                        eventParams, "booth type", exhibitorDetail?.category, 16)
                    analytics.trackEvent(requireActivity(), AnalyticsModeEnum.AMPLITUDE.toString(),
                        "view booth profile", taggedEntitySource, eventData, eventParams)
                }
                fragmentDorteRexViewProfileBinding.toolbarTitle.text = exhibitorDetail?.name
                fragmentDorteRexViewProfileBinding.exhibitorName.text = exhibitorDetail?.name
                // A non-empty tags string decides later whether the tags section and its chips are
                // shown.
                currentFilter = exhibitorDetail?.tags ?: ""
                if (exhibitorDetail?.roomList != null) {
                    // The cast needs roomList to be an ArrayList at runtime; any other List
                    // implementation throws ClassCastException. When roomList is null, rooms keeps
                    // whatever it held before, which is an empty list on the first load.
                    rooms = exhibitorDetail?.roomList as ArrayList<RoomsItem?>
                }
                // A null isLive is treated as not live.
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
                    // Example: event id 42 and profileImg "a.png" give
                    // "<base>exhibitor/42/300/a.png". The base URL is used as is, so it must end
                    // with "/".
                    val profileImageUrl =
                        "${Store.getBaseUrl()}exhibitor/${EnvironmentConfig.getEventId()}/300/${exhibitorDetail?.profileImg}"
                    val profileView = fragmentDorteRexViewProfileBinding.ivProfile
                    val profileContext = profileView.context
                    if (profileContext != null) {
                        // The image is loaded only when the view has a context.
                        GlideImageLoader.load(profileContext, profileImageUrl)
                            .diskCacheStrategy(DiskCacheStrategy.a).into(profileView)
                    }
                } else {
                    fragmentDorteRexViewProfileBinding.ivProfile.visibility = View.GONE
                    fragmentDorteRexViewProfileBinding.ivDefaultProfile.visibility = View.VISIBLE
                    val defaultProfileView = fragmentDorteRexViewProfileBinding.ivDefaultProfile
                    val defaultContext = defaultProfileView.context
                    // The default image path is appended straight to the base URL, which must
                    // therefore end with "/".
                    val defaultImageUrl = Store.getBaseUrl() + "comm_v2/images/profile/exhibitor_default.png"
                    if (defaultContext != null) {
                        GlideImageLoader.load(defaultContext, defaultImageUrl)
                            .diskCacheStrategy(DiskCacheStrategy.a).into(defaultProfileView)
                    }
                }
                // Only an explicit false gets the secondary style. Both true and a null isBookmark
                // get the primary style.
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
                // A null or empty category hides the label.
                if (exhibitorDetail?.category != null) {
                    if (exhibitorDetail?.category?.isNotEmpty() == true) {
                        fragmentDorteRexViewProfileBinding.tvCategory.visibility = View.VISIBLE
                        val categoryView = fragmentDorteRexViewProfileBinding.tvCategory
                        val backgroundColor = HDSThemeColorHelper.getColor(requireContext(),
                            resources.getString(R.string.ACCENT_COLOR_PRESSED_10))
                        val strokeColor = HDSThemeColorHelper.getColor(requireContext(),
                            resources.getString(R.string.ACCENT_COLOR_PRESSED_10))
                        categoryView.background = androidx.constraintlayout.motion.widget.a0_2.a(backgroundColor,
                            resources.getDimension(R.dimen._4sdp), 0, strokeColor, 0)
                        fragmentDorteRexViewProfileBinding.tvCategory.text = exhibitorDetail?.category
                    } else {
                        fragmentDorteRexViewProfileBinding.tvCategory.visibility = View.GONE
                    }
                } else {
                    fragmentDorteRexViewProfileBinding.tvCategory.visibility = View.GONE
                }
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
                // A phone number is shown only when both the code and the number are present. For
                // example, "+1" and "5550100" show as "+1 5550100".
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
                // The section is hidden only when title, label and description are all blank after
                // trimming. The description and label checks below do not trim, so whitespace-only
                // text counts as present there. INVISIBLE, unlike GONE, keeps the view's space in
                // the layout.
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
                if (currentFilter.isNotEmpty()) {
                    fragmentDorteRexViewProfileBinding.tagsLayout.visibility = View.VISIBLE
                    if (isAdded) {
                        addTagChips()
                    }
                } else {
                    fragmentDorteRexViewProfileBinding.tagsLayout.visibility = View.GONE
                }
                updateRating(exhibitorDetail?.rating ?: "")
                // The section is shown if any link is non-empty. The checks for each icon also
                // treat the literal "null" as missing, so the section can be visible while every
                // icon is hidden.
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
                // The icon checks below only hide icons. An icon with a value keeps the visibility
                // it has in the layout.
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
                // The type is compared with "Image" ignoring case. A null type does not match, so
                // it goes to the video branch.
                if (exhibitorDetail?.spotlightBannerType.equals("Image", ignoreCase = true)) {
                    // The spotlight banner is a JSON array; the first entry with a file name is shown
                    if (exhibitorDetail?.spotlightBanner?.isNotEmpty() == true) {
                        // An exact "[]" is skipped before parsing. Text such as "[ ]" is still
                        // parsed and simply gives an empty array. Malformed JSON throws
                        // JSONException, which is logged, and the image branch then falls back to
                        // the default cover. bannerImageName is never reset here, so a name found
                        // by an earlier call is kept.
                        if (exhibitorDetail?.spotlightBanner != emptyJsonArray) {
                            try {
                                val array = JSONArray(exhibitorDetail?.spotlightBanner)
                                if (array.length() > 0) {
                                    // The first object that has "img_file_name" wins and stops the
                                    // loop. An element that is not an object makes getJSONObject
                                    // throw, which ends the search in the catch below.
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
                        // Example: event id 42 and file "b.jpg" give
                        // "<base>banner/exhibitor_spotlight_banner/42/1036/b.jpg". No separator is
                        // added after the base URL, so it must end with "/".
                        val bannerUrl = Store.getBaseUrl() + "banner/exhibitor_spotlight_banner/" +
                                EnvironmentConfig.getEventId() + "/1036/" + bannerImageName
                        val bannerContext = contextToPass
                        // The same banner is fetched twice: once for the expanded background and
                        // once for the collapsed one. Each callback also puts the unblurred bitmap
                        // into ivBanner, so ivBanner ends with the result of whichever load
                        // finishes last. Both loads use the same image.
                        Glide.with(bannerContext).asBitmap().load(bannerUrl)
                            .into(object : p3.c_2<Bitmap>(Int.MIN_VALUE, Int.MIN_VALUE) {
                                override fun a(resource: Bitmap, transition: q3.b_2<in Bitmap>?) {
                                    val blurredBitmap = AppUtils.blurBitmap(contextToPass, resource, 8)
                                    fragmentDorteRexViewProfileBinding.ivBannerBackground.setImageBitmap(blurredBitmap)
                                    fragmentDorteRexViewProfileBinding.ivBanner.setImageBitmap(resource)
                                }

                                override fun h(placeholder: Drawable?) {}
                            })
                        val collapsedBannerContext = contextToPass
                        Glide.with(collapsedBannerContext).asBitmap().load(bannerUrl)
                            .into(object : p3.c_2<Bitmap>(Int.MIN_VALUE, Int.MIN_VALUE) {
                                override fun a(resource: Bitmap, transition: q3.b_2<in Bitmap>?) {
                                    val blurredBitmap = AppUtils.blurBitmap(contextToPass, resource, 8)
                                    fragmentDorteRexViewProfileBinding.ivCollapsedBannerBackground.setImageBitmap(blurredBitmap)
                                    fragmentDorteRexViewProfileBinding.ivBanner.setImageBitmap(resource)
                                }

                                override fun h(placeholder: Drawable?) {}
                            })
                    } else {
                        fragmentDorteRexViewProfileBinding.ivBannerBackground.visibility = View.VISIBLE
                        fragmentDorteRexViewProfileBinding.ivCollapsedBannerBackground.visibility = View.VISIBLE
                        fragmentDorteRexViewProfileBinding.ivBanner.visibility = View.VISIBLE
                        val coverContext = contextToPass
                        val coverUrl = Store.getBaseUrl() + "comm_v2/images/cover/exhibitor_cover.png"
                        Glide.with(coverContext).asBitmap().load(coverUrl)
                            .into(object : p3.c_2<Bitmap>(Int.MIN_VALUE, Int.MIN_VALUE) {
                                override fun a(resource: Bitmap, transition: q3.b_2<in Bitmap>?) {
                                    val blurredBitmap = AppUtils.blurBitmap(contextToPass, resource, 8)
                                    fragmentDorteRexViewProfileBinding.ivBannerBackground.setImageBitmap(blurredBitmap)
                                    fragmentDorteRexViewProfileBinding.ivBanner.setImageBitmap(resource)
                                }

                                override fun h(placeholder: Drawable?) {}
                            })
                        // This load uses the nullable context and is skipped when the fragment has
                        // no context. The other cover loads use contextToPass.
                        val collapsedCoverContext = context
                        val collapsedCoverUrl = Store.getBaseUrl() + "comm_v2/images/cover/exhibitor_cover.png"
                        if (collapsedCoverContext != null) {
                            Glide.with(collapsedCoverContext).asBitmap().load(collapsedCoverUrl)
                                .into(object : p3.c_2<Bitmap>(Int.MIN_VALUE, Int.MIN_VALUE) {
                                    override fun a(resource: Bitmap, transition: q3.b_2<in Bitmap>?) {
                                        val blurredBitmap = AppUtils.blurBitmap(contextToPass, resource, 8)
                                        fragmentDorteRexViewProfileBinding.ivCollapsedBannerBackground.setImageBitmap(blurredBitmap)
                                        fragmentDorteRexViewProfileBinding.ivBanner.setImageBitmap(resource)
                                    }

                                    override fun h(placeholder: Drawable?) {}
                                })
                        }
                    }
                } else {
                    // A video banner: the first entry holds the provider type and the link
                    if (exhibitorDetail?.spotlightBanner?.isNotEmpty() == true) {
                        if (exhibitorDetail?.spotlightBanner != emptyJsonArray) {
                            try {
                                val array = JSONArray(exhibitorDetail?.spotlightBanner)
                                if (array.length() > 0) {
                                    // Only element 0 is read. A missing "type" or "link" key
                                    // leaves bannerType or bannerLink as it was.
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
                        // A non-empty YouTube id means the thumbnail fills both backgrounds.
                        // videoUrl then holds the id, not the full link.
                        val youtubeId = AppUtils.extractYoutubeId(bannerLink) ?: ""
                        videoUrl = youtubeId
                        if (youtubeId.isNotEmpty()) {
                            fragmentDorteRexViewProfileBinding.ivBannerBackground.visibility = View.VISIBLE
                            fragmentDorteRexViewProfileBinding.ivCollapsedBannerBackground.visibility = View.VISIBLE
                            val thumbnailUrl = AppUtils.getYoutubeThumbnailUrl(bannerLink)
                            val bannerView = fragmentDorteRexViewProfileBinding.ivBannerBackground
                            val bannerContext = bannerView.context
                            if (bannerContext != null && thumbnailUrl != null) {
                                GlideImageLoader.load(bannerContext, thumbnailUrl)
                                    .diskCacheStrategy(DiskCacheStrategy.a).into(bannerView)
                            }
                            val collapsedBannerView = fragmentDorteRexViewProfileBinding.ivCollapsedBannerBackground
                            val collapsedBannerContext = collapsedBannerView.context
                            if (collapsedBannerContext != null && thumbnailUrl != null) {
                                GlideImageLoader.load(collapsedBannerContext, thumbnailUrl)
                                    .diskCacheStrategy(DiskCacheStrategy.a).into(collapsedBannerView)
                            }
                            // The hide runs 200 ms later on the main looper, after the visibility
                            // settings above have been applied.
                            Handler(Looper.getMainLooper()).postDelayed({
                                fragmentDorteRexViewProfileBinding.ivBanner.visibility = View.GONE
                            }, 200L)
                        } else {
                            // The link counts as a Vimeo link when it contains the VIMEO string
                            // resource, ignoring case.
                            val link = bannerLink
                            val vimeo = contextToPass.resources.getString(R.string.VIMEO)
                            if (link.contains(vimeo, ignoreCase = true)) {
                                if (bannerLink.isNotEmpty()) {
                                    loadVimeoThumbnail(bannerLink)
                                }
                            } else if (bannerType.equals(contextToPass.resources.getString(R.string.YOUKU), ignoreCase = true)
                                && videoUrl.isNotEmpty()) {
                                videoUrl = AppUtils.getYoukuVideoId(videoUrl)
                                loadYoukuVideo(videoUrl)
                            }
                        }
                    } else {
                        // With no link at all, the default cover is used, just as when an image
                        // banner has no file name.
                        fragmentDorteRexViewProfileBinding.ivBannerBackground.visibility = View.VISIBLE
                        fragmentDorteRexViewProfileBinding.ivCollapsedBannerBackground.visibility = View.VISIBLE
                        fragmentDorteRexViewProfileBinding.ivBanner.visibility = View.VISIBLE
                        val coverContext = contextToPass
                        val coverUrl = Store.getBaseUrl() + "comm_v2/images/cover/exhibitor_cover.png"
                        Glide.with(coverContext).asBitmap().load(coverUrl)
                            .into(object : p3.c_2<Bitmap>(Int.MIN_VALUE, Int.MIN_VALUE) {
                                override fun a(resource: Bitmap, transition: q3.b_2<in Bitmap>?) {
                                    val blurredBitmap = AppUtils.blurBitmap(contextToPass, resource, 8)
                                    fragmentDorteRexViewProfileBinding.ivBannerBackground.setImageBitmap(blurredBitmap)
                                    fragmentDorteRexViewProfileBinding.ivBanner.setImageBitmap(resource)
                                }

                                override fun h(placeholder: Drawable?) {}
                            })
                        val collapsedCoverContext = contextToPass
                        val collapsedCoverUrl = Store.getBaseUrl() + "comm_v2/images/cover/exhibitor_cover.png"
                        Glide.with(collapsedCoverContext).asBitmap().load(collapsedCoverUrl)
                            .into(object : p3.c_2<Bitmap>(Int.MIN_VALUE, Int.MIN_VALUE) {
                                override fun a(resource: Bitmap, transition: q3.b_2<in Bitmap>?) {
                                    val blurredBitmap = AppUtils.blurBitmap(contextToPass, resource, 8)
                                    fragmentDorteRexViewProfileBinding.ivCollapsedBannerBackground.setImageBitmap(blurredBitmap)
                                    fragmentDorteRexViewProfileBinding.ivBanner.setImageBitmap(resource)
                                }

                                override fun h(placeholder: Drawable?) {}
                            })
                    }
                }
                // The rating section is hidden only when the flag is exactly "0". A null flag or
                // any other value shows it.
                if (exhibitorDetail?.isRatingExhibitorRating == "0") {
                    fragmentDorteRexViewProfileBinding.ratingLayout.visibility = View.GONE
                    fragmentDorteRexViewProfileBinding.tvRatingTitle.visibility = View.GONE
                    fragmentDorteRexViewProfileBinding.ratingDivider.visibility = View.GONE
                } else {
                    fragmentDorteRexViewProfileBinding.ratingLayout.visibility = View.VISIBLE
                    fragmentDorteRexViewProfileBinding.tvRatingTitle.visibility = View.VISIBLE
                    fragmentDorteRexViewProfileBinding.ratingDivider.visibility = View.VISIBLE
                }
                // Empty text and "[]" skip parsing and hide the section. A parse failure inside
                // gives an empty list, which hides the section as well.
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
                        // Example: three videos give the VIDEOS string followed by " (3)".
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
                        // The title is replaced only when productLabel is set; otherwise the
                        // layout's own text stays. Example: label " Brochures " with 4 images
                        // gives "Brochures (4)".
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
                // Files follow the same rules as videos and images: empty or "[]" hides the
                // section, and unparsable JSON becomes an empty list.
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
                // A missing flag counts as 0, which means the feature is off.
                hasChat = exhibitorDetail?.liveChat ?: 0
                hasQna = exhibitorDetail?.qna ?: 0
                qnaModeration = exhibitorDetail?.qnaModeration ?: 0
                hasPolls = exhibitorDetail?.livePolls ?: 0
                // The bottom sheet tabs depend on which of live chat, Q&A and polls are enabled
                if (hasChat == 0 && hasQna == 0 && hasPolls == 0) {
                    setRatingIndices(intArrayOf(R.drawable.ic_team_members))
                    tabTitles = arrayOf(resources.getString(R.string.TEAM_MEMBERS))
                } else if (hasChat == 1 && hasQna == 0 && hasPolls == 0) {
                    setRatingIndices(intArrayOf(R.drawable.ic_live_chat, R.drawable.ic_team_members))
                    tabTitles = arrayOf(resources.getString(R.string.LIVE_CHAT),
                        resources.getString(R.string.TEAM_MEMBERS))
                } else if (hasChat == 1 && hasQna == 1 && hasPolls == 0) {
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
                val pager = fragmentDorteRexViewProfileBinding.bottomSheet.viewPager
                val tabLayout = fragmentDorteRexViewProfileBinding.bottomSheet.tabLoungeRoom
                // tabTitles and the icons are assigned above, before the pager is built, so that
                // reading titles by position finds them.
                setupViewPager(pager, tabLayout)
            } else {
                val errorMessage = response.error?.message ?: ""
                // The no-argument Handler posts to the current thread's looper. The back press
                // comes 750 ms later, while the snackbar stays for 3000 ms, and `activity?.` skips
                // it if the fragment is detached by then.
                Handler().postDelayed({ activity?.onBackPressed() }, 750)
                AppUtils.showSnackbar(requireActivity(), errorMessage,
                    (requireActivity().window.decorView as ViewGroup), 3000)
            }
        }
    }

    /**
     * Shows the dot on the tab that filterIndexMap gives for tabKey. Nothing happens for an
     * unknown key, a null index or -1. The dot appears when that tab is not the current page, or
     * when the second condition holds.
     */
    fun showTabNotifier(tabKey: String?) {
        // An empty map means there is no tab to mark.
        if (!filterIndexMap.isNullOrEmpty()) {
            val index = filterIndexMap[tabKey]
            if (index != null && index != -1) {
                if (fragmentDorteRexViewProfileBinding.bottomSheet.viewPager.currentItem != index
                    || bottomSheetBehavior.J == 4) {
                    val tab = fragmentDorteRexViewProfileBinding.bottomSheet.tabLoungeRoom.h(index)
                    val tabView = tab?.e
                    val notifierView = tabView?.findViewById<View>(R.id.viewNotifier)
                    if (notifierView != null) {
                        val backgroundColor = HDSThemeColorHelper.getColor(contextToPass,
                            getString(R.string.ACCENT_COLOR))
                        val strokeColor = HDSThemeColorHelper.getColor(contextToPass,
                            getString(R.string.ACCENT_COLOR))
                        notifierView.background = androidx.constraintlayout.motion.widget.a0_2.a(backgroundColor,
                            resources.getDimension(R.dimen._500sdp), 0, strokeColor, 1)
                    }
                    // The safe call skips tabs whose custom view has no viewNotifier.
                    notifierView?.visibility = View.VISIBLE
                }
            }
        }
    }
}
