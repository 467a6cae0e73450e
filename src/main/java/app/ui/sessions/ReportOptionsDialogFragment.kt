/*
 * Shows a bottom sheet of report reasons and sends a report for either a contest or a feed item
 * when the report button is tapped. newInstance sets the ids and the contest flag and copies them
 * into the arguments, and onCreate restores them from there. onCreateDialog builds the sheet,
 * wires the button to onClick and fetches the reasons through the feed view model. onClick wraps a
 * request built from the current selectedReason in a Payload and a Request, sends it to the
 * contest or the feed view model, and watches the result with ReportResultObserver.
 */
package app.ui.sessions

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.torritra.bdc2023.R
import com.torritra.models.common.Payload
import com.torritra.models.common.Request
import com.torritra.models.contest.ContestRequest
import com.torritra.models.feeds.FeedRequest
import com.torritra.viewmodels.contest.ContestOptionsViewModel
import com.torritra.viewmodels.feed.FeedViewModel
import app.ui.sessions.ReportOptionsBinding
import observers.ReportReasonsObserver
import report.ReportReason
import utils.getAuthToken

class ReportOptionsDialogFragment : BaseBottomSheetFragment(TAG), View.OnClickListener {
    /**
     * Read only when the button is tapped; while it is null, the report is sent with an empty
     * reason.
     */
    var selectedReason: ReportReason? = null
    private var isContest = false
    private var feedId = ""
    private var contestId = ""
    val feedViewModel: FeedViewModel by viewModels()
    private val contestViewModel: ContestOptionsViewModel by viewModels()
    private lateinit var context: Context
    private lateinit var layoutBottomSheetBinding: ReportOptionsBinding
    private var screenHeight = 0
    lateinit var activityToPass: Activity
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<*>
    lateinit var bottomSheet: BottomSheetDialog
    /**
     * These flags give each LiveData a single observer per fragment. The observers use the
     * fragment as lifecycle owner, so they outlive any one dialog.
     */
    private var reportObserved = false
    private var reasonsObserved = false

    companion object {
        val TAG = ReportOptionsDialogFragment::class.java.simpleName

        @JvmStatic
        fun newInstance(
            isContest: Boolean,
            contestId: String?,
            feedId: String?,
            integer: Int?
        ): ReportOptionsDialogFragment {
            val fragment = ReportOptionsDialogFragment()
            fragment.isContest = isContest
            fragment.contestId = contestId.toString()
            fragment.feedId = feedId.toString()
            // Kept in the arguments too, so that a sheet that the system recreates reports the
            // same item (onCreate reads them back).
            fragment.arguments = Bundle().apply {
                putBoolean("isContest", fragment.isContest)
                putString("contestId", fragment.contestId)
                putString("feedId", fragment.feedId)
            }
            integer!!
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The empty-string defaults apply only when a key is absent, so a fragment built without
        // newInstance reports with empty ids; requireArguments throws if no arguments were set.
        isContest = requireArguments().getBoolean("isContest")
        contestId = requireArguments().getString("contestId", "")
        feedId = requireArguments().getString("feedId", "")
    }

    override fun onClick(view: View?) {

        // Only the report button is handled; any other view that reaches this listener is ignored.
        if (view?.id == layoutBottomSheetBinding.reportButton.id) {
            var reason = ""
            if (isContest) {
                // reasonText must be non-null whenever a reason is selected, or this throws.
                selectedReason?.let { reason = it.reasonText!! }
                val request = ContestRequest()
                request.contestId = contestId
                request.feedId = feedId
                request.reason = reason
                val payload = Payload(request)
                val request1 = Request(payload)
                val contestReportInfoViewModel = contestViewModel
                requireContext().getAuthToken()
                contestReportInfoViewModel.reportContest(request1)

                // Attached once per fragment; without the flag each click would add another
                // observer and each result would be handled again per observer.
                if (!reportObserved) {
                    reportObserved = true
                    // The second argument is 0 in the contest branch and 1 in the feed branch.
                    contestViewModel.reportResponse.observe(this, ReportResultObserver(this, 0))
                }
            } else {
                selectedReason?.let { reason = it.reasonText!! }
                val request = FeedRequest()
                request.feedId = feedId
                // The feed request carries the reason in reportType, where the contest request
                // uses reason.
                request.reportType = reason
                val payload = Payload(request)
                val request1 = Request(payload)
                val feedReportInfoViewModel = feedViewModel
                requireContext().getAuthToken()
                feedReportInfoViewModel.reportFeed(request1)

                if (!reportObserved) {
                    reportObserved = true
                    feedViewModel.reportResponse.observe(this, ReportResultObserver(this, 1))
                }
            }
        }
    }

    override fun onCreateDialog(bundle: Bundle?): Dialog {
        bottomSheet = super.onCreateDialog(bundle) as BottomSheetDialog

        val window = bottomSheet.window
        // The window is assumed to be present; FLAG_DIM_BEHIND dims whatever lies behind the
        // sheet.
        window!!.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)


        layoutBottomSheetBinding = DataBindingUtil.inflate(
            LayoutInflater.from(requireContext()),
            R.layout.report_options,
            null,
            false
        )
        bottomSheet.setContentView(layoutBottomSheetBinding.root)
        activityToPass = requireActivity()
        context = requireContext()
        // This must follow setContentView: the behavior belongs to the container that the dialog
        // wraps around the root, and that container becomes the root's parent only after that
        // call.
        bottomSheetBehavior = BottomSheetBehavior.from(layoutBottomSheetBinding.root.parent as View)
        val height = resources.getDimension(R.dimen._10dp).toInt()
        val params = layoutBottomSheetBinding.relNotch.layoutParams as ViewGroup.LayoutParams
        params.height = height
        layoutBottomSheetBinding.relNotch.layoutParams = params
        screenHeight = Resources.getSystem().displayMetrics.heightPixels
        // Both terms read the same display height, so the peek is two thirds of it; on an 1800 px
        // screen, 1800 - 600 = 1200 px.
        bottomSheetBehavior.peekHeight = screenHeight - Resources.getSystem().displayMetrics.heightPixels / 3
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        layoutBottomSheetBinding.reasonsRecyclerView.also {
            it.layoutManager = LinearLayoutManager(activityToPass)
        }.addItemDecoration(DividerItemDecoration(activityToPass, 1).apply {
            setDrawable(
                ContextCompat.getDrawable(
                    activityToPass,
                    R.drawable.recyclerview_medium_drawable_space
                )!!
            )
        })
        layoutBottomSheetBinding.reportButton.setOnClickListener(this)
        val request = FeedRequest()
        val payload = Payload(request)
        val request1 = Request(payload)
        val feedVisibility = feedViewModel
        // An empty FeedRequest is sent to load the reason list; ReportReasonsObserver below
        // receives the response.
        feedVisibility.fetchReportReasons(request1)

        if (!reasonsObserved) {
            reasonsObserved = true
            feedViewModel.reportReasonsResponse.observe(this, ReportReasonsObserver(this))
        }
        return bottomSheet
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Only the feed view model's container is cleared here; the contest view model is left
        // untouched when the view goes.
        feedViewModel.compositeDisposable.clear()
    }
}
