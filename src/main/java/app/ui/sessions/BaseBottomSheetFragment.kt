package app.ui.sessions

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** A bottom sheet of the app, known by its tag. */
open class BaseBottomSheetFragment(val sheetTag: String) : BottomSheetDialogFragment()
