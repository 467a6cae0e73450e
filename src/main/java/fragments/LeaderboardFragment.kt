/*
 * Fills the leaderboard tab from two view models: one gives the ranking rows, the other the user's
 * own points and rank. Both observers are attached to the view's lifecycle before load is called,
 * so the first results are not missed, and updates stop once the view is destroyed. A response
 * without data and any reported error both go to the shared request-error display.
 */
package fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.ui.AppUtils
import com.torritra.bdc2023.R
import com.torritra.viewmodels.leaderboard.LeaderBoardPointViewModel
import com.torritra.viewmodels.leaderboard.LeaderBoardViewModel
import listadapters.ItemListAdapter

/** The LEADERBOARD tab: the event's ranking and the user's own points and rank, from the backend. */
class LeaderboardFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_leaderboard, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val list = view.findViewById<RecyclerView>(R.id.leaderboardList)
        list.layoutManager = LinearLayoutManager(requireContext())
        val ranking = ViewModelProvider(this)[LeaderBoardViewModel::class.java]
        ranking.response.observe(viewLifecycleOwner) { answer ->
            val rows = answer.success?.data?.ranking ?: return@observe showError(answer.error?.message)
            // A null rank or points value shows as 0, so rank null, name "X" and points 12 format
            // the row with 0, X and 12. The click handler does nothing.
            list.adapter = ItemListAdapter(rows.map { getString(R.string.LEADERBOARD_ROW, it.rank ?: 0, it.name, it.points ?: 0) }, requireContext()) {}
        }
        ranking.error.observe(viewLifecycleOwner) { showError(it.message) }
        // Scoped to this fragment like the ranking model, so both survive configuration changes.
        val points = ViewModelProvider(this)[LeaderBoardPointViewModel::class.java]
        points.response.observe(viewLifecycleOwner) { answer ->
            val mine = answer.success?.data as? Map<*, *> ?: return@observe showError(answer.error?.message)
            view.findViewById<TextView>(R.id.myPoints).text =
                getString(R.string.MY_POINTS, (mine["points"] as? Number)?.toInt() ?: 0, (mine["rank"] as? Number)?.toInt() ?: 0)
        }
        points.error.observe(viewLifecycleOwner) { showError(it.message) }
        ranking.load()
        points.load()
    }

    private fun showError(message: String?) = AppUtils.showRequestError(requireActivity(), message)
}
