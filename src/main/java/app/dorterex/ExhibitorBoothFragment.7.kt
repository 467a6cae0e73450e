package app.dorterex

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import androidx.core.view.updateLayoutParams
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.fragment.app.z_2
import app.attendee.ContentStore
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.torritra.bdc2023.R
import com.torritra.models.dorteRex.ExhibitorDetailResponse
import com.torritra.models.dorteRex.ProductFilesModel
import databinding.ExhibitorProfileBinding
import java.util.ArrayList
import listeners.ExhibitorActionListener
import utils.DisposableBag
import viewmodel.LazyViewModel

class ExhibitorBoothFragment : HiltFragmentBase(), View.OnClickListener, ExhibitorActionListener {
    lateinit var fragmentDorteRexViewProfileBinding: ExhibitorProfileBinding
    lateinit var hostActivity: Activity
    lateinit var animation: Animation
    lateinit var hostContext: Context
    lateinit var productFiles: ArrayList<ProductFilesModel>
    lateinit var viewProfileBottomSheetBehavior: BottomSheetBehavior<*>
    var sheetState = 0
    var detailsShared = false
    var ctaCount = 0
    var isLoaded = false
    lateinit var exhibitorDetail : ExhibitorDetailResponse
    lateinit var contentStore: ContentStore
    var detailText: String? = null

    private val profileViewModel by viewModels<LazyViewModel>()
    private val disposables = DisposableBag()
    var currentPage = 0
    var expoFpUrl = ""

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val orientation = newConfig.orientation
        // Landscape goes fullscreen and hides the surrounding bars. Portrait restores them, and
        // any other orientation leaves the current state unchanged.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            boothActivity.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            fragmentDorteRexViewProfileBinding.topBar.visibility = View.GONE
            fragmentDorteRexViewProfileBinding.header.visibility = View.GONE
            fragmentDorteRexViewProfileBinding.infoLayout.visibility = View.GONE
            fragmentDorteRexViewProfileBinding.bottomBar.visibility = View.GONE
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            boothActivity.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            fragmentDorteRexViewProfileBinding.topBar.visibility = View.VISIBLE
            fragmentDorteRexViewProfileBinding.header.visibility = View.VISIBLE

