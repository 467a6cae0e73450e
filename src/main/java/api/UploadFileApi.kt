package api

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.PUT
import retrofit2.http.Url

/** Uploads a file's body to a signed URL. */
interface UploadFileApi {
    @PUT
    fun uploadFile(@Url url: String, @Body body: RequestBody): Call<ResponseBody>
}
