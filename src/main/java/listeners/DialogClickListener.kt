/*
 * Callbacks for a dialog's positive and negative buttons.
 */
package listeners

interface DialogClickListener {
    fun onPositiveButtonClick()
    fun onNegativeButtonClick()
}
