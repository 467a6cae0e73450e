package com.torritra.models.survey

/** An option of a choice question. */
class OptionItem(var optionId: String? = null, var name: String? = null, var isSelected: Boolean = false)
