package app.dorterex

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.util.TypedValue
import android.view.View
import android.view.animation.Animation
import android.widget.PopupMenu
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.torritra.analytics.AnalyticsEnum.AnalyticsModeEnum
import com.torritra.analytics.AnalyticsEnum.TorritraAnalyticsActionEnum
import com.torritra.analytics.AnalyticsEnum.TorritraAnalyticsTypeEnum
import com.torritra.analytics.AnalyticsEnum.TorritraSocialAccountsEnum
import com.torritra.bdc2023.R
import com.torritra.models.navigate.NavigateCallResponse
import com.torritra.models.dorteRex.ExhibitorDetailResponse
import com.torritra.models.dorteRex.MembersItem
import com.torritra.models.dorteRex.ProductFilesModel
import common.BoothHelper
import databinding.ExhibitorProfileBinding
import listeners.ExhibitorActionListener
import org.json.JSONObject
import tracking.AnalyticsEvent

/**
 * Bottom-sheet profile of one exhibitor booth. Every click is routed through onClick by view id,
 * and most actions read exhibitorDetail, which stays null until the booth details are set.
 */
class ExhibitorBoothFragment : HiltFragmentBase(), View.OnClickListener, ExhibitorActionListener {
    var navigateResponse: NavigateCallResponse? = null
    var sheetDialog: com.google.android.material.bottomsheet.a_2? = null
    lateinit var fragmentDorteRexViewProfileBinding: ExhibitorProfileBinding
    var primaryColor: Int = 0
    var secondaryColor: Int = 0
    var textColor: Int = 0
    var detailsShared: Boolean = false
    var backgroundColor: Int = 0
    var exhibitorDetail: ExhibitorDetailResponse? = null
    var animation: Animation? = null
    var hideAnimation: Animation? = null
    var actionListener: ExhibitorActionListener? = null
    var scrollPosition: Int = 0
    var pendingAction: Int = 0
    var hasVideo: Boolean = false
    var bookmarkPending: Boolean = false
    var boothHelper: BoothHelper? = null
    private var selectedTab: Int = 0
    var boothId: Int = 0
    private val centralViewModel: vj.d_2<*>
    private val contentStore: vj.d_2<*>
    var members: ArrayList<MembersItem> = ArrayList()
    private val disposables: wi.a_2 = wi.a_2()
    @JvmField var taggedEntitySource: String = ""
    private val typedValue: TypedValue = TypedValue()
    var imageUrls: ArrayList<String> = ArrayList()
    var productFiles: ArrayList<ProductFilesModel> = ArrayList()
    var dataLoaded: Boolean = false
    var videoUrl: String = ""
    var shareUrl: String = ""
    private val screenName: String

