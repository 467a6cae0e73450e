/*
 * Takes the server's signed-URL response and uploads a local file to the first signed URL it
 * carries. Four host types are supported, each with its own constructor and kind branch, but all
 * four branches follow the same path. Each branch reads the file path and content type that were
 * saved earlier in PreferenceStore. It then builds the request body, either as a streaming
 * MultipartUploader that reports progress or as a plain file body. Finally it builds a Retrofit
 * client on Store.baseurl and enqueues the call with BaseUploadCallback. An error response is
 * shown in a snackbar for 3000 ms instead.
 */
package app.ui.callbacks

import android.net.Uri
import android.view.ViewGroup
import androidx.lifecycle.Observer
import api.UploadFileApi
import app.attendee.EventFragment
import app.common.ui.AppUtils
import app.common.ui.MultipartUploader
import app.common.ui.PreferenceStore
import com.torritra.di.Store
import com.torritra.enumeration.MediaContentType
import com.torritra.models.common.CommonResponse
import com.torritra.models.image.SignedUrlResponse
import java.io.File
import listeners.ProgressListener
import listeners.UploadListener
import contestfragments.MediaUploadFragment
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import schedule.ScheduleActivity

/**
 * The uploadListener receives the upload result through BaseUploadCallback, and progressListener
 * is used only when chunked is true.
 */
