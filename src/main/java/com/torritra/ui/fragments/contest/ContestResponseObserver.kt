package com.torritra.ui.fragments.contest

import android.view.ViewGroup
import androidx.lifecycle.Observer
import app.common.ui.AppUtils
import com.torritra.bdc2023.R
import com.torritra.models.common.CommonResponse
import com.torritra.ui.activity.ContestNavigationActivity
import repository.CreateContestRepository.ResponseState

/** A posted response: once taken, the form closes and the contest's entries load again; else the app's message. */
class ContestResponseObserver(private val fragment: PostContestFragment) : Observer<ResponseState> {
    override fun onChanged(value: ResponseState) {
        when (value) {
            is ResponseState.Loading -> {}
            is ResponseState.Loaded -> posted(fragment, value.response)
            is ResponseState.Failure -> posted(fragment, CommonResponse(null, null))
        }
    }
}

/** The contest's answer to a post: on success the form closes and the entries reload; otherwise its message shows. */
fun posted(fragment: PostContestFragment, response: CommonResponse<Any>) {
    val activity = fragment.activity as? ContestNavigationActivity ?: return
    val message = if (response.success != null) activity.getString(R.string.ENTRY_POSTED)
    else response.error?.message ?: activity.getString(R.string.SOMETHING_WENT_WRONG)
    AppUtils.showMessage(activity, message, activity.window.decorView as ViewGroup, 3000, response.success == null)
    if (response.success != null) {
        activity.navigator?.popFragment(true)
        activity.loadContest()
    }
}
