package textevents

/** A change of a text field's text. */
class TextChangeEvent(val text: CharSequence)
