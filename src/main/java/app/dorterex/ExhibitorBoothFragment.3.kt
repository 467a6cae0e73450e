package app.dorterex

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import app.attendee.ContentStore
import app.exhibitor.ExhibitorActionListener
import app.databinding.ExhibitorProfileBinding
import app.exhibitorprofile.ExhibitorContactFragment
import app.exhibitorprofile.ExhibitorInfoFragment
import app.exhibitorprofile.SessionQnaFragment
import app.exhibitoroverview.ExhibitorOverviewFragment
import app.viewmodel.LazyViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.tabs.TabLayout
import com.torritra.bdc2023.R
import com.torritra.hdscomponents.util.HDSThemeColorHelper
import com.torritra.models.dorteRex.ExhibitorDetailResponse
import com.torritra.models.dorteRex.MembersItem
import com.torritra.models.dorteRex.ProductFilesModel

/**
 * Booth profile screen. setupTabs builds the pager pages from the expoType, currentPage and
 * hasChat flags and replaces each tab with a custom view carrying an icon and a title.
 */
class ExhibitorBoothFragment : HiltFragmentBase(), View.OnClickListener, ExhibitorActionListener {
    lateinit var fragmentDorteRexViewProfileBinding: ExhibitorProfileBinding
    lateinit var members: ArrayList<MembersItem>
    lateinit var tabTitles: Array<String>
    val typedValue = TypedValue()
    lateinit var tabNames: ArrayList<String>
    /**
     * hasChat, currentPage and expoType are read by setupTabs as 0/1 flags. Any other value
     * matches no branch there, and no adapter is assigned.
     */
    var hasChat: Int = 0
    var currentPage: Int = 0
    var expoType: Int = 0
    var mainTabIndex: Int = 0
    var bannerCount: Int = 0
    var exhibitorDetail :  ExhibitorDetailResponse? = null
    lateinit var productFiles: ArrayList<ProductFilesModel>

    /**
     * Filled by setupTabs with each tab title mapped to its page index. If two titles are equal,
     * the later index overwrites the earlier one.
     */
    val filterIndexMap: HashMap<String, Int> = HashMap()

    lateinit var contentStore: ContentStore

    var bottomSheet: com.google.android.material.bottomsheet.a_2? = null

    var hasSpotlightBanner = false
    var actionRequired = 0
    var boothId: Int = 0

    lateinit var profileViewModel: LazyViewModel

    /**
     * Indexed by page position in setupTabs, so it needs at least as many entries as there are
     * pages, in the same order as the pages.
     */
    lateinit var tabIcons: IntArray

    /**
     * Holds a fixed, prebuilt page list. getItem never creates fragments, so `fragments` must hold
     * exactly tabCount entries before the adapter is attached to a pager. tabTitles must cover
     * every position too, or getPageTitle throws.
     */
    @SuppressLint("WrongConstant")
    inner class TabPagerAdapter(
        fm: FragmentManager,
        var tabCount: Int
    ) : FragmentStatePagerAdapter(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        /**
         * Filled in page order by setupTabs. Position n here is page n and tab n.
         */
        val fragments: ArrayList<Fragment> = ArrayList()

        override fun getCount(): Int = tabCount

        override fun getPageTitle(position: Int): CharSequence = tabTitles[position]

        override fun getItem(position: Int): Fragment = fragments[position]

        /**
         * Because nothing is read back, no fragment state is kept across restores. Pages always
         * come from getItem, which means from `fragments`.
         */
        override fun restoreState(state: Parcelable?, loader: ClassLoader?) {
            // Saved page state is not restored
        }

    }

    companion object Factory {

        fun newInstance(
            boothId: Int,
            taggedEntitySourceVB: String = "",
            expoFpUrl: String = ""
        ): ExhibitorBoothFragment {

            // boothId, taggedEntitySource and expoFpUrl are set as fields on the instance. The
            // arguments Bundle is left empty.
            return ExhibitorBoothFragment().apply {
                this.boothId = boothId
                this.taggedEntitySource = taggedEntitySourceVB
                this.expoFpUrl = expoFpUrl
                arguments = Bundle()
            }

        }
    }

