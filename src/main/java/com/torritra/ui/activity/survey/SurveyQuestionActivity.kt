/*
 * Builds one input per loaded question and records, for each question, a lambda that reads its
 * current answer. Submitting evaluates every lambda at that moment. A file question instead goes
 * through the picker, then the upload in signedUrlViewModel, and then onUploaded, which stores the
 * URL on the question for its lambda to read. The shared uploadingFor field links these steps, so
 * a finished upload is credited to the question whose button was tapped last.
 */
package com.torritra.ui.activity.survey

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapters.GenderAdapter
import adapters.QuestionAnswerAdapter
import app.common.ui.AppUtils
import app.tasks.TaskRunner
import app.ui.callbacks.BaseActivity
import app.ui.callbacks.UploadResponseCallback
import app.dispatch.ClickDispatcher
import com.torritra.bdc2023.R
import com.torritra.models.image.SignedUrl
import com.torritra.models.survey.Answer
import com.torritra.models.survey.AnswerDetails
import com.torritra.models.survey.SurveyQuestionsListItem
import com.torritra.ui.ProgressListener
import com.torritra.viewmodels.image.SignedUrlViewModel
import com.torritra.viewmodels.survey.SurveyQuestionsViewModel
import databinding.ActivitySurveyQuestionBinding
import listeners.UploadListener
import survey.QuestionContainerView
import utils.FileUtils

/**
 * A survey's or quiz's questions (extras "surveyId", "title", "isQuiz"): a text answer is saved and
 * can be edited (ClickDispatcher kind 17), choices are picked one or several (kind 15), a file is
 * uploaded to a signed URL (UploadResponseCallback kind 0, TaskRunner kind 20) and opens in the
 * document viewer (kind 4). Submitting sends the answers; a quiz's score is shown. Leaving half-way
 * asks first (kind 3).
 */
class SurveyQuestionActivity : BaseActivity<ActivitySurveyQuestionBinding>("SurveyQuestionActivity"), UploadListener, ProgressListener {
    @JvmField
    var progressBar: ProgressBar? = null

    @JvmField
    var uploadStatusIcon: ImageView? = null

    @JvmField
    var uploadStatusText: TextView? = null

    private val viewModel by viewModels<SurveyQuestionsViewModel>()
    private val signedUrlViewModel by viewModels<SignedUrlViewModel>()

