package repository

import com.torritra.models.survey.SurveyItem
import io.reactivex.Observable

/** The event's quizzes that the user has still to answer. */
class QuizRepository {
    sealed class State {
        object Loading : State()
        class Loaded(@JvmField val data: List<SurveyItem>) : State()
        class Failed(@JvmField val throwable: Throwable) : State()
    }

    fun quizzes(): Observable<State> = surveysOfType("QUIZ").map<State> { State.Loaded(it) }.startWith(State.Loading).onErrorReturn { State.Failed(it) }
}