    fun setupTabs(viewPager: ViewPager, tabLayout: TabLayout) {
        when {
            // Page order is always Info (expoType 1), Overview, Contact (hasChat 1), then Session
            // Q&A (currentPage 1). The page count is 1 + expoType + hasChat + currentPage. For
            // example, expoType=1, currentPage=0, hasChat=1 gives 3 pages: Info, Overview,
            // Contact. tabTitles and tabIcons have to follow this same order.
            expoType == 0 && currentPage == 0 && hasChat == 0 -> {
                var tab = 0
                // A count of 1 must match the single fragment added below, because getItem indexes
                // `fragments` directly.
                val tabAdapter = TabPagerAdapter(childFragmentManager, 1)
                while (tab < 1) {
                    if (tab == 0) {
                        tabAdapter.fragments.add(
                            ExhibitorOverviewFragment.newInstance(
                                boothId,
                                hasSpotlightBanner
                            )
                        )
                    }
                    ++tab
                }
                viewPager.adapter = tabAdapter
            }

            expoType == 1 && currentPage == 0 && hasChat == 0 -> {
                var tab = 0
                val tabAdapter = TabPagerAdapter(childFragmentManager, 2)
                while (tab < 2) {
                    if (tab == 0) {
                        tabAdapter.fragments.add(
                            ExhibitorInfoFragment.newInstance(
                                ExhibitorBoothFragment::class.java.simpleName, boothId,
                                hasSpotlightBanner, exhibitorDetail?.getName() ?: ""
                            )
                        )

                    } else {
                        tabAdapter.fragments.add(
                            ExhibitorOverviewFragment.newInstance(
                                boothId,
                                hasSpotlightBanner
                            )
                        )

                    }
                    ++tab
                }
                viewPager.adapter = tabAdapter
            }

            expoType == 1 && currentPage == 1 && hasChat == 0 -> {
                var tab = 0
                val tabAdapter = TabPagerAdapter(childFragmentManager, 3)
                while (tab < 3) {
                    when (tab) {
                        0 -> {
                            tabAdapter.fragments.add(
                                ExhibitorInfoFragment.newInstance(
                                    ExhibitorBoothFragment::class.java.simpleName, boothId,
                                    hasSpotlightBanner, exhibitorDetail?.getName() ?: ""
                                )
                            )

                        }
                        1 -> {
                            tabAdapter.fragments.add(
                                ExhibitorOverviewFragment.newInstance(
                                    boothId,
                                    hasSpotlightBanner
                                )
                            )

                        }
                        else -> {
                            // The Q&A page takes the booth id as a string, and mainTabIndex is
                            // passed as its moderation status.
                            tabAdapter.fragments.add(
                                SessionQnaFragment.newInstance(
                                    boothId.toString(),
                                    hasSpotlightBanner,
                                    camefrom = "SessionQnA",
                                    exhibitorName = exhibitorDetail?.getName() ?: "",
                                    qnaModerationStatus = mainTabIndex
                                )
                            )

                        }
                    }
                    ++tab
                }
                viewPager.adapter = tabAdapter
            }

            expoType == 0 && currentPage == 1 && hasChat == 0 -> {
                var tab = 0
                val tabAdapter = TabPagerAdapter(childFragmentManager, 2)
                while (tab < 2) {
                    if (tab == 0) {
                        tabAdapter.fragments.add(
                            ExhibitorOverviewFragment.newInstance(
                                boothId,
                                hasSpotlightBanner
                            )
                        )

                    } else {

                        tabAdapter.fragments.add(
                            SessionQnaFragment.newInstance(
                                boothId.toString(),
                                hasSpotlightBanner,
                                camefrom = "SessionQnA",
                                exhibitorName = exhibitorDetail?.getName() ?: "",
                                qnaModerationStatus = mainTabIndex
                            )
                        )

                    }
                    ++tab
                }
                viewPager.adapter = tabAdapter
            }

            expoType == 0 && currentPage == 1 && hasChat == 1 -> {
                var tab = 0
                val tabAdapter = TabPagerAdapter(childFragmentManager, 3)
                while (tab < 3) {
                    when (tab) {
                        0 -> {
                            tabAdapter.fragments.add(
                                ExhibitorOverviewFragment.newInstance(
                                    boothId,
                                    hasSpotlightBanner
                                )
                            )

                        }
                        1 -> {
                            // The Contact page is only added when hasChat is 1.
                            tabAdapter.fragments.add(
                                ExhibitorContactFragment.newInstance(
                                    boothId.toString(),
                                    hasSpotlightBanner,
                                    exhibitorName = exhibitorDetail?.getName() ?: "",
                                )
                            )

                        }
                        else -> {
                            tabAdapter.fragments.add(
                                SessionQnaFragment.newInstance(
                                    boothId.toString(),
                                    hasSpotlightBanner,
                                    camefrom = "SessionQnA",
                                    exhibitorName = exhibitorDetail?.getName() ?: "",
                                    qnaModerationStatus = mainTabIndex
                                )
                            )

                        }
                    }
                    ++tab
                }
                viewPager.adapter = tabAdapter
            }

            expoType == 0 && currentPage == 0 && hasChat == 1 -> {
                var tab = 0
                val tabAdapter = TabPagerAdapter(childFragmentManager, 2)
                while (tab < 2) {
                    if (tab == 0) {
                        tabAdapter.fragments.add(
                            ExhibitorOverviewFragment.newInstance(
                                boothId,
                                hasSpotlightBanner
                            )
                        )

                    } else {
                        tabAdapter.fragments.add(
                            ExhibitorContactFragment.newInstance(
                                boothId.toString(),
                                hasSpotlightBanner,
                                exhibitorName = exhibitorDetail?.getName() ?: ""
                            )
                        )

                    }
                    ++tab
                }
                viewPager.adapter = tabAdapter
            }

            expoType == 1 && currentPage == 0 && hasChat == 1 -> {
                var tab = 0
                val tabAdapter = TabPagerAdapter(childFragmentManager, 3)
                while (tab < 3) {
                    when (tab) {
                        0 -> {
                            tabAdapter.fragments.add(
                                ExhibitorInfoFragment.newInstance(
                                    ExhibitorBoothFragment::class.java.simpleName, boothId,
                                    hasSpotlightBanner, exhibitorDetail?.getName() ?: ""
                                )
                            )

                        }
                        1 -> {
                            tabAdapter.fragments.add(
                                ExhibitorOverviewFragment.newInstance(
                                    boothId,
                                    hasSpotlightBanner
                                )
                            )

                        }
                        else -> {
                            tabAdapter.fragments.add(
                                ExhibitorContactFragment.newInstance(
                                    boothId.toString(),
                                    hasSpotlightBanner,
                                    exhibitorName = exhibitorDetail?.getName() ?: ""
                                )
                            )

                        }
                    }
                    ++tab
                }
                viewPager.adapter = tabAdapter
            }

            expoType == 1 && currentPage == 1 && hasChat == 1 -> {
                var tab = 0
                // All four flags-on pages. This is the only branch where Contact and Q&A appear
                // together with Info.
                val tabAdapter = TabPagerAdapter(childFragmentManager, 4)
                while (tab < 4) {
                    when (tab) {
                        0 -> {
                            tabAdapter.fragments.add(
                                ExhibitorInfoFragment.newInstance(
                                    ExhibitorBoothFragment::class.java.simpleName, boothId,
                                    hasSpotlightBanner, exhibitorDetail?.getName() ?: ""
                                )
                            )

                        }
                        1 -> {
                            tabAdapter.fragments.add(
                                ExhibitorOverviewFragment.newInstance(
                                    boothId,
                                    hasSpotlightBanner
                                )
                            )

                        }
                        2 -> {
                            tabAdapter.fragments.add(
                                ExhibitorContactFragment.newInstance(
                                    boothId.toString(),
                                    hasSpotlightBanner,
                                    exhibitorName = exhibitorDetail?.getName() ?: ""
                                )
                            )

                        }
                        else -> {
                            tabAdapter.fragments.add(
                                SessionQnaFragment.newInstance(
                                    boothId.toString(),
                                    hasSpotlightBanner,
                                    camefrom = "SessionQnA",
                                    exhibitorName = exhibitorDetail?.getName() ?: "",
                                    qnaModerationStatus = mainTabIndex
                                )
                            )

                        }
                    }
                    ++tab
                }
                viewPager.adapter = tabAdapter
            }
        }

        tabLayout.setupWithViewPager(fragmentDorteRexViewProfileBinding.layoutContent.contentViewPager)
        // Each setupWithViewPager call rebuilds the tabs from the adapter's page titles and drops
        // any custom views. The custom views below must therefore be attached after the last call.
        tabLayout.setupWithViewPager(viewPager)

        /** Override default tab with custom tab layout */
        viewPager.adapter?.let { pagerAdapter ->
            val count = pagerAdapter.count
            // With no pages, no custom tabs are built. If the when above matched nothing, an
            // adapter assigned earlier, if any, is used.
            if (count > 0) {
                for (i in 0 until count) {
                    val tabName = tabTitles[i]
                    // Records the position of each title so a title can later be turned back into
                    // a page index.
                    filterIndexMap[tabTitles[i]] = i

                    val tabLayoutView = layoutInflater.inflate(
                        R.layout.layout_tab_session_bottomsheet,
                        null
                    ).apply {

                        val title = findViewById<TextView>(R.id.tvTabTitle)
                        val icon = findViewById<ImageView>(R.id.ivTabImage)

                        // Tabs start in the unselected look: ghost-45 title colour and body-20
                        // icon tint. onTabSelected switches the active tab to the accent colour.
                        icon.setImageResource(tabIcons[i])

                        title.text = tabName
                        title.gravity = Gravity.CENTER
                        title.setTextColor(
                            HDSThemeColorHelper.getColor(
                                context = boothContext,
                                colorCode = "${getString(R.string.SECONDARY_FONT_COLOR_GHOST_45)}"
                            )
                        )
                        icon.setColorFilter(
                            HDSThemeColorHelper.getColor(
                                context = boothContext,
                                colorCode = "${getString(R.string.SECONDARY_FONT_COLOR_BODY_20)}"
                            )
                        )
                    }
                    // The double-bang is safe to rely on here because setupWithViewPager just
                    // created one tab per adapter page. Index i is therefore in range for every i
                    // below count.
                    val tabAt: TabLayout.Tab =
                        tabLayout.getTabAt(i)!!
                    tabAt.customView = tabLayoutView
                }
            }
        }

        // Always opens on the first page, whichever flag combination built the pages.
        viewPager.currentItem = 0

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // The overlay is hidden on every page, including the first.
            override fun onPageSelected(position: Int) {
                if (position == 0) {
                    fragmentDorteRexViewProfileBinding.layoutContent.pageOverlay.setVisibility(View.GONE)

                } else {
                    fragmentDorteRexViewProfileBinding.layoutContent.pageOverlay.setVisibility(View.GONE)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })

        tabLayout.addOnTabSelectedListener(
            object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // Selecting a tab expands a collapsed bottom sheet. Any other sheet state is
                    // left as it is.
                    if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_COLLAPSED) {
                        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                    }
                    (tab.customView as View).let { tabLayoutView ->
                        val title = tabLayoutView.findViewById<TextView>(R.id.tvTabTitle)
                        val icon = tabLayoutView.findViewById<ImageView>(R.id.ivTabImage)
                        val viewNotifier = tabLayoutView.findViewById<View>(R.id.viewNotifier)
                        // The title is taken from tabTitles by the selected position, not from
                        // tab.text, so tabTitles must stay in page order.
                        val pos = tabLayout.selectedTabPosition

                        icon.apply {
                            title.text = tabTitles[pos]
                            title.setTextColor(HDSThemeColorHelper.getColor(boothContext, colorCode = "${getString(R.string.ACCENT_COLOR)}"))
                            setColorFilter(
                                HDSThemeColorHelper.getColor(boothContext, colorCode = "${getString(R.string.ACCENT_COLOR)}")
                            )
                        }

                        // Opening a tab clears its notifier dot.
                        if (viewNotifier.visibility == View.VISIBLE) {
                            viewNotifier.visibility = View.GONE
                        }
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_COLLAPSED) {
                        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                    }

                    // Hides the soft keyboard when leaving a tab, so it does not stay open over
                    // the next page. The tab's custom view supplies the window token, so it must
                    // already have been set in the loop above.
                    val inputManager = requireActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE
                    ) as InputMethodManager
                    inputManager.hideSoftInputFromWindow(
                        tab.customView!!.windowToken,
                        0
                    )

