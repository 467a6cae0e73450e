/*
 * Holds the fragments used as tabs on a booth's sheet. ExhibitorInfoFragment only builds arguments
 * for LiveChatFragment on the booth's chat channel. BoothListTab gives its subclasses a text list,
 * an input row with a send button, request building keyed by booth id, and shared error display;
 * subclasses supply the row-tap and send actions. ExhibitorContactFragment lists poll options and
 * votes on a tapped one. SessionQnaFragment asks, answers and deletes questions, and reloads the
 * whole list after each change.
 */
package app.exhibitorprofile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.ui.AppUtils
import app.common.ui.PreferenceStore
import chat.LiveChatFragment
import com.torritra.bdc2023.R
import com.torritra.models.common.CommonResponse
import com.torritra.models.common.Payload
import com.torritra.models.common.Request
import com.torritra.models.dorteRex.BoothQnARequest
import com.torritra.models.dorteRex.PollItem
import com.torritra.models.feeds.CommentsItem
import com.torritra.viewmodels.exhibitor.CreateQnAQuestionsViewModel
import com.torritra.viewmodels.exhibitor.DeleteQnAQuestionsViewModel
import com.torritra.viewmodels.exhibitor.GetPollViewModel
import com.torritra.viewmodels.exhibitor.GetQnAQuestionsViewModel
import com.torritra.viewmodels.exhibitor.SubmitQnAAnswersViewModel
import com.torritra.viewmodels.exhibitor.SubmitVotePollViewModel
import listadapters.ItemListAdapter

// The tabs of a booth's sheet.

/** A booth's live chat ("booth_<boothId>"): LiveChatFragment on the booth's chat. */
class ExhibitorInfoFragment : LiveChatFragment() {
    companion object {
        /**
         * chatId is "booth_" plus the id, so booth 42 gives "booth_42". moduleId carries the same
         * id as an Int, with moduleType EXHIBITOR and an empty targetId.
         */
        fun newInstance(cameFrom: String, boothId: Int, isOwnBooth: Boolean, exhibitorName: String) = ExhibitorInfoFragment().apply {
            arguments = Bundle().apply {
                putString("camefrom", cameFrom)
                putInt("boothId", boothId)
                putBoolean("isOwnBooth", isOwnBooth)
                putString("exhibitorName", exhibitorName)
                putString("chatId", "booth_$boothId")
                putString("targetId", "")
                putString("moduleType", "EXHIBITOR")
                putInt("moduleId", boothId)
            }
        }
    }
}

/** A tab of rows (ItemListAdapter) with an input row; the rows and the input's action are the tab's. */
abstract class BoothListTab : Fragment() {
    /**
     * Backs the adapter directly, so it is only changed in place and never reassigned.
     */
    protected val rows = ArrayList<String>()
    protected lateinit var input: EditText
    /**
     * Read again on each access. The id is stored as a String and parsed here: a missing argument
     * gives 0, and a non-numeric one throws NumberFormatException.
     */
    protected val boothId get() = requireArguments().getString("boothId", "0").toInt()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_booth_tab, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        input = view.findViewById(R.id.etTabInput)
        val list = view.findViewById<RecyclerView>(R.id.rvTabItems)
        list.layoutManager = LinearLayoutManager(requireContext())
        // The adapter is built once over rows; later content goes through showRows.
        list.adapter = ItemListAdapter(rows, requireContext()) { onRowTapped(it) }
        // The input is trimmed before subclasses see it, so whitespace-only input arrives as "".
        view.findViewById<View>(R.id.btnTabSend).setOnClickListener { onSend(input.text.toString().trim()) }
    }

    /**
     * Writes the booth id into the given request object itself, then wraps that object in Payload
     * and Request.
     */
    protected fun request(qna: BoothQnARequest) = Request(Payload(qna.apply { exhibitorId = boothId }))

    protected fun showRows(labels: List<String>) {
        rows.clear()
        rows.addAll(labels)
        // Does nothing once the view is gone; otherwise the whole list is redrawn.
        view?.findViewById<RecyclerView>(R.id.rvTabItems)?.adapter?.notifyDataSetChanged()
    }

    /** An answer's error, or a failed request (null), as the app's message; true when there was one. */
    protected fun failed(answer: CommonResponse<*>?): Boolean {
        // Only a non-null answer without an error counts as success. A null answer is reported as
        // a failure.
        if (answer != null && answer.error == null) return false
        val activity = requireActivity()
        // For a null answer, or an error without a message, a null message is passed on.
        AppUtils.showRequestError(activity, answer?.error?.message)
        return true
    }

    abstract fun onRowTapped(position: Int)

    abstract fun onSend(text: String)
}

