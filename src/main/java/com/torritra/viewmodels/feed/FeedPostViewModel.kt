/*
 * Creates a feed post: post wraps the FeedPostRequest in Payload and Request, calls createFeed,
 * and lets the answer extension route the result into created using disposables.
 */
package com.torritra.viewmodels.feed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.torritra.models.common.CommonResponse
import com.torritra.models.common.Payload
import com.torritra.models.common.Request
import com.torritra.models.feeds.FeedPostRequest
import com.torritra.models.feeds.FeedsItem
import com.torritra.network.ApiClient
import com.torritra.viewmodels.answer
import io.reactivex.disposables.CompositeDisposable
import repository.BottomSheetStateListener

class FeedPostViewModel : ViewModel() {
    @JvmField
    val repository = BottomSheetStateListener()

    @JvmField
    val disposables = CompositeDisposable()

    @JvmField
    val urlPreview = MutableLiveData<BottomSheetStateListener.State>()

    @JvmField
    val created = MutableLiveData<CommonResponse<FeedsItem>>()

    /** Posts to the feed. */
    fun post(request: FeedPostRequest) = disposables.answer(ApiClient.api.createFeed(Request(Payload(request))), created)

    /**
     * Clearing disposables ends any pending post subscription when the ViewModel is discarded.
     */
    override fun onCleared() {
        disposables.clear()
    }
}
