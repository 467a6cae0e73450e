/*
 * Fetches one quiz contest's questions by contestId, sent as a single-key map payload, and emits
 * Loading, then Loaded or Failure.
 */
package repository

import com.torritra.models.common.CommonResponse
import com.torritra.models.common.Payload
import com.torritra.models.common.Request
import com.torritra.models.contest.ContestPage
import com.torritra.network.ApiClient
import io.reactivex.Observable

class QuizQuestionsRepository {
    sealed class State {
        object Loading : State()
        /**
         * Loaded keeps the whole response wrapper, so an error inside a successful call still
         * arrives as Loaded and the reader must check it.
         */
        class Loaded(@JvmField val response: CommonResponse<ContestPage>) : State()
        class Failure(@JvmField val throwable: Throwable) : State()
    }

    /** A quiz contest's questions and participants: Loading, then Loaded, or Failure. */
    fun questions(contestId: String): Observable<State> =
        ApiClient.api.getQuizQuestions(Request(Payload(mapOf("contestId" to contestId))))
            .map<State> { State.Loaded(it) }
            .startWith(State.Loading)
            .onErrorReturn { State.Failure(it) }
}
