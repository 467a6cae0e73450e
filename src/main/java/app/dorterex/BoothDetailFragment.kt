/*
 * Shows a booth's profile. onViewCreated wires one ToastAndScrollListener to both the scroll view
 * and the view model's observable. It observes liveData to fill in the name and description, then
 * asks for the profile of the boothId argument with the user's token.
 */
package app.dorterex

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.viewModels
import auth.TokenProvider
import com.torritra.bdc2023.R
import com.torritra.models.common.Payload
import com.torritra.models.common.Request
import com.torritra.models.dorteRex.ExhibitorListRequest
import com.torritra.viewmodels.exhibitor.ExhibitorProfileViewModel
import io.reactivex.disposables.CompositeDisposable

/** A booth's name and description; a failed request shows the app's message (ToastAndScrollListener). */
class BoothDetailFragment : HiltComponentFragment(TAG) {
    private val profileViewModel: ExhibitorProfileViewModel by viewModels()
    /**
     * Holds the observable subscription, which onDestroyView clears so it does not outlive the
     * view.
     */
    private val disposables = CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_booth_detail, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val listener = ToastAndScrollListener(this, 0)
        view.findViewById<NestedScrollView>(R.id.scrollView).setOnScrollChangeListener(listener)
        // hide() puts a wrapper between the subscriber and the view model's own observable type.
        disposables.add(profileViewModel.observable.hide().subscribe(listener))
        // Bound to viewLifecycleOwner, so updates stop with the view. A missing success or data
        // sets both texts to null.
        profileViewModel.liveData.observe(viewLifecycleOwner) {
            view.findViewById<TextView>(R.id.exhibitorName).text = it.success?.data?.name
            view.findViewById<TextView>(R.id.tvDescription).text = it.success?.data?.description
        }
        // requireArguments throws when there are no arguments at all, and getInt gives 0 when
        // boothId is absent. newInstance always sets it.
        val boothId = requireArguments().getInt("boothId")
        profileViewModel.fetchProfile(TokenProvider.getToken(requireContext()), boothId, Request(Payload(ExhibitorListRequest(exhibitorId = boothId))))
    }

    override fun onDestroyView() {
        // clear() keeps the container usable, so a view created again can add new subscriptions to
        // it.
        disposables.clear()
        super.onDestroyView()
    }

    companion object {
        const val TAG = "BoothDetailFragment"

        fun newInstance(boothId: Int) = BoothDetailFragment().apply { arguments = Bundle().apply { putInt("boothId", boothId) } }
    }
}
