/*
 * A booth's team tab loads up to 50 members of the booth given by boothId and lists each member as
 * one text row. Every answer from the team view model's LiveData rebuilds the list and its
 * adapter. Any emission from the view model's subject shows a generic request error. Tapping a row
 * opens a chat with the member at that position through BoothListFragment.openChat.
 */
package app.exhibitoroverview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.ui.AppUtils
import app.dorterex.BoothListFragment
import auth.TokenProvider
import com.torritra.bdc2023.R
import com.torritra.models.common.Payload
import com.torritra.models.common.Request
import com.torritra.models.dorteRex.ExhibitorListRequest
import com.torritra.models.dorteRex.MembersItem
import com.torritra.viewmodels.exhibitor.ExhibitorTeamMemberViewModel
import io.reactivex.disposables.CompositeDisposable
import listadapters.ItemListAdapter

/** A booth's team members tab: each member with their role; a member opens a chat with them. */
class ExhibitorOverviewFragment : Fragment() {
    private val team: ExhibitorTeamMemberViewModel by viewModels()
    private val members = ArrayList<MembersItem>()
    private val disposables = CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_rooms, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val list = view.findViewById<RecyclerView>(R.id.rvRooms)
        list.layoutManager = LinearLayoutManager(requireContext())
        // Each answer replaces members entirely. A missing success or member list leaves the list
        // empty.
        team.liveData.observe(viewLifecycleOwner) { answer ->
            members.clear()
            members.addAll(answer.success?.data?.members.orEmpty())
            // The row text is first and last name joined by a space, skipping nulls, then " · "
            // and the designation. For example, "Ana", null and "CTO" give "Ana · CTO". A fresh
            // adapter is set for each answer, and a tap outside the list's range is ignored.
            list.adapter = ItemListAdapter(members.map { listOfNotNull(it.firstName, it.lastName).joinToString(" ") + " · " + (it.designation ?: "") }, requireContext()) { position ->
                members.getOrNull(position)?.let { BoothListFragment.openChat(requireActivity(), it) }
            }
        }
        // The emitted value is ignored, and the app's request error is shown with a null message.
        disposables.add(team.subject.hide().subscribe {
            AppUtils.showRequestError(requireActivity(), null)
        })
        val boothId = requireArguments().getInt("boothId")
        // Always asks for page 0 with a limit of 50, so any members beyond the first 50 are not
        // listed.
        team.sendRequest(TokenProvider.getToken(requireContext()), Request(Payload(ExhibitorListRequest(exhibitorId = boothId, currentPage = 0, limit = 50))))
    }

    override fun onDestroyView() {
        // The subscription is dropped with the view because its handler calls requireActivity.
        disposables.clear()
        super.onDestroyView()
    }

    companion object {
        /**
         * onViewCreated reads the boothId argument, so the fragment must be built here.
         */
        fun newInstance(boothId: Int, isOwnBooth: Boolean) = ExhibitorOverviewFragment().apply {
            arguments = Bundle().apply {
                putInt("boothId", boothId)
                putBoolean("isOwnBooth", isOwnBooth)
            }
        }
    }
}
