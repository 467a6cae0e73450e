/*
 * A small booth sheet shows the booth name from its arguments, loads the booth's team and toggles
 * the booth's bookmark. onViewCreated wires three view models. Each has its LiveData observed by
 * ViewMoreObserver and its subject subscribed by ToastEnableConsumer, both tagged 0 (team), 1
 * (add) or 2 (remove). The bookmark state is held in bookmarked and changes only through the
 * wrapped bookmarkListener. The chat row opens BoothListFragment with members, and subject
 * subscriptions are cleared when the view is destroyed.
 */
package app.dorterex

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import auth.TokenProvider
import com.torritra.bdc2023.R
import com.torritra.models.common.Payload
import com.torritra.models.common.Request
import com.torritra.models.dorteRex.ExhibitorListRequest
import com.torritra.models.dorteRex.MembersItem
import com.torritra.viewmodels.exhibitor.ExhibitorAddBookMarkViewModel
import com.torritra.viewmodels.exhibitor.ExhibitorRemoveBookMarkViewModel
import com.torritra.viewmodels.exhibitor.ExhibitorTeamMemberViewModel
import databinding.ViewMoreBinding
import io.reactivex.disposables.CompositeDisposable

/**
 * A booth in short: its name, the bookmark (ViewMoreObserver kinds 1 and 2) and the chat with its team,
 * shown when the team has members and the event's chat is on (ViewMoreObserver kind 0).
 */
class ViewMoreDialogFragment : HiltRetainedFragment(TAG) {
    /**
     * Holds the same object as binding. Both are assigned in onCreateView, so neither may be read
     * before it runs.
     */
    lateinit var fragmentDorteRexViewMoreBinding: ViewMoreBinding

    /** The same binding, as the Java consumers name it. */
    lateinit var binding: ViewMoreBinding

    /**
     * Passed as it stands to BoothListFragment when the chat row is tapped.
     */
    val members = ArrayList<MembersItem>()
    /**
     * Set by whoever opens the sheet, before its view is created. onViewCreated then replaces it
     * with a wrapper that records the new state before forwarding to that original listener.
     */
    var bookmarkListener: BookmarkListener? = null
    /**
     * Starts false, so the first tap on the bookmark container sends an add request.
     */
    private var bookmarked = false
    private val teamMemberViewModel: ExhibitorTeamMemberViewModel by viewModels()
    private val addBookmarkViewModel: ExhibitorAddBookMarkViewModel by viewModels()
    private val removeBookmarkViewModel: ExhibitorRemoveBookMarkViewModel by viewModels()
    /**
     * Collects the three subject subscriptions so that onDestroyView can drop them together.
     */
    private val disposables = CompositeDisposable()

    /** Told when the booth's bookmark was added (true) or removed (false). */
    fun interface BookmarkListener {
        fun onBookmarkChanged(bookmarked: Boolean)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // ViewMoreBinding is built directly around the inflated view.
        binding = ViewMoreBinding(inflater.inflate(R.layout.fragment_dorte_rex_view_more, container, false))
        fragmentDorteRexViewMoreBinding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // getInt gives 0 when the argument is absent. requireArguments throws if no arguments were
        // set at all, which newInstance prevents.
        val boothId = requireArguments().getInt("boothId")
        binding.boothName.text = requireArguments().getString("name")
        val token = TokenProvider.getToken(requireContext())
        // All observers are bound to viewLifecycleOwner, so they stop with the view rather than
        // with the fragment.
        teamMemberViewModel.liveData.observe(viewLifecycleOwner, ViewMoreObserver(this, 0))
        disposables.add(teamMemberViewModel.subject.hide().subscribe(ToastEnableConsumer(this, 0)))
        // The team is looked up by exhibitorId, while the bookmark requests below identify the
        // booth by moduleId and moduleType.
        teamMemberViewModel.sendRequest(token, Request(Payload(ExhibitorListRequest(exhibitorId = boothId))))
        addBookmarkViewModel.liveData.observe(viewLifecycleOwner, ViewMoreObserver(this, 1))
        disposables.add(addBookmarkViewModel.subject.hide().subscribe(ToastEnableConsumer(this, 1)))
        removeBookmarkViewModel.liveData.observe(viewLifecycleOwner, ViewMoreObserver(this, 2))
        disposables.add(removeBookmarkViewModel.subject.hide().subscribe(ToastEnableConsumer(this, 2)))
        // Captures the opener's listener before the field is overwritten, so the wrapper can still
        // forward to it.
        val opener = bookmarkListener
        bookmarkListener = BookmarkListener {
            bookmarked = it
            opener?.onBookmarkChanged(it)
        }
        binding.bookmarkContainer.setOnClickListener {
            // The container is disabled on tap so that repeat taps do not send further requests.
            it.isEnabled = false
            // The booth id is sent as a String moduleId, with the EXHIBITOR_CAPS string as the
            // module type.
            val request = Request(Payload(ExhibitorListRequest(moduleId = boothId.toString(), moduleType = getString(R.string.EXHIBITOR_CAPS))))
            // bookmarked picks the request: true sends a removal, false sends an add.
            if (bookmarked) removeBookmarkViewModel.sendRequest(token, request) else addBookmarkViewModel.sendRequest(token, request)
        }
        binding.chatView.setOnClickListener {
            // The member list and the displayed booth name are passed on; null and an empty string
            // fill the other two parameters.
            BoothListFragment.newInstance(members, null, boothId, binding.boothName.text.toString(), "").show(parentFragmentManager, BoothListFragment.TAG)
        }
    }

    override fun onDestroyView() {
        // clear() disposes the current subscriptions but keeps the container usable, so a
        // recreated view can add new ones.
        disposables.clear()
        super.onDestroyView()
    }

    companion object {
        const val TAG = "ViewMoreDialogFragment"

        /**
         * The only place the boothId and name arguments are set, and onViewCreated requires both.
         */
        fun newInstance(boothId: Int, name: String) = ViewMoreDialogFragment().apply {
            arguments = Bundle().apply {
                putInt("boothId", boothId)
                putString("name", name)
            }
        }
    }
}
