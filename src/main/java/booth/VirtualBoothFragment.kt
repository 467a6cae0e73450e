/*
 * Loads three lists from fragment-scoped exhibitor view models and shows them: categories in a
 * horizontal list, tags as one joined line, and booths in a vertical list. The categories and
 * exhibitors lists are shared with their adapters, so each observer empties and refills the same
 * list and then notifies the adapter. Requests go out only after every observer is attached, and
 * tapping a category reloads the booths through loadExhibitors.
 */
package booth

import adapters.SponsorAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.ui.AppUtils
import com.torritra.bdc2023.R
import com.torritra.models.common.Payload
import com.torritra.models.common.Request
import com.torritra.models.dorteRex.ExhibitorItem
import com.torritra.models.dorteRex.ExhibitorListRequest
import com.torritra.viewmodels.exhibitor.ExhibitorCategoryListViewModel
import com.torritra.viewmodels.exhibitor.ExhibitorListViewModel
import com.torritra.viewmodels.exhibitor.ExhibitorTagListViewModel
import listadapters.ItemListAdapter

/** The event's virtual booths: their categories (a category filters the list), tags and booths; a booth opens its sheet. */
class VirtualBoothFragment : Fragment() {
    private val categoryViewModel by viewModels<ExhibitorCategoryListViewModel>()
    private val listViewModel by viewModels<ExhibitorListViewModel>()
    private val tagViewModel by viewModels<ExhibitorTagListViewModel>()
    /**
     * Read directly by the category adapter. It is only cleared and refilled, never replaced, so
     * the adapter always sees the current entries.
     */
    private val categories = ArrayList<String>()
    private val exhibitors = ArrayList<ExhibitorItem?>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_virtual_booth, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val categoryList = view.findViewById<RecyclerView>(R.id.rvCategories)
        categoryList.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        // A tap passes the row position. getOrNull turns a position past the end into null, which
        // reloads every booth instead of throwing.
        categoryList.adapter = ItemListAdapter(categories, requireContext()) { position -> loadExhibitors(categories.getOrNull(position)) }
        val exhibitorList = view.findViewById<RecyclerView>(R.id.rvExhibitors)
        exhibitorList.layoutManager = LinearLayoutManager(requireContext())
        exhibitorList.adapter = SponsorAdapter(requireActivity(), TAG, TAG, exhibitorDetails = exhibitors)

        categoryViewModel.response.observe(viewLifecycleOwner) {
            categories.clear()
            categories.addAll(it.success?.data?.categories.orEmpty())
            categoryList.adapter?.notifyDataSetChanged()
        }
        tagViewModel.response.observe(viewLifecycleOwner) {
            // Joins the tag names with a middle dot, so AI and Cloud become "AI · Cloud"; an
            // answer without tags gives an empty line.
            view.findViewById<TextView>(R.id.tvTags).text = it.success?.data?.tags.orEmpty().joinToString(" · ")
        }
        listViewModel.response.observe(viewLifecycleOwner) {
            // An error answer only reports its message and leaves the booths already shown in
            // place.
            if (it.error != null) return@observe showError(it.error?.message)
            exhibitors.clear()
            exhibitors.addAll(it.success?.data?.exhibitors.orEmpty())
            exhibitorList.adapter?.notifyDataSetChanged()
        }
        categoryViewModel.error.observe(viewLifecycleOwner) { showError(it.message) }
        listViewModel.error.observe(viewLifecycleOwner) { showError(it.message) }

        // One request without categories serves both the category call and the tag call, and the
        // first booth load is unfiltered.
        val request = Request(Payload(ExhibitorListRequest()))
        categoryViewModel.getCategories(request)
        tagViewModel.getTags(request)
        loadExhibitors(null)
    }

    /** The booths of category, or all when it is null. */
    private fun loadExhibitors(category: String?) {
        listViewModel.getExhibitors(Request(Payload(ExhibitorListRequest(categoryList = category?.let { arrayListOf(it) }))))
    }

    private fun showError(message: String?) {
        AppUtils.showSnackBar(requireActivity(), message ?: getString(R.string.SOMETHING_WENT_WRONG), requireActivity().window.decorView as ViewGroup, 3000)
    }

    companion object {
        val TAG: String = VirtualBoothFragment::class.java.simpleName
    }
}
