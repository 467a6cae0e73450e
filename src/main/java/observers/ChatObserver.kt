package observers

import androidx.lifecycle.Observer
import com.torritra.ui.activity.session.SessionDetailActivity

/** Chat answers of the session screen; kind 7: the pinned message was unpinned. */
class ChatObserver(private val activity: SessionDetailActivity, private val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        if (kind == 7) activity.pinnedMessage = null
    }
}