                    (tab.customView as View).let { tabLayoutView ->
                        val title = tabLayoutView.findViewById<TextView>(R.id.tvTabTitle)
                        val icon = tabLayoutView.findViewById<ImageView>(R.id.ivTabImage)
                        val viewNotifier = tabLayoutView.findViewById<View>(R.id.viewNotifier)
                        val pos = tabLayout.selectedTabPosition

                        icon.apply {
                            title.text = tabTitles[pos]

                            title.setTextColor(HDSThemeColorHelper.getColor(boothContext, colorCode = "${getString(R.string.ACCENT_COLOR)}"))
                            setColorFilter(
                                HDSThemeColorHelper.getColor(boothContext, colorCode = "${getString(R.string.ACCENT_COLOR)}")
                            )
                        }

                        if (viewNotifier.visibility == View.VISIBLE) {
                            viewNotifier.visibility = View.GONE
                        }
                    }
                }

                override fun onTabReselected(tab: TabLayout.Tab) {
                    (tab.customView as View).let { tabLayoutView ->
                        val title = tabLayoutView.findViewById<TextView>(R.id.tvTabTitle)
                        val icon = tabLayoutView.findViewById<ImageView>(R.id.ivTabImage)
                        val viewNotifier = tabLayoutView.findViewById<View>(R.id.viewNotifier)
                        // Here the title comes from tab.text, which setupWithViewPager filled from
                        // getPageTitle, meaning tabTitles. Reselecting applies the same ghost-45
                        // and body-20 colours used for the initial tabs.
                        title.text = tab.text
                        icon.apply {
                            title.setTextColor(
                                HDSThemeColorHelper.getColor(
                                    context = boothContext,
                                    colorCode = "${getString(R.string.SECONDARY_FONT_COLOR_GHOST_45)}"
                                )
                            )
                            setColorFilter(
                                HDSThemeColorHelper.getColor(
                                    context = boothContext,
                                    colorCode = "${getString(R.string.SECONDARY_FONT_COLOR_BODY_20)}"
                                )
                            )
                        }

                        if (viewNotifier.visibility == View.VISIBLE) {
                            viewNotifier.visibility = View.GONE
                        }
                    }
                }
            }
        )
    }
}
