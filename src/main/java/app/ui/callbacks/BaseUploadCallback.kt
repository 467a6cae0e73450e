package app.ui.callbacks

import android.os.Handler
import android.os.Looper
import com.torritra.models.image.SignedUrl
import listeners.UploadListener
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** The end of an upload to signedUrl: uploadListener hears on the main thread whether the file arrived. */
class BaseUploadCallback(private val uploadListener: UploadListener, private val signedUrl: SignedUrl?) : Callback<ResponseBody> {
    private val main = Handler(Looper.getMainLooper())

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        main.post { if (response.isSuccessful) uploadListener.onUploaded(signedUrl) else uploadListener.onUploadFailed(response.message()) }
    }

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        main.post { uploadListener.onUploadFailed(t.message) }
    }
}
