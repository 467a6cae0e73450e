package callbacks

import com.torritra.models.survey.OptionItem

/** A single-choice option was picked; previousOptionId is the one picked before, if any. */
interface OptionSelectionCallback {
    fun onOptionSelected(option: OptionItem, previousOptionId: String?)
}
