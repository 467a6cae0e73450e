/*
 * Handles a contest screen button chosen by value: 0 pops the current fragment, and any other
 * value logs a post action, submits the form when the top fragment is a PostContestFragment, then
 * hides the soft keyboard. RESPONSE contests post a trimmed comment against the contest's feed id,
 * while other types post an entry whose media fields follow the feed type. Each post runs the view
 * model's API call on an IO thread and passes Loading, then the mapped result or mapped error, to
 * a consumer on the main thread.
 */
package app.ui.callbacks

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.torritra.analytics.AnalyticsEnum
import com.torritra.enumeration.ContestType
import com.torritra.enumeration.FeedType
import com.torritra.models.common.Payload
import com.torritra.models.common.Request
import com.torritra.models.contest.ContestRequest
import com.torritra.models.contest.ResponseContestItem
import com.torritra.ui.activity.ContestNavigationActivity
import com.torritra.ui.fragments.contest.ContestResponseObserver
import com.torritra.ui.fragments.contest.PostContestFragment
import org.json.JSONObject
import app.support.ContestErrorMapper
import app.support.ContestMapper
import app.support.ContestResponseErrorMapper
import app.support.ContestResponseMapper
import entry.ContestResultConsumer
import repository.CreateContestRepository
import response.ResponseResultConsumer
import rxutil.RxHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.operators.observable.ObservableMap
import io.reactivex.internal.operators.observable.ObservableOnErrorReturn
import io.reactivex.schedulers.Schedulers
import tracking.AnalyticsEvent

/**
 * Click handler for the buttons of [activity]
 * [value] - selects the handled button
 */
class ContestClickListener(
    val activity: ContestNavigationActivity,
    val value: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Only value 0 is special; every other value, negatives included, takes the post path.
        when (value) {
            0 -> {
                activity.navigator?.popFragment(true)
            }
            else -> {
                //analytics
                val bundle = Bundle()
                // Analytics run before the fragment check, so any non-zero click is tracked as a
                // post even when nothing is sent because the top fragment is not a
                // PostContestFragment.
                val properties = JSONObject()
                properties.put("action", "post")
                // JSONObject.put with a null value drops the key, so with no selected contest the
                // id and name are left out.
                properties.put("contest id", activity.selectedContest?.id)
                properties.put("contest name", activity.selectedContest?.contestName)
                // Maps the stored type to the tracked label, so RESPONSE is reported as topic; a
                // null or unknown type adds no contest type key.
                when (activity.selectedContest?.contestType) {
                    "ENTRY" -> properties.put("contest type", "entry")
                    "RESPONSE" -> properties.put("contest type", "topic")
                    "QUIZ" -> properties.put("contest type", "quiz")
                }
                // Sends the event in the AMPLITUDE mode with the properties above and an empty
                // bundle.
                AnalyticsEvent(16).track(
                    mode = AnalyticsEnum.AnalyticsModeEnum.AMPLITUDE.toString(),
                    type = "contest action",
                    className = "ContestNavigationActivity",
                    properties = properties,
                    eventBundle = bundle,
                    activity = activity
                )

                //On Post button click listener
                if (activity.navigator?.currentFragment() is PostContestFragment) {
                    // Inside this block, unqualified names such as contestType, binding and
                    // createViewModel resolve to the fragment.
                    with(activity.navigator?.currentFragment() as PostContestFragment) {
                        // Case-sensitive match; any other type, null included, is posted as an
                        // entry in the else branch.
                        if (contestType.equals(ContestType.RESPONSE.toString())) {
                            val item = ResponseContestItem().apply {
                                feedId = contestDetail?.feedId
                                comment = binding?.commentEditText?.text.toString().trim()
                            }
                            val request = Request(Payload(item))
                            val viewModel = createViewModel()
                            // Loading is emitted first, then the mapped server reply; a failed
                            // call becomes a value through the error mapper instead of reaching
                            // the consumer as an error, and the consumer runs on the main thread
                            // while the call runs on an IO thread.
                            RxHelper.addTo(
                                ObservableOnErrorReturn(
                                    ObservableMap(
                                        viewModel.repository.apiService.postContestResponse(request).toObservable(),
                                        ContestResponseMapper
                                    ),
                                    ContestResponseErrorMapper
                                ).startWith(CreateContestRepository.ResponseState.Loading)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(ResponseResultConsumer(viewModel)),
                                viewModel.disposables
                            )

                            //Entry result callback
                            // Observed once: a later click's result reaches the same observer.
                            if (!createViewModel().responseResult.hasObservers())
                                // The observer is registered against viewLifecycleOwner, tying it
                                // to the fragment's view rather than to the fragment instance.
                                createViewModel()
                                    .responseResult
                                    .observe(viewLifecycleOwner, ContestResponseObserver(this))
                        } else {
                            val request = ContestRequest().apply {
                                contestId = contestItem?.id
                                info = binding?.commentEditText?.text.toString().trim()
                                // this@with names the fragment; a bare feedType inside apply would
                                // read the request's own field.
                                feedType = this@with.feedType
                                // Discussion posts, matched ignoring case, carry only text, so no
                                // size or media fields are set.
                                if (!this@with.feedType.equals(FeedType.DISCUSSION.toString(), true)) {
                                    // Width and height both come from the single imageSize value,
                                    // sent as strings.
                                    imageWidth = imageSize.toString()
                                    imageHeight = imageSize.toString()
                                    // Videos send mediaPath as the video plus the fragment's
                                    // imageUrl with subtype NATIVE; any other non-discussion type
                                    // sends mediaPath as the image file name.
                                    if (this@with.feedType.equals(FeedType.VIDEO.toString(), true)) {
                                        video = this@with.mediaPath
                                        imageUrl = this@with.imageUrl
                                        videoSubType = "NATIVE"
                                    } else {
                                        imageFileName = this@with.mediaPath
                                    }
                                }
                            }
                            val contestRequest = Request(Payload(request))
                            val viewModel = createViewModel()
                            // Same pipeline as the response branch, but with the contest mappers
                            // and ContestState.Loading as the first emission.
                            RxHelper.addTo(
                                ObservableOnErrorReturn(
                                    ObservableMap(
                                        viewModel.repository.apiService.postContestEntry(contestRequest).toObservable(),
                                        ContestMapper
                                    ),
                                    ContestErrorMapper
                                ).startWith(CreateContestRepository.ContestState.Loading)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(ContestResultConsumer(viewModel)),
                                viewModel.disposables
                            )
                            //Entry result callback
                            // Observed once: a later click's result reaches the same observer.
                            if (!createViewModel().contestResult.hasObservers())
                                createViewModel()
                                    .contestResult
                                    .observe(viewLifecycleOwner, ContestResultObserver(this))
                        }
                    }

                }
                //force close keyboard
                (v!!.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                    v.windowToken,
                    0
                )
            }
        }
    }

}
