package repository

import com.torritra.models.survey.SurveyItem
import com.torritra.network.ApiClient
import io.reactivex.Observable

/** The event's surveys (type GENERAL) that the user has still to answer. */
class SurveyRepository {
    sealed class State {
        object Loading : State()
        class Loaded(@JvmField val data: List<SurveyItem>) : State()
        class Failed(@JvmField val throwable: Throwable) : State()
    }

    fun surveys(): Observable<State> = surveysOfType("GENERAL").map<State> { State.Loaded(it) }.startWith(State.Loading).onErrorReturn { State.Failed(it) }
}

/** The event's surveys or quizzes of a type still to answer; an error answer fails with its message. */
fun surveysOfType(type: String): Observable<List<SurveyItem>> =
    ApiClient.api.getSurveys(mapOf("type" to type)).map { answer ->
        answer.error?.let { throw IllegalStateException(it.message) }
        answer.success?.data.orEmpty()
    }
