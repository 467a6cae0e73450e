package adapters

import android.view.View
import android.widget.PopupWindow

/** A choice of a message's options popup: code 0 closes it, 1 and 2 delete the message. */
class ChatOptionClickListener(
    private val adapter: ChatAdapter,
    private val holder: ChatAdapter.ChatHolder,
    private val window: PopupWindow,
    private val code: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        window.dismiss()
        if (code != 0) adapter.removeMessage(holder)
    }
}
