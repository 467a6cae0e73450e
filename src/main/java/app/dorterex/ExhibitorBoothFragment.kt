package app.dorterex

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.util.TypedValue
import android.view.View
import android.view.animation.Animation
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.fragment.app.z_2
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.a_2
import com.torritra.bdc2023.R
import com.torritra.models.navigate.NavigateCallResponse
import com.torritra.models.roomresponse.RoomsItem
import com.torritra.models.dorteRex.ExhibitorDetailResponse
import com.torritra.models.dorteRex.MembersItem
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

import app.attendee.ExhibitorBoothSection
import app.attendee.ExhibitorBoothSheet
import ed.ExhibitorProfileBinding
import ud.ExhibitorActionListener
import vd.EventTracker
import wi.DisposableBag

/**
 * Booth screen for one exhibitor. It also implements its own click and action listener interfaces,
 * so it can pass itself where either is expected.
 */
class ExhibitorBoothFragment : HiltFragmentBase(ExhibitorBoothFragment::class.java.simpleName),
    View.OnClickListener, ExhibitorActionListener {
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: ExhibitorProfileBinding

    private var boothId = 0

    private var listener: ExhibitorActionListener? = null
    /**
     * Each view model is scoped to this fragment. It lasts through configuration changes and is
     * cleared when the fragment is finally removed.
     */
    private val profileViewModel by viewModels<ExhibitorProfileViewModel>()
    private val addBookmarkViewModel by viewModels<ExhibitorAddBookMarkViewModel>()
    private val removeBookmarkViewModel by viewModels<ExhibitorRemoveBookMarkViewModel>()
    private val ratingViewModel by viewModels<ExhibitorRatingViewModel>()
    private val teamMemberViewModel by viewModels<ExhibitorTeamMemberViewModel>()
    private val filesActionViewModel by viewModels<FilesActionViewModel>()
    private val centralViewModel by viewModels<ExhibitorCentralViewModel>()
    private var pollCount: Int = 0
    private var pageLimit = 10
    private var isEmpty = false
    private var isLoaded = false
    private var isCancelled = false
    private var currentPage: Int = 0
    private var actionListener: EventTracker? = null
    private var activity: Activity? = null
    private var fragmentContext: Context? = null
    private var members = ArrayList<MembersItem>()
    private val disposables = DisposableBag(0)
    private var exhibitorDetail: ExhibitorDetailResponse? = null
    private var isExpanded = false
    private var isOpened: Boolean = false
    private var bookmarkPending: Boolean = false
    private var taggedEntitySource = ""
    private var expoFpUrl = ""
    private var coverHeight = 0
    private var bottomSheetDialog: a_2? = null
    private var scrollThreshold: Int = 0
    private var lastScrollY = 0
    private var isHeaderVisible = true
    private var lastTab = 0
    private val typedValue = TypedValue()
    private var lastLoadedTab = 0
    private var selectedTab = 0
    private var expoName = ""
    private var tabNames = ArrayList<String>()
    private var hasVideo = false
    private lateinit var animation: Animation
    private lateinit var slideOutAnimation: Animation
    private var detailsShared: Boolean = false
    private var videoUrl = ""
    private var productVideos = ArrayList<ProductVideoModel>()
    private var imageList = ArrayList<ProductImagesModel>()
    private var productFiles = ArrayList<ProductFilesModel>()
    private var rooms = ArrayList<RoomsItem>()
    private var expoType = 0
    private var hasSpotlightBanner = false
    private var bannerCount = 0
    private var mainTabIndex: Int = 0
    private var tabIcons = intArrayOf(
        R.drawable.ic_live_chat, R.drawable.ic_team_members,
        R.drawable.ic_poll, R.drawable.ic_ask_question
    )
    private var tabTitles = arrayOf<String>()
    private var exhibitorName = ""
    private var exhibitorLogo = ""
    private var exhibitorDescription = ""
    private val emptyListJson = "[[]]"
    private var shareUrl = ""
    private val navigationCallViewModel by viewModels<NavigationCallViewModel>()
    private var isFirstLoad = true
    private val tabIndexMap = HashMap<String, Int>()
    private var lastSelectedTab: String = "NO"

    private var pendingAction: Int = 0

    private var navigateCallResponse: NavigateCallResponse? = null
    private var layoutManager: LinearLayoutManager? = null
    private var handler: Handler? = null
    private var runnable: Runnable? = null
    private var boothSection: ExhibitorBoothSection? = null
    private var boothSheet: ExhibitorBoothSheet? = null
    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null
    private var detailSheetBehavior: BottomSheetBehavior<*>? = null
    private var toolbarHeight = 0
    private var screenHeight = 0
    private var screenWidth = 0
    private var visibleItemCount = 0
    private var totalItemCount = 0
    private var firstVisibleItem = 0
    private var ratingValue = 0
    private var isLoading = false
    private var isLastPage = false
    private var isRated = false
    private var isBookmarked = false

    companion object {
        /**
         * Same class name that the base constructor receives as its tag.
         */
        val TAG: String = ExhibitorBoothFragment::class.java.simpleName

        /**
         * The booth id and both strings go into fields on this instance, while the arguments
         * bundle stays empty. A fragment rebuilt by the system from its arguments gets none of
         * these values, so boothId falls back to 0 and the strings to "".
         */
        fun newInstance(boothId: Int, taggedEntitySourceVB: String = "", expoFpUrl: String = "") : ExhibitorBoothFragment {
            val fragment = ExhibitorBoothFragment().apply {
                this.boothId = boothId
                taggedEntitySource = taggedEntitySourceVB
                this.expoFpUrl = expoFpUrl
                arguments = Bundle()
            }
            return fragment
        }
    }

    /**
     * The suppression covers the plain 1 passed as the second superclass argument.
     */
    @SuppressLint("WrongConstant")
    inner class TabPagerAdapter(mg: FragmentManager, var tabCount: Int) :
        z_2(mg, 1) {

        val fragments = ArrayList<Fragment>()

        /**
         * The count comes from tabCount, not from fragments.size. tabCount must never exceed the
         * number of fragments added, or getItem fails on the missing positions.
         */
        override fun getCount(): Int = tabCount

        override fun getPageTitle(position: Int): CharSequence? {
            // tabTitles starts empty, so it must hold at least tabCount titles before the pager
            // asks for one. Otherwise this throws ArrayIndexOutOfBoundsException.
            return tabTitles[position]
        }

        override fun getItem(position: Int): Fragment {
            // Returns the stored instance and never creates one. A position past the end of the
            // list throws IndexOutOfBoundsException.
            return fragments.get(position)
        }

        // Saved page state is deliberately not restored
        override fun restoreState(state: Parcelable?, loader: ClassLoader?) {
        }

    }

}
