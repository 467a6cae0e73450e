package adapters

import android.view.View
import android.widget.PopupWindow
import kotlin.jvm.internal.Ref.ObjectRef

/** A choice of the delete-only popup, which it reaches through a ref: code 0 closes it, 1 deletes the message. */
class ChatDeleteClickListener(
    private val adapter: ChatAdapter,
    private val holder: ChatAdapter.ChatHolder,
    private val window: ObjectRef<PopupWindow>,
    private val code: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        window.element?.dismiss()
        if (code != 0) adapter.removeMessage(holder)
    }
}
