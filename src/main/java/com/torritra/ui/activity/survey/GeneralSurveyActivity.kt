/*
 * Shows two vertical lists, one of surveys and one of quizzes, each filled from its own view model
 * and rebuilt whenever that model publishes a new list. Both are fetched again on every resume,
 * and a tapped row opens SurveyQuestionActivity for that item.
 */
package com.torritra.ui.activity.survey

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.ui.AppUtils
import com.torritra.bdc2023.R
import com.torritra.models.error.Error
import com.torritra.models.survey.SurveyItem
import com.torritra.viewmodels.quiz.QuizViewModel
import com.torritra.viewmodels.survey.SurveyViewModel
import listadapters.ItemListAdapter

/** The survey banner's screen: the event's surveys (kind 5) and quizzes (kind 3) still to answer; one opens its questions. */
class GeneralSurveyActivity : AppCompatActivity() {
    private val surveyViewModel by viewModels<SurveyViewModel>()
    private val quizViewModel by viewModels<QuizViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_general_survey)
        val surveys = findViewById<RecyclerView>(R.id.surveyList)
        val quizzes = findViewById<RecyclerView>(R.id.quizList)
        surveys.layoutManager = LinearLayoutManager(this)
        quizzes.layoutManager = LinearLayoutManager(this)
        // The listOf called here is the private builder below, not Kotlin's standard listOf, so
        // each new list gets a fresh ItemListAdapter.
        surveyViewModel.surveys.observe(this) { surveys.adapter = listOf(it) }
        quizViewModel.quizzes.observe(this) { quizzes.adapter = listOf(it) }
        surveyViewModel.error.observe(this) { showError(it) }
        quizViewModel.error.observe(this) { showError(it) }
    }

    /**
     * Reloading here rather than in onCreate means returning from a submitted survey shows the
     * lists as the backend now reports them.
     */
    override fun onResume() {
        super.onResume()
        surveyViewModel.load()
        quizViewModel.loadQuizzes()
    }

    /**
     * The row's position indexes the same items list. For example, an item of type "QUIZ" opens
     * with isQuiz true. A null title shows as an empty row, while the title extra stays null.
     */
    private fun listOf(items: List<SurveyItem>) = ItemListAdapter(items.map { it.title ?: "" }, this) { position ->
        startActivity(Intent(this, SurveyQuestionActivity::class.java).putExtra("surveyId", items[position].id)
            .putExtra("title", items[position].title).putExtra("isQuiz", items[position].type == "QUIZ"))
    }

    private fun showError(error: Error) =
        AppUtils.showRequestError(this, error.message)
}
