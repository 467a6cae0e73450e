package com.torritra.ui.fragments.contest

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import adapters.GalleryAdapter
import app.ui.callbacks.ContestClickListener
import bindings.PostContestBinding
import com.torritra.bdc2023.R
import com.torritra.enumeration.FeedType
import com.torritra.models.contest.ContestListItem
import com.torritra.ui.activity.ContestNavigationActivity
import com.torritra.viewmodels.contest.CreateContestViewModel
import contestfragments.MediaUploadFragment

/**
 * The form to take part in a contest: a response to a topic, or an entry (text, or a picture from
 * the gallery uploaded first); posting and going back run through ContestClickListener.
 */
class PostContestFragment : MediaUploadFragment() {
    var binding: PostContestBinding? = null

    /** The contest (its type, the topic's feedId, what its entries carry). */
    var contestDetail: ContestListItem? = null
    val contestItem get() = contestDetail
    val contestType get() = contestDetail?.contestType ?: ""
    val feedType get() = contestDetail?.feedType ?: FeedType.DISCUSSION.toString()

    fun createViewModel() = ViewModelProvider(this)[CreateContestViewModel::class.java]

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = PostContestBinding(inflater.inflate(R.layout.fragment_post_contest, container, false))
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val activity = requireActivity() as ContestNavigationActivity
        contestDetail = activity.selectedContest
        val binding = binding ?: return
        binding.postButton.setOnClickListener(ContestClickListener(activity, 1))
        binding.cancelButton.setOnClickListener(ContestClickListener(activity, 0))
        if (feedType != FeedType.DISCUSSION.toString()) {
            binding.galleryList.layoutManager = LinearLayoutManager(activity)
            binding.galleryList.adapter = GalleryAdapter(GalleryAdapter.devicePictures(activity), activity)
            observeUploads(binding.pickedView)
        }
    }
}