class UploadResponseCallback private constructor(
    private val kind: Int,
    private val target: Any,
    private val uploadListener: UploadListener,
    private val progressListener: ProgressListener,
    private val chunked: Boolean
) : Observer<Any?> {

    /**
     * Kind 0 is the only branch that also calls updateUploadState and hideProgress on its host.
     */
    constructor(chunked: Boolean, target: BaseActivity<*>, uploadListener: UploadListener, progressListener: ProgressListener) : this(
        kind = 0,
        target = target,
        uploadListener = uploadListener,
        progressListener = progressListener,
        chunked = chunked
    )

    /**
     * Kind 1 runs inside a fragment, so each requireActivity call throws if the fragment is not
     * attached when the result arrives.
     */
    constructor(chunked: Boolean, target: MediaUploadFragment, uploadListener: UploadListener, progressListener: ProgressListener) : this(
        kind = 1,
        target = target,
        uploadListener = uploadListener,
        progressListener = progressListener,
        chunked = chunked
    )

    /**
     * Kind 2 gets its context from getHostActivity and never resets an uploading flag, even when
     * chunked is true.
     */
    constructor(target: ScheduleActivity, uploadListener: UploadListener, progressListener: ProgressListener, chunked: Boolean) : this(
        kind = 2,
        target = target,
        uploadListener = uploadListener,
        progressListener = progressListener,
        chunked = chunked
    )

    /**
     * Kind 3 resolves its context with requireActivity and, like kind 2, never resets an uploading
     * flag.
     */
    constructor(target: EventFragment, uploadListener: UploadListener, progressListener: ProgressListener, chunked: Boolean) : this(
        kind = 3,
        target = target,
        uploadListener = uploadListener,
        progressListener = progressListener,
        chunked = chunked
    )

    /**
     * Each branch casts the emission to CommonResponse and casts its data to SignedUrlResponse; a
     * null success or data does nothing, and no upload starts.
     */
    override fun onChanged(t: Any?) {
        when (kind) {
            0 -> {
                val baseActivity = target as BaseActivity<*>
                val response = t as CommonResponse<*>
                if (response.error == null) {
                    response.success?.data?.let { apiData ->
                        (apiData as SignedUrlResponse)?.let { signedUrlResponse ->
                            if (chunked) {
                                // The uploading flag is cleared as soon as the signed URL arrives,
                                // before the file is sent.
                                baseActivity.setUploading(false)
                            }
                            // read the stored file path and content type
                            val filePath = PreferenceStore.getInstance(baseActivity)?.getString("filePath", "")
                            val file = File(filePath)
                            val type = PreferenceStore.getInstance(baseActivity)?.getString("contentType", "").toString()
                            val lists = signedUrlResponse.urlLists
                            // Only the first URL item is used. A null list throws
                            // NullPointerException, and an empty list throws
                            // IndexOutOfBoundsException.
                            val signedUrlResult = lists!![0]

                            // The host updates its upload state before the request body is built.
                            baseActivity.updateUploadState(baseActivity)

                            // the first signed URL item carries the URL the file is sent to
                            val fileType = if (type.equals(MediaContentType.Photo.toString(), true) || type.equals("image/*", true))
                                "image/*" else "video/*"

                            val requestFile: RequestBody

                            // In chunked mode the MultipartUploader instance itself is the body.
                            // It gets the file's Uri and length, plus a FileProgressListener that
                            // wraps progressListener, so progress can be reported while data is
                            // sent.
                            if (chunked) {
                                // the uploader itself is the request body and reports progress
                                val uploader = MultipartUploader()
                                requestFile = uploader
                                fileType.toMediaTypeOrNull()
                                uploader.upload(baseActivity, MultipartUploader.UploadInfo(Uri.fromFile(file), file.length()),
                                    FileProgressListener(file, progressListener), file)
                            } else {
                                // The non-chunked body wraps the whole file with the chosen media
                                // type and gives no progress callbacks.
                                requestFile =  RequestBody.create(
                                    fileType.toMediaTypeOrNull(),
                                    file
                                )
                            }

                            // A new Retrofit client with a Gson converter is built for every
                            // response; the signed URL, not the base URL, is passed to uploadFile.
                            val retrofitBuilder = Retrofit.Builder()
                            retrofitBuilder.baseUrl(Store.baseurl)
                            retrofitBuilder.addConverterFactory(GsonConverterFactory.create())
                            val api = retrofitBuilder.build().create(
                                UploadFileApi::class.java
                            )
                            // A null uploadURL throws here. The call is asynchronous, so onChanged
                            // returns before the upload finishes, and BaseUploadCallback receives
                            // the signed URL item along with the listener.
                            api.uploadFile(signedUrlResult?.uploadURL!!, requestFile).enqueue(
                                BaseUploadCallback(uploadListener, signedUrlResult)
                            )
                        }
                    }
                } else {
                    // An error without a message throws here because of the non-null assertion.
                    AppUtils.showSnackBar(baseActivity, response.error?.message!!, baseActivity.window.decorView as ViewGroup, 3000, true)
                }
                // Progress is hidden on both the success and error paths, and this runs right
                // after the upload is queued, not when it finishes.
                baseActivity.hideProgress()
            }

            1 -> {
                val mediaUploadFragment = target as MediaUploadFragment
                val response = t as CommonResponse<*>
                if (response.error == null) {
                    response.success?.data?.let { apiData ->
                        (apiData as SignedUrlResponse)?.let { signedUrlResponse ->
                            if (chunked) {
                                // Only the fragment's uploading flag is cleared; no progress view
                                // is hidden in this branch.
                                mediaUploadFragment.setUploading(false)
                            }
                            // read the stored file path and content type
                            val filePath = PreferenceStore.getInstance(mediaUploadFragment.requireActivity())?.getString("filePath", "")
                            val file = File(filePath)
                            val type = PreferenceStore.getInstance(mediaUploadFragment.requireActivity())?.getString("contentType", "").toString()
                            val lists = signedUrlResponse.urlLists
                            // The same null and empty list rules apply, and the same first-item
                            // choice is made as in kind 0.
                            val signedUrlResult = lists!![0]

                            // the first signed URL item carries the URL the file is sent to
                            val fileType = if (type.equals(MediaContentType.Photo.toString(), true) || type.equals("image/*", true))
                                "image/*" else "video/*"

                            val requestFile: RequestBody

                            if (chunked) {
                                // the uploader itself is the request body and reports progress
                                val uploader = MultipartUploader()
                                requestFile = uploader
                                fileType.toMediaTypeOrNull()
                                uploader.upload(mediaUploadFragment.requireActivity(), MultipartUploader.UploadInfo(Uri.fromFile(file), file.length()),
                                    FileProgressListener(file, progressListener), file)
                            } else {
                                requestFile =  RequestBody.create(
                                    fileType.toMediaTypeOrNull(),
                                    file
                                )
                            }

                            val retrofitBuilder = Retrofit.Builder()
                            retrofitBuilder.baseUrl(Store.baseurl)
                            retrofitBuilder.addConverterFactory(GsonConverterFactory.create())
                            val api = retrofitBuilder.build().create(
                                UploadFileApi::class.java
                            )
                            api.uploadFile(signedUrlResult?.uploadURL!!, requestFile).enqueue(
                                BaseUploadCallback(uploadListener, signedUrlResult)
                            )
                        }
                    }
                } else {
                    // The snackbar is attached to the activity's decor view; as in kind 0, a null
                    // error message throws.
                    AppUtils.showSnackBar(mediaUploadFragment.requireActivity(), response.error?.message!!,
                        mediaUploadFragment.requireActivity()?.window?.decorView as ViewGroup, 3000, true)
                }
            }

            2 -> {
                val scheduleActivity = target as ScheduleActivity
                val response = t as CommonResponse<*>
                if (response.error == null) {
                    response.success?.data?.let { apiData ->
                        (apiData as SignedUrlResponse)?.let { signedUrlResponse ->
                            // read the stored file path and content type
                            val filePath = PreferenceStore.getInstance(scheduleActivity.getHostActivity())?.getString("filePath", "")
                            val file = File(filePath)
                            val type = PreferenceStore.getInstance(scheduleActivity.getHostActivity())?.getString("contentType", "").toString()
                            val lists = signedUrlResponse.urlLists
                            val signedUrlResult = lists!![0]

                            // the first signed URL item carries the URL the file is sent to
                            val fileType = if (type.equals(MediaContentType.Photo.toString(), true) || type.equals("image/*", true))
                                "image/*" else "video/*"

                            val requestFile: RequestBody

                            if (chunked) {
                                // the uploader itself is the request body and reports progress
                                val uploader = MultipartUploader()
                                requestFile = uploader
                                fileType.toMediaTypeOrNull()
                                // The chunked uploader runs with the host activity as its context.
                                uploader.upload(scheduleActivity.getHostActivity(), MultipartUploader.UploadInfo(Uri.fromFile(file), file.length()),
                                    FileProgressListener(file, progressListener), file)
                            } else {
                                requestFile =  RequestBody.create(
                                    fileType.toMediaTypeOrNull(),
                                    file
                                )
                            }

                            val retrofitBuilder = Retrofit.Builder()
                            retrofitBuilder.baseUrl(Store.baseurl)
                            retrofitBuilder.addConverterFactory(GsonConverterFactory.create())
                            val api = retrofitBuilder.build().create(
                                UploadFileApi::class.java
                            )
                            api.uploadFile(signedUrlResult?.uploadURL!!, requestFile).enqueue(
                                BaseUploadCallback(uploadListener, signedUrlResult)
                            )
                        }
                    }
                } else {
                    // Errors are shown on the host activity's window for 3000 ms.
                    AppUtils.showSnackBar(scheduleActivity.getHostActivity(), response.error?.message!!,
                        scheduleActivity.getHostActivity().window?.decorView as ViewGroup, 3000, true)
                }
            }

            3 -> {
                val eventFragment = target as EventFragment
                val response = t as CommonResponse<*>
                if (response.error == null) {
                    response.success?.data?.let { apiData ->
                        (apiData as SignedUrlResponse)?.let { signedUrlResponse ->
                            // read the stored file path and content type
                            val filePath = PreferenceStore.getInstance(eventFragment.requireActivity())?.getString("filePath", "")
                            val file = File(filePath)
                            val type = PreferenceStore.getInstance(eventFragment.requireActivity())?.getString("contentType", "").toString()
                            val lists = signedUrlResponse.urlLists
                            val signedUrlResult = lists!![0]

                            // the first signed URL item carries the URL the file is sent to
                            val fileType = if (type.equals(MediaContentType.Photo.toString(), true) || type.equals("image/*", true))
                                "image/*" else "video/*"

                            val requestFile: RequestBody

                            if (chunked) {
                                // the uploader itself is the request body and reports progress
                                val uploader = MultipartUploader()
                                requestFile = uploader
                                fileType.toMediaTypeOrNull()
                                uploader.upload(eventFragment.requireActivity(), MultipartUploader.UploadInfo(Uri.fromFile(file), file.length()),
                                    FileProgressListener(file, progressListener), file)
                            } else {
                                requestFile =  RequestBody.create(
                                    fileType.toMediaTypeOrNull(),
                                    file
                                )
                            }

                            val retrofitBuilder = Retrofit.Builder()
                            retrofitBuilder.baseUrl(Store.baseurl)
                            retrofitBuilder.addConverterFactory(GsonConverterFactory.create())
                            val api = retrofitBuilder.build().create(
                                UploadFileApi::class.java
                            )
                            // Upload results reach uploadListener through BaseUploadCallback, just
                            // as in the other branches.
                            api.uploadFile(signedUrlResult?.uploadURL!!, requestFile).enqueue(
                                BaseUploadCallback(uploadListener, signedUrlResult)
                            )
                        }
                    }
                } else {
                    AppUtils.showSnackBar(eventFragment.requireActivity(), response.error?.message!!,
                        eventFragment.requireActivity()?.window?.decorView as ViewGroup, 3000, true)
                }
            }
        }
    }

}
