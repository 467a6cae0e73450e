package imagerepository

import com.torritra.models.common.CommonResponse
import com.torritra.models.common.Payload
import com.torritra.models.common.Request
import com.torritra.models.image.SignedUrlResponse
import com.torritra.network.ApiClient
import io.reactivex.Observable

class SignedUrlRepository {
    sealed class State {
        object Loading : State()
        class Loaded(@JvmField val response: CommonResponse<SignedUrlResponse>) : State()
        class Failure(@JvmField val throwable: Throwable) : State()
    }

    /** A signed URL to upload the file (its name and content type) to: Loading, then Loaded with it, or Failure. */
    fun signedUrl(fileName: String, contentType: String): Observable<State> =
        ApiClient.api.getSignedUrl(Request(Payload(mapOf("fileName" to fileName, "contentType" to contentType))))
            .map<State> { State.Loaded(it) }
            .startWith(State.Loading)
            .onErrorReturn { State.Failure(it) }
}