/** A booth's polls: a tapped option is the user's vote. */
class ExhibitorContactFragment : BoothListTab() {
    /**
     * One view model loads the polls; the other submits a vote, and its answer carries the updated
     * poll.
     */
    private val pollViewModel by viewModels<GetPollViewModel>()
    private val voteViewModel by viewModels<SubmitVotePollViewModel>()
    /** The option of each row, with its poll. */
    private val options = ArrayList<Pair<PollItem, String?>>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Polls take no typed input, so the input row is hidden and onSend does nothing.
        view.findViewById<View>(R.id.inputRow).visibility = View.GONE
        // A successful load shows every option of every poll. failed has already reported any
        // other outcome.
        pollViewModel.response.observe(viewLifecycleOwner) { if (!failed(it)) show(it.success?.data?.polls.orEmpty()) }
        // After a vote only the returned poll is shown, replacing the full list. If the poll is
        // null, the list becomes empty.
        voteViewModel.response.observe(viewLifecycleOwner) { if (!failed(it)) show(listOfNotNull(it.success?.data?.poll)) }
        // Transport errors carry no answer, so failed(null) shows the generic error.
        pollViewModel.error.observe(viewLifecycleOwner) { failed(null) }
        voteViewModel.error.observe(viewLifecycleOwner) { failed(null) }
        // The initial request carries only the booth id.
        pollViewModel.getPolls(request(BoothQnARequest()))
    }

    private fun show(polls: List<PollItem>) {
        // options and labels grow in the same order, so row n is the option stored at options[n].
        // For example, two polls with 2 and 3 options give 5 rows.
        options.clear()
        val labels = ArrayList<String>()
        for (poll in polls) for (option in poll.options.orEmpty()) {
            options.add(poll to option.id)
            // The option the user voted for gets a check mark, so a voted "Yes" shows as "✓ Yes".
            val mark = if (option.id == poll.votedOptionId) "✓ " else ""
            // Each row formats the poll question, the marked option text and the option's vote
            // count through POLL_OPTION_ROW.
            labels.add(getString(R.string.POLL_OPTION_ROW, poll.question, mark + option.option, option.votes))
        }
        showRows(labels)
    }

    override fun onRowTapped(position: Int) {
        // A tap outside the options list is ignored.
        val (poll, optionId) = options.getOrNull(position) ?: return
        // Sends the poll id and the option id; the option id may be null.
        voteViewModel.vote(request(BoothQnARequest(pollId = poll.id, optionId = optionId)))
    }

    override fun onSend(text: String) {
    }

    companion object {
        /**
         * boothId is stored as a String and parsed later by BoothListTab.
         */
        fun newInstance(boothId: String, isOwnBooth: Boolean, exhibitorName: String) = ExhibitorContactFragment().apply {
            arguments = Bundle().apply {
                putString("boothId", boothId)
                putBoolean("isOwnBooth", isOwnBooth)
                putString("exhibitorName", exhibitorName)
            }
        }
    }
}

/**
 * A booth's questions and answers: the input asks a question; a tapped question is answered with
 * the input by the booth's own team, or deleted by its asker.
 */
class SessionQnaFragment : BoothListTab() {
    /**
     * Four view models, one each to load, ask, delete and answer questions.
     */
    private val questionsViewModel by viewModels<GetQnAQuestionsViewModel>()
    private val askViewModel by viewModels<CreateQnAQuestionsViewModel>()
    private val deleteViewModel by viewModels<DeleteQnAQuestionsViewModel>()
    private val answerViewModel by viewModels<SubmitQnAAnswersViewModel>()
    private val questions = ArrayList<CommentsItem>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only the load answer fills the rows. Each row formats the question's comment and its
        // answer, or "" when the question has no answer yet.
        questionsViewModel.response.observe(viewLifecycleOwner) {
            if (failed(it)) return@observe
            questions.clear()
            questions.addAll(it.success?.data?.comments.orEmpty())
            showRows(questions.map { q -> getString(R.string.QNA_ROW, q.comment, q.answer ?: "") })
        }
        // Ask, delete and answer share one handler: a success reloads the full list rather than
        // editing it locally.
        for (changed in listOf(askViewModel.response, deleteViewModel.response, answerViewModel.response)) {
            changed.observe(viewLifecycleOwner) { if (!failed(it)) load() }
        }
        // An error from any of the four view models shows the generic request error.
        for (error in listOf(questionsViewModel.error, askViewModel.error, deleteViewModel.error, answerViewModel.error)) {
            error.observe(viewLifecycleOwner) { failed(null) }
        }
        load()
    }

    private fun load() = questionsViewModel.getQuestions(request(BoothQnARequest()))

    override fun onSend(text: String) {
        // Empty input sends nothing and leaves the field as it is.
        if (text.isEmpty()) return
        // The field is cleared before the request is sent, so the text is not kept if the request
        // fails.
        input.text.clear()
        askViewModel.askQuestion(request(BoothQnARequest(question = text)))
    }

    override fun onRowTapped(position: Int) {
        val question = questions.getOrNull(position) ?: return
        val answer = input.text.toString().trim()
        // On the booth's own team, a tap with text in the input answers the tapped question with
        // that text and clears the field.
        if (requireArguments().getBoolean("isOwnBooth") && answer.isNotEmpty()) {
            input.text.clear()
            answerViewModel.answerQuestion(request(BoothQnARequest(questionId = question.id, answer = answer)))
        } else if (question.user?.id == PreferenceStore.getInstance(requireContext()).getString("LoggedInUSerMongoId", "")) {
            deleteViewModel.deleteQuestion(request(BoothQnARequest(questionId = question.id)))
        }
    }

    companion object {
        /**
         * All five values go into the arguments. The tap logic in this class reads isOwnBooth and
         * boothId from them.
         */
        fun newInstance(boothId: String, isOwnBooth: Boolean, camefrom: String, exhibitorName: String, qnaModerationStatus: Int) =
            SessionQnaFragment().apply {
                arguments = Bundle().apply {
                    putString("boothId", boothId)
                    putBoolean("isOwnBooth", isOwnBooth)
                    putString("camefrom", camefrom)
                    putString("exhibitorName", exhibitorName)
                    putInt("qnaModerationStatus", qnaModerationStatus)
                }
            }
    }
}