            fragmentDorteRexViewProfileBinding.infoLayout.visibility = View.VISIBLE
            fragmentDorteRexViewProfileBinding.bottomBar.visibility = View.VISIBLE
        }
    }
    
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        arguments
    }

    @SuppressLint("IntentReset", "UseCompatLoadingForDrawables")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // This cast throws ClassCastException if the base dialog is not a BottomSheetDialog.
        bottomSheet = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // The sheet opens collapsed, so it starts without the dim. The callback adds the dim only
        // once the sheet is expanded.
        bottomSheet.window!!.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        bottomSheet.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        fragmentDorteRexViewProfileBinding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.fragment_virtual_booth_view_profile,
            null,
            false
        )
        bottomSheet.setContentView(fragmentDorteRexViewProfileBinding.root)
        hostActivity = requireActivity()
        hostContext = requireContext()
        // This is reset every time the dialog is built.
        detailsShared = false
        fragmentDorteRexViewProfileBinding.progressBar.visibility = View.VISIBLE
        fragmentDorteRexViewProfileBinding.contentLayout.visibility = View.GONE
        navigationCallViewModel.load()

        // The lifecycle owner is the activity, so this observer stays registered for as long as
        // the activity lives, not just this dialog.
        navigationCallViewModel.navigationCallData.observe(requireActivity(),
            ProfileObserver(this)
        )
        viewProfileBottomSheetBehavior =
            BottomSheetBehavior.from((fragmentDorteRexViewProfileBinding.root.parent) as View)
        val notchHeight = resources.getDimension(R.dimen._10dp).toInt()
        fragmentDorteRexViewProfileBinding.relNotch.let {
            val params =
                it.layoutParams as ViewGroup.LayoutParams
            params.height = notchHeight
            it.layoutParams = params
        }
        val descriptionLayout = fragmentDorteRexViewProfileBinding.viewProfile
        val layoutParams1 = descriptionLayout.layoutParams as ViewGroup.LayoutParams
        // The profile area starts collapsed at zero height, and onSlide grows it as the sheet
        // expands.
        layoutParams1.height = 0
        descriptionLayout.layoutParams = layoutParams1
        // This uses the system display metrics rather than this window's size.
        val screenHeight = Resources.getSystem().displayMetrics.heightPixels
        // The peek is two thirds of the full display height, using integer division. For example,
        // 2400 - 800 = 1600, and 2000 - 666 = 1334.
        val peekHeight = screenHeight - screenHeight / 3

        viewProfileBottomSheetBehavior.setPeekHeight(peekHeight)
        // This keeps the content at least as tall as the peek, so the collapsed sheet is filled.
        fragmentDorteRexViewProfileBinding.root.minimumHeight = viewProfileBottomSheetBehavior.getPeekHeight()
        val behaviorCallBack = object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheetDialogView: View, state: Int) {
                // Dim the background only while the sheet is fully expanded
                if (BottomSheetBehavior.STATE_EXPANDED == state) bottomSheet.window!!.addFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND
                ) else bottomSheet.window!!.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                // Swiping the sheet fully away dismisses the dialog, so no empty dialog stays on
                // screen.
                if (BottomSheetBehavior.STATE_HIDDEN == state) {
                    dismiss()
                }
            }

            override fun onSlide(bottomSheetSlide: View, slideOffset: Float) {
                // Offsets from -1 to 0 run between hidden and collapsed. Only the
                // collapsed-to-expanded range from 0 to 1 drives the header fade and the resizing.
                if(slideOffset >= 0 && slideOffset <=1 ) {
                    fragmentDorteRexViewProfileBinding.header.alpha = slideOffset
                    fragmentDorteRexViewProfileBinding.headerTitle.alpha = slideOffset
                    fragmentDorteRexViewProfileBinding.viewProfile.visibility = View.VISIBLE
                    fragmentDorteRexViewProfileBinding.relNotch.updateLayoutParams<ViewGroup.LayoutParams> {
                        // The notch shrinks as the sheet opens. With a 20px notch, offset 0.5
                        // gives 10px, and offset 1 gives 0.
                        height = ((1 - slideOffset) * notchHeight).toInt()
                    }
                    fragmentDorteRexViewProfileBinding.viewProfile.updateLayoutParams<ViewGroup.LayoutParams> {
                        // The profile area grows in proportion to sheetState. While sheetState is
                        // 0 it stays at height 0.
                        height = (slideOffset * sheetState).toInt()
                    }
                }
            }
        }
        viewProfileBottomSheetBehavior.addBottomSheetCallback(behaviorCallBack)
        viewProfileBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED)
        return bottomSheet
    }

    companion object Factory {
        val TAG: String = ExhibitorBoothFragment::class.java.simpleName

        fun newInstance(boothId: Int, taggedEntitySourceVB: String = "", expoFpUrl: String = ""): ExhibitorBoothFragment {
            val exhibitorBoothFragment = ExhibitorBoothFragment()
            exhibitorBoothFragment.boothId = boothId
            exhibitorBoothFragment.taggedEntitySource = taggedEntitySourceVB
            exhibitorBoothFragment.expoFpUrl = expoFpUrl
            // The booth id, source and URL live in fields, and the Bundle stays empty.
            exhibitorBoothFragment.arguments = Bundle()
            return exhibitorBoothFragment
        }
    }

    @SuppressLint("WrongConstant")
    inner class TabPagerAdapter(fragmentManager: FragmentManager?, var tabCount: Int) :
        z_2(fragmentManager!!, 1) {
        val mFragmentList = ArrayList<Fragment>()

        override fun k(position: Int): Fragment {
            return mFragmentList[position]
        }

        override fun c(): Int {
            return tabCount
        }

        override fun d(i: Int): CharSequence {
            return tabTitles[i]
        }

        override fun g(parcelable: Parcelable?, classLoader: ClassLoader?) {}
    }
    lateinit var bottomSheet: BottomSheetDialog
}
