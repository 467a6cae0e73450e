/*
 * Fetches the questions for one survey id. An answer carrying an error still arrives as Loaded
 * with the whole response. Only a failed call becomes Failed.
 */
package repositories

import com.torritra.models.common.CommonResponse
import com.torritra.models.common.Payload
import com.torritra.models.common.Request
import com.torritra.models.survey.SurveyQuestionsListItem
import com.torritra.network.ApiClient
import io.reactivex.Observable

class SurveyQuestionsRepository {
    sealed class State {
        object Loading : State()
        /**
         * Holds the whole response; callers read success or error from it.
         */
        class Loaded(@JvmField val response: CommonResponse<List<SurveyQuestionsListItem>>) : State()
        class Failed(@JvmField val throwable: Throwable) : State()
    }

    /** A survey's or quiz's questions: Loading, then Loaded, or Failed. */
    fun questions(surveyId: String): Observable<State> =
        ApiClient.api.getSurveyQuestions(Request(Payload(mapOf("surveyId" to surveyId))))
            .map<State> { State.Loaded(it) }
            .startWith(State.Loading)
            .onErrorReturn { State.Failed(it) }
}
