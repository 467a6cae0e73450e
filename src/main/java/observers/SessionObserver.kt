package observers

import android.widget.Toast
import androidx.lifecycle.Observer
import com.torritra.models.error.Error
import com.torritra.ui.activity.session.SessionDetailActivity

/** Errors of the session screen's requests; kind 5: a chat message change failed. */
class SessionObserver(private val activity: SessionDetailActivity, private val kind: Int) : Observer<Error?> {
    override fun onChanged(value: Error?) {
        if (kind == 5 && !value?.message.isNullOrEmpty()) Toast.makeText(activity, value?.message, Toast.LENGTH_SHORT).show()
    }
}