    /** Each question's answer as it is sent, by question id. */
    private val answers = LinkedHashMap<String, () -> Any?>()
    /**
     * Stays null until a file button is tapped. While it is null, onUploaded ignores the result.
     */
    private var uploadingFor: SurveyQuestionsListItem? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setBindingLayout(R.layout.activity_survey_question)
        val binding = getBinding()
        // These views are kept in fields so that the upload callbacks and hideProgress can reach
        // them.
        progressBar = binding.uploadProgress
        uploadStatusIcon = binding.uploadStatusIcon
        uploadStatusText = binding.uploadStatusText
        binding.surveyTitle.text = intent.getStringExtra("title")
        val surveyId = intent.getStringExtra("surveyId") ?: ""
        // If the data is null, the error message shows. An empty list adds no questions and shows
        // no message, because forEach returns Unit rather than null.
        viewModel.questionsResponse.observe(this) { answer ->
            answer.success?.data?.forEach { addQuestion(binding.questionContainer, it) } ?: showMessage(answer.error?.message, true)
        }
        viewModel.error.observe(this) { showMessage(it.message, true) }
        // The result map's "points" and "total" default to 0. For example, 7 and 10 fill
        // QUIZ_RESULT with 7 and 10. A survey shows SURVEY_SENT instead, and either way the screen
        // finishes.
        viewModel.submitted.observe(this) { answer ->
            val result = answer.success?.data ?: return@observe showMessage(answer.error?.message, true)
            AppUtils.showMessage(this, if (intent.getBooleanExtra("isQuiz", false)) getString(R.string.QUIZ_RESULT, result["points"] ?: 0, result["total"] ?: 0)
                else getString(R.string.SURVEY_SENT), window.decorView as ViewGroup, 3000, false)
            finish()
        }
        signedUrlViewModel.response.observe(this, UploadResponseCallback(true, this, this, this))
        signedUrlViewModel.error.observe(this) { onUploadFailed(it.message) }
        // The LinkedHashMap sends answers in question order. Each lambda runs only now, so it
        // picks up selections and text made after the question was added.
        binding.submitSurveyButton.setOnClickListener { viewModel.submit(surveyId, answers.mapValues { it.value() }) }
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // The positive button's listener can only be replaced after show(), since
                // getButton returns null before then. Replacing it overrides the default
                // dismiss-on-click. STAY keeps the default and only dismisses the dialog.
                val dialog = AlertDialog.Builder(this@SurveyQuestionActivity).setMessage(R.string.LEAVE_SURVEY)
                    .setPositiveButton(R.string.LEAVE, null).setNegativeButton(R.string.STAY, null).show()
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(ClickDispatcher(this@SurveyQuestionActivity, dialog))
            }
        })
        // All observers above are registered before the load starts.
        viewModel.load(surveyId)
    }

    /** The question, and under it the input its type asks for. */
    private fun addQuestion(container: QuestionContainerView, question: SurveyQuestionsListItem) {
        val item = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        item.addView(TextView(this).apply { text = question.question + if (question.isRequired == true) " *" else "" })
        // Questions with a null id all share the key "", so a later one replaces an earlier one's
        // answer.
        val id = question.id ?: ""
        when (question.type) {
            "SINGLE", "MULTIPLE" -> {
                val options = question.options ?: arrayListOf()
                item.addView(list(GenderAdapter(options, this, question.type == "MULTIPLE")))
                // For example, options a, b and c with b selected give "b" for SINGLE and ["b"]
                // for MULTIPLE. With nothing selected, SINGLE gives null and MULTIPLE gives an
                // empty list.
                answers[id] = { options.filter { it.isSelected }.map { it.optionId }.let { if (question.type == "SINGLE") it.firstOrNull() else it } }
            }
            "FILE" -> {
                item.addView(Button(this).apply {
                    setText(R.string.CHOOSE_FILE)
                    setOnClickListener {
                        uploadingFor = question
                        // Only images are offered, and the result returns to onActivityResult.
                        startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_FILE)
                    }
                })
                item.addView(TextView(this).apply {
                    // The question is used as the tag so that onUploaded can find this hidden view
                    // with findViewWithTag and reveal it.
                    tag = question
                    setText(R.string.VIEW_FILE)
                    visibility = View.GONE
                    setOnClickListener(ClickDispatcher(question, this@SurveyQuestionActivity))
                })
                // The answer stays null until answerDetails holds an Answer.
                answers[id] = { (question.answerDetails?.answer as? Answer)?.location }
            }
            else -> {
                // This one-element list is shared with the adapter, and the answer sent is
                // whatever index 0 holds at submit time.
                val texts = arrayListOf("")
                item.addView(list(QuestionAnswerAdapter(texts, this)))
                answers[id] = { texts[0] }
            }
        }
        container.questionItems.add(QuestionContainerView.QuestionItem())
        container.addView(item)
    }

    private fun list(adapter: RecyclerView.Adapter<*>) = RecyclerView(this).also {
        it.layoutManager = LinearLayoutManager(this)
        it.adapter = adapter
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // With no returned Uri or no resolvable path, the method returns without showing progress
        // or uploading.
        val path = data?.data?.let { FileUtils.getPath(this, it) } ?: return
        progressBar?.visibility = View.VISIBLE
        // The outcome arrives through the observers registered in onCreate: a response goes to
        // UploadResponseCallback and an error to onUploadFailed.
        signedUrlViewModel.upload(this, path)
    }

    override fun onProgress(progress: Int) {
    }

    /** The file is at its signed URL: it is the question's answer, and the screen says so (TaskRunner kind 20). */
    override fun onUploaded(signedUrl: SignedUrl?) {
        val question = uploadingFor ?: return
        // This replaces any file uploaded earlier for the same question.
        question.answerDetails = AnswerDetails(Answer(signedUrl?.uploadURL))
        getBinding().questionContainer.findViewWithTag<View>(question)?.visibility = View.VISIBLE
        // The runner is posted, so it runs on a later main-thread pass, after the view change
        // above.
        getBinding().root.post(TaskRunner(this))
    }

    override fun onUploadFailed(message: String?) {
        hideProgress()
        showMessage(message, true)
    }

    /**
     * A null message falls back to SOMETHING_WENT_WRONG.
     */
    private fun showMessage(message: String?, isError: Boolean) =
        AppUtils.showMessage(this, message ?: getString(R.string.SOMETHING_WENT_WRONG), window.decorView as ViewGroup, 3000, isError)

    override fun hideProgress() {
        progressBar?.visibility = View.GONE
    }

    companion object {
        /**
         * This is the request code the file picker is started with.
         */
        const val PICK_FILE = 7
    }
}
