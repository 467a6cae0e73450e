package com.torritra.ui.fragments.mySchedule

import androidx.fragment.app.Fragment

/** The user's schedule and meetings. Its content is not part of this build yet. */
class MyScheduleViewPagerFragment : Fragment()
