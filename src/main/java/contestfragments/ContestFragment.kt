/*
 * Shows the contests of one status in the paged list screen's list. The status comes from the
 * arguments that newInstance sets and is passed to both ContestListAdapter and
 * ContestViewModel.loadContests. Each successful result replaces the list's contents. The fragment
 * owns the backing list, and the adapter reads it by reference.
 */
package contestfragments

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import app.common.ui.AppUtils
import com.torritra.models.contest.ContestListItem
import com.torritra.viewmodels.contest.ContestViewModel
import contestadapters.ContestListAdapter
import screens.PagedListScreen

/** The event's contests of one status (argument "status", a ContestStatus name); a contest opens its screen. */
class ContestFragment : PagedListScreen() {
    private val contests = ArrayList<ContestListItem>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A missing argument becomes an empty status, which is still passed to both the adapter
        // and the load.
        val status = requireArguments().getString("status") ?: ""
        binding.list.adapter = ContestListAdapter(contests, requireContext(), requireActivity(), ContestListAdapter.ContestState(status))
        val viewModel = ViewModelProvider(this)[ContestViewModel::class.java]
        viewModel.contests.observe(viewLifecycleOwner) { answer ->
            val list = answer.success?.data ?: return@observe AppUtils.showRequestError(requireActivity(), answer.error?.message)
            contests.clear()
            contests.addAll(list)
            binding.list.adapter?.notifyDataSetChanged()
            // The empty view follows the list after each replacement: it is shown for zero
            // contests and hidden otherwise.
            binding.emptyView.visibility = if (contests.isEmpty()) View.VISIBLE else View.GONE
        }
        viewModel.loadContests(status)
    }

    companion object {
        fun newInstance(status: String) = ContestFragment().apply { arguments = bundleOf("status" to status) }
    }
}
