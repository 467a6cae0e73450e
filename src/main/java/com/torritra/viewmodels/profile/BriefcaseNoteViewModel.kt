package com.torritra.viewmodels.profile

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.torritra.models.error.Error
import com.torritra.models.profile.BriefcaseNoteResponse

/** The briefcase's note (ViewModelResultConsumer kind 0). */
class BriefcaseNoteViewModel : ViewModel() {
    @JvmField
    val loading = MutableLiveData<Boolean>()

    @JvmField
    val briefcaseNote = MutableLiveData<BriefcaseNoteResponse?>()

    @JvmField
    val error = MutableLiveData<Error>()
}
