/*
 * Reads the contest from the intent, shows its title and description, and loads one of two kinds
 * of content: a quiz's questions and participants through QuizQuestionsViewModel, or any other
 * contest's entries through ContestViewModel. The observers registered in onCreate rebuild or
 * refresh the lists when answers arrive, and every failed answer goes to showError. Navigator
 * wraps the fragment manager for the contest container. Only ongoing contests that are not quizzes
 * get the "Take part" button, which pushes PostContestFragment. onCreate registers all observers
 * before loadContest starts the request.
 */
package com.torritra.ui.activity

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import app.common.ui.AppUtils
import app.ui.callbacks.ContestClickListener
import app.ui.callbacks.ContestNavigationBaseActivity
import com.torritra.bdc2023.R
import com.torritra.enumeration.ContestStatus
import com.torritra.enumeration.ContestType
import com.torritra.models.common.CommonResponse
import com.torritra.models.contest.ContestListItem
import com.torritra.models.contest.QuizContestItem
import com.torritra.models.contest.ResponseContestItem
import com.torritra.ui.fragments.contest.PostContestFragment
import com.torritra.viewmodels.contest.ContestViewModel
import com.torritra.viewmodels.quiz.QuizQuestionsViewModel
import contestadapters.QuizContestAdapter
import contestadapters.ResponseContestAdapter
import databinding.ActivityContestNavigationBinding
import listadapters.ItemListAdapter

/**
 * A contest's screen (extras "SelectedContestType", "ContestDataItem"): its entries or responses, or
 * a quiz's questions and participants; while it runs, "Take part" opens the post form over it
 * (navigator), whose current page also receives the gallery's pick (pagerAdapter).
 */
class ContestNavigationActivity : ContestNavigationBaseActivity<ActivityContestNavigationBinding>("ContestNavigationActivity") {
    /**
     * Set once in onCreate from the intent extra; loadContest does nothing while it is null.
     */
    var selectedContest: ContestListItem? = null
    var navigator: Navigator? = null
    /**
     * The same object as navigator, under a second name.
     */
    val pagerAdapter get() = navigator

    private val contestViewModel by viewModels<ContestViewModel>()
    private val quizViewModel by viewModels<QuizQuestionsViewModel>()
    /**
     * These lists belong to the activity and are handed to the adapters, so they are cleared and
     * refilled rather than replaced.
     */
    private val entries = ArrayList<ResponseContestItem>()
    private val participants = ArrayList<QuizContestItem>()

    /** The pages shown over the contest: the post form. */
    class Navigator(private val activity: FragmentActivity, private val containerId: Int) {
        // Because of addToBackStack, each push is undone by one back step, and pushing twice
        // stacks two pages.
        fun pushFragment(fragment: Fragment) =
            activity.supportFragmentManager.beginTransaction().replace(containerId, fragment).addToBackStack(null).commit()

        /** Back one page: the form closes, or with none open the screen does. */
        fun popFragment(immediate: Boolean) {
            val pages = activity.supportFragmentManager
            // An empty back stack means no form is open, so back closes the whole activity.
            if (pages.backStackEntryCount == 0) activity.finish()
            else if (immediate) pages.popBackStackImmediate() else pages.popBackStack()
        }

        fun currentFragment(): Fragment? = activity.supportFragmentManager.findFragmentById(containerId)

        fun getCurrentFragment() = currentFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setBindingLayout(R.layout.activity_contest_navigation)
        val binding = getBinding()
        // The extra is required: if it is missing, the cast throws.
        val contest = intent.getSerializableExtra("ContestDataItem") as ContestListItem
        selectedContest = contest
        navigator = Navigator(this, R.id.contestContainer)
        binding.contestTitle.text = contest.contestName
        binding.contestDescription.text = contest.description
        binding.backButton.setOnClickListener(ContestClickListener(this, 0))
        // A missing extra does not match ONGOING, so the contest is treated as not running.
        val ongoing = intent.getStringExtra("SelectedContestType") == ContestStatus.ONGOING.toString()
        if (ongoing && contest.contestType != ContestType.QUIZ.toString()) {
            binding.takePartButton.visibility = View.VISIBLE
            binding.takePartButton.setOnClickListener { navigator?.pushFragment(PostContestFragment()) }
        }
        binding.entriesList.layoutManager = LinearLayoutManager(this)
        binding.participantsList.layoutManager = LinearLayoutManager(this)
        // Set only once on the shared participants list; the quiz observer refills that list and
        // notifies this adapter.
        binding.participantsList.adapter = QuizContestAdapter(participants, this)
        contestViewModel.entries.observe(this) { answer ->
            val page = answer.success?.data ?: return@observe showError(answer)
            entries.clear()
            entries.addAll(page.entries.orEmpty())
            // A new adapter on each answer, so the empty view follows the latest list.
            binding.entriesList.adapter = ResponseContestAdapter(entries, this, contest.id)
            binding.emptyView.visibility = if (entries.isEmpty()) View.VISIBLE else View.GONE
        }
        quizViewModel.response.observe(this) { answer ->
            val page = answer.success?.data ?: return@observe showError(answer)
            // Quiz questions reuse entriesList; each row fills QUESTION_ROW with the question and
            // its options joined by " / ", so options A and B become "A / B". Tapping a row does
            // nothing.
            binding.entriesList.adapter = ItemListAdapter(page.questions.orEmpty().map {
                getString(R.string.QUESTION_ROW, it.question, it.options.orEmpty().joinToString(" / "))
            }, this) {}
            participants.clear()
            participants.addAll(page.participants.orEmpty())
            binding.participantsList.adapter?.notifyDataSetChanged()
        }
        // The error is wrapped in a CommonResponse with no success part, so showError can read its
        // message like a failed answer.
        quizViewModel.error.observe(this) { showError(CommonResponse<Any>(null, it)) }
        loadContest()
    }

    /** The contest's entries, or a quiz's questions and participants. */
    fun loadContest() {
        val contest = selectedContest ?: return
        // The type string picks which view model loads, and so which observer fills the screen.
        if (contest.contestType == ContestType.QUIZ.toString()) quizViewModel.load(contest.id) else contestViewModel.loadEntries(contest.id)
    }

    private fun showError(answer: CommonResponse<*>) = AppUtils.showRequestError(this, answer.error?.message)
}