    @SuppressLint("WrongConstant")
    inner class TabPagerAdapter(manager: FragmentManager, var tabCount: Int) : androidx.fragment.app.z_2(manager, 1) {
        val fragments: ArrayList<Fragment> = ArrayList()

        override fun getCount(): Int {
            return tabCount
        }

        override fun getPageTitle(position: Int): CharSequence {
            return tabTitles[position]
        }

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        /**
         * Saved pager state is discarded, so pages always come from the `fragments` list, never
         * from restored instances.
         */
        override fun restoreState(parcelable: Parcelable?, loader: ClassLoader?) {
            // nothing
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(boothId: Int, taggedEntitySourceVB: String = "", expoFpUrl: String = ""): ExhibitorBoothFragment {
            val fragment = ExhibitorBoothFragment()
            fragment.boothId = boothId
            fragment.taggedEntitySource = taggedEntitySourceVB
            fragment.expoFpUrl = expoFpUrl
            fragment.arguments = Bundle()
            return fragment
        }
    }

    override fun onClick(view: View) {
        if (view.id == R.id.llChat) {
            val boothListDialog = BoothListFragment.newInstance(members, navigateResponse, boothId, exhibitorDetail?.name ?: "", exhibitorDetail?.category ?: "")
            val manager = (getBoothActivity() as FragmentActivity).supportFragmentManager
            boothListDialog.show(manager, BoothListFragment.TAG)
            fragmentDorteRexViewProfileBinding.llChat.isEnabled = false
            // The row is disabled before the runnable is posted, so repeat taps during the 200 ms
            // window cannot stack a second chat dialog on the manager.
            Handler(Looper.getMainLooper()).postDelayed(ViewVisibilityRunnable(this, 0), 200)
        } else if (view.id == R.id.llCall) {
            val callIntent = Intent(Intent.ACTION_CALL)
            // Kotlin concatenation turns a null field into the text "null". For phoneCode "+91"
            // and phone "98765" the URI is "tel:+91 98765".
            callIntent.data = Uri.parse(
                    "tel:" + exhibitorDetail?.phoneCode + ' ' + exhibitorDetail?.phone
            )
            // When CALL_PHONE is not granted, only the request with code 1 is made and no call is
            // started on this tap.
            if (b0.a_2.a(requireContext(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                startActivity(callIntent)
            } else {
                requestPermissions(arrayOf(Manifest.permission.CALL_PHONE), 1)
            }
        } else if (view.id == R.id.llEmail) {
            val analyticsBundle = Bundle()
            analyticsBundle.putString("ACTION", TorritraAnalyticsActionEnum.EMAIL_ID.toString())
            analyticsBundle.putString("TYPE", TorritraAnalyticsTypeEnum.EXHIBITOR.toString())
            analyticsBundle.putString("TYPE_ID", boothId.toString())
            val payloadBundle = JSONObject()

            val `object` = AnalyticsEvent(16)
            `object`.logEvent(getBoothActivity(), AnalyticsModeEnum.TORRITRA.toString(), "", ExhibitorBoothFragment::class.java.simpleName, analyticsBundle, payloadBundle)
            val intent = Intent(Intent.ACTION_SEND)
            // "message/rfc822" limits the chooser to apps that handle email.
            intent.putExtra(Intent.EXTRA_EMAIL, exhibitorDetail?.email)
            intent.type = "message/rfc822"
            startActivity(Intent.createChooser(intent, "Choose an Email client :"))
        } else if (view.id == R.id.llVisitWebsite) {
            // Analytics is logged before the empty check, so taps are recorded even when no link
            // is set.
            sendSocialLinkAnalytics(TorritraSocialAccountsEnum.WEBSITE.toString())
            if (!exhibitorDetail?.websiteUrl.isNullOrEmpty()) {
                var uri: Uri = Uri.parse(exhibitorDetail?.websiteUrl)
                if (!exhibitorDetail?.websiteUrl!!.startsWith("http://") && !exhibitorDetail?.websiteUrl!!.startsWith("https://")) {
                    uri = Uri.parse("http://" + exhibitorDetail?.websiteUrl)
                }
                val intent = Intent(Intent.ACTION_VIEW).setData(uri)
                startActivity(intent)
            }
        } else if (view.id == R.id.llFacebook) {
            sendSocialLinkAnalytics(TorritraSocialAccountsEnum.FACEBOOK.toString())
            if (!exhibitorDetail?.fbUrl.isNullOrEmpty()) {
                var uri: Uri = Uri.parse(exhibitorDetail?.fbUrl)
                if (!exhibitorDetail?.fbUrl!!.startsWith("http://") && !exhibitorDetail?.fbUrl!!.startsWith("https://")) {
                    uri = Uri.parse("http://" + exhibitorDetail?.fbUrl)
                }
                val intent = Intent(Intent.ACTION_VIEW).setData(uri)
                startActivity(intent)
            }
        } else if (view.id == R.id.llTwitter) {
            sendSocialLinkAnalytics(TorritraSocialAccountsEnum.TWITTER.toString())
            if (!exhibitorDetail?.twitterUrl.isNullOrEmpty()) {
                var uri: Uri = Uri.parse(exhibitorDetail?.twitterUrl)
                if (!exhibitorDetail?.twitterUrl!!.startsWith("http://") && !exhibitorDetail?.twitterUrl!!.startsWith("https://")) {
                    uri = Uri.parse("http://" + exhibitorDetail?.twitterUrl)
                }
                val intent = Intent(Intent.ACTION_VIEW).setData(uri)
                startActivity(intent)
            }
        } else if (view.id == R.id.llLinkdin) {
            sendSocialLinkAnalytics(TorritraSocialAccountsEnum.LINKEDIN.toString())
            var uri = Uri.parse(exhibitorDetail?.linkedUrl)
            if (!exhibitorDetail?.linkedUrl!!.startsWith("http://") && !exhibitorDetail?.linkedUrl!!.startsWith("https://")) {
                uri = Uri.parse("http://" + exhibitorDetail?.linkedUrl)
            }
            if (!exhibitorDetail?.linkedUrl.isNullOrEmpty()) {
                val intent = Intent(Intent.ACTION_VIEW).setData(uri)
                startActivity(intent)
            }
        } else if (view.id == R.id.llInstagram) {
            sendSocialLinkAnalytics(TorritraSocialAccountsEnum.INSTAGRAM.toString())
            var uri = Uri.parse(exhibitorDetail?.instagramUrl)
            if (!exhibitorDetail?.instagramUrl!!.startsWith("http://") && !exhibitorDetail?.instagramUrl!!.startsWith("https://")) {
                uri = Uri.parse("http://" + exhibitorDetail?.instagramUrl)
            }
            if (!exhibitorDetail?.instagramUrl.isNullOrEmpty()) {
                val intent = Intent(Intent.ACTION_VIEW).setData(uri)
                startActivity(intent)
            }
        } else if (view.id == R.id.llWhatsApp) {
            sendSocialLinkAnalytics(TorritraSocialAccountsEnum.WHATSAPP.toString())
            // No intent is sent when the number is null or empty.
            if (exhibitorDetail?.whatsappNo != null && !exhibitorDetail?.whatsappNo.isNullOrEmpty()) {
                val packageManager = getBoothContext().packageManager
                val isWhatsappInstalled: Boolean
                // getPackageInfo throws NameNotFoundException when the package is not found, which
                // is read as "not installed".
                isWhatsappInstalled = try {
                    packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES)
                    true
                } catch (e: PackageManager.NameNotFoundException) {
                    false
                }
                if (isWhatsappInstalled) {
                    // Open the chat directly in the installed WhatsApp app
                    val context: Context = getBoothContext()
                    val whatsappNo = exhibitorDetail?.whatsappNo ?: ""
                    val contextPackageManager = context.packageManager
                    val intent = Intent(Intent.ACTION_VIEW)
                    try {
                        val whatsappUrl = "https://api.whatsapp.com/send?phone=" + whatsappNo
                        // Pinning the package keeps the chat out of the browser. If
                        // resolveActivity finds no handler, the tap does nothing.
                        intent.setPackage("com.whatsapp")
                        intent.data = Uri.parse(whatsappUrl)
                        if (intent.resolveActivity(contextPackageManager) != null) {
                            context.startActivity(intent)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    // Without the app, the same URL goes to any handler that accepts it, such as a
                    // browser.
                    val whatsappUrl = "https://api.whatsapp.com/send?phone=" + exhibitorDetail?.whatsappNo
                    val intent = Intent(Intent.ACTION_VIEW).setData(Uri.parse(whatsappUrl))
                    startActivity(intent)
                }

            }
        } else if (view.id == R.id.tvCtaLabel) {
            val analyticsBundle = Bundle()
            analyticsBundle.putString("ACTION", TorritraAnalyticsActionEnum.CTA_CLICK.toString())
            analyticsBundle.putString("TYPE", TorritraAnalyticsTypeEnum.EXHIBITOR.toString())
            analyticsBundle.putString("TYPE_ID", boothId.toString())
            val payloadBundle = JSONObject()

            val `object` = AnalyticsEvent(16)
            `object`.logEvent(getBoothActivity(), AnalyticsModeEnum.TORRITRA.toString(), "", ExhibitorBoothFragment::class.java.simpleName, analyticsBundle, payloadBundle)
            if (!exhibitorDetail?.ctaLink.isNullOrEmpty()) {
                if (!exhibitorDetail?.ctaLink!!.startsWith("http://") && !exhibitorDetail?.ctaLink!!.startsWith("https://")) {
                    exhibitorDetail?.ctaLink = "http://" + exhibitorDetail?.ctaLink
                }
                startActivity(Intent(Intent.ACTION_VIEW).setData(Uri.parse(exhibitorDetail?.ctaLink)))
            }
        } else if (view.id == R.id.llBack) {
            dismiss()
        } else if (view.id == R.id.llBookMark) {
            val payloadBundle = JSONObject()
            // A non-empty taggedEntitySource means the booth was opened from a tag, and it is
            // logged as the tag source. Otherwise the source is "booth".
            if (taggedEntitySource.isNotEmpty()) {
                payloadBundle.put("source", "tag")
                payloadBundle.put("tag source", taggedEntitySource)
            } else {
                payloadBundle.put("source", "booth")
            }
            payloadBundle.put("booth id", boothId)
            payloadBundle.put("booth name", exhibitorDetail?.name)
            payloadBundle.put("booth type", exhibitorDetail?.category)
            AnalyticsEvent(16).logEvent(requireActivity(), AnalyticsModeEnum.AMPLITUDE.toString(), "bookmark booth", ExhibitorBoothFragment::class.java.simpleName, Bundle(), payloadBundle)
            // The flag is flipped before the request is made and the button is disabled, so a
            // second tap cannot start a competing add or remove.
            bookmarkPending = false
            fragmentDorteRexViewProfileBinding.llBookMark.isEnabled = false
            // A null exhibitorDetail takes the add path. The safe-call assignment then changes
            // nothing, and only fetchAddBookmark runs.
            if (exhibitorDetail == null || !exhibitorDetail!!.isBookmark) {
                exhibitorDetail?.isBookmark = true
                fetchAddBookmark()
            } else {
                exhibitorDetail?.isBookmark = false
                fetchRemoveBookmark()
            }

        } else if (view.id == R.id.overlayWebView) {
            if (hasVideo) {
                toggleControls()
            }


        } else if (view.id == R.id.play) {
            if (hasVideo) {
                val payloadBundle = JSONObject()
                payloadBundle.put("section", "booth")
                payloadBundle.put("booth id", boothId)
                payloadBundle.put("booth name", exhibitorDetail?.name)
                AnalyticsEvent(16).logEvent(requireActivity(), AnalyticsModeEnum.AMPLITUDE.toString(), "watch video", ExhibitorBoothFragment::class.java.simpleName, Bundle(), payloadBundle)
                // When pendingAction is 1 the button sends pause() and only reveals hidden
                // controls. Any other value sends play() and toggles the controls.
                if (pendingAction == 1) {
                    fragmentDorteRexViewProfileBinding.webView.loadUrl("javascript:pause();")
                    if (fragmentDorteRexViewProfileBinding.controlsLayout.visibility == View.GONE) {
                        fragmentDorteRexViewProfileBinding.controlsLayout.startAnimation(animation)
                        fragmentDorteRexViewProfileBinding.controlsLayout.visibility = View.VISIBLE
                    }
                } else {
                    fragmentDorteRexViewProfileBinding.webView.loadUrl("javascript:play();")
                    toggleControls()
                }
            }
        } else if (view.id == R.id.llShareDetails) {
            // Once details have been shared, a menu of share options is shown. Before that, a
            // consent dialog asks first.
            if (detailsShared) {
                // The popup is built only on API 22 and above, so on older versions this tap shows
                // nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    val popup = PopupMenu(requireActivity(), fragmentDorteRexViewProfileBinding.llShareDetails,
                            (8388611 as Int), 1, R.style.PopupMenu)
                    popup.inflate(R.menu.vb_detail_menu_option)
                    popup.setOnMenuItemClickListener(ShareDataMenuListener(this))
                    popup.show()
                }
            } else {
                val title = resources.getString(R.string.SHARE_WITH, exhibitorDetail?.name)
                val message = resources.getString(R.string.SHARE_WITH_DESC, exhibitorDetail?.name)
                val proceed = resources.getString(R.string.PROCEED)
                val decline = resources.getString(R.string.DECLINE)
                showConfirmDialog(true, title, message, proceed, decline)
            }
        } else if (view.id == R.id.profileLayout) {
            // Only an expanded sheet responds to a profile tap; other states are left as they are.
            if (getBottomSheetBehavior().J == BottomSheetBehavior.STATE_EXPANDED) {
                getBottomSheetBehavior().F(BottomSheetBehavior.STATE_COLLAPSED)
            }
        }
    }

}
