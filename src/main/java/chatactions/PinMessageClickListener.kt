package chatactions

import adapters.ChatAdapter
import android.view.View
import android.widget.PopupWindow

/** The pin choice of a message's options popup: pins or unpins it (action) in the chat. */
class PinMessageClickListener(
    private val holder: ChatAdapter.ChatHolder,
    private val adapter: ChatAdapter,
    private val action: String,
    private val window: PopupWindow
) : View.OnClickListener {
    override fun onClick(v: View?) {
        window.dismiss()
        val item = adapter.messages.getOrNull(holder.absoluteAdapterPosition) ?: return
        adapter.fragment?.pinMessage(item, action)
    }
}
