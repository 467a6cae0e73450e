/*
 * Lays out sessions as fixed-width item_session_result cards that show each title. Each card's
 * taps go to a ClickDispatcher built from this adapter and the holder. getActivityContext hands
 * back the context given to the constructor.
 */
package app.attendee

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import bindings.ResultItemBinding
import app.dispatch.ClickDispatcher
import com.torritra.bdc2023.R
import com.torritra.models.session.ResultsItem
import com.torritra.ui.activity.session.SessionDetailActivity

/** The sessions that come next, side by side at 3/4 of the screen's width each; a row asks for feedback. */
class SessionResultsAdapter(
    val sessions: List<ResultsItem>?,
    private val activity: SessionDetailActivity,
    private val context: Context,
    private val width: Int
) : RecyclerView.Adapter<SessionResultsAdapter.ResultHolder>() {

    class ResultHolder(val binding: ResultItemBinding?) : RecyclerView.ViewHolder(binding!!.getRoot())

    fun getActivityContext(): Context = context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ResultHolder(ResultItemBinding(LayoutInflater.from(context).inflate(R.layout.item_session_result, parent, false).apply {
            // width is the width the caller passes in, and integer math takes three quarters of
            // it, e.g. 1080 gives 810 px per card.
            layoutParams = layoutParams.apply { this.width = this@SessionResultsAdapter.width * 3 / 4 }
        }))

    /**
     * A null list counts as empty, so onBindViewHolder never runs and its sessions!! is never
     * reached without a list.
     */
    override fun getItemCount() = sessions.orEmpty().size

    override fun onBindViewHolder(holder: ResultHolder, position: Int) {
        val binding = holder.binding!!
        binding.resultText.text = sessions!![position].title
        // Recycled holders keep their last enabled state, so every bind enables the card again.
        binding.itemContainer.isEnabled = true
        binding.itemContainer.setOnClickListener(ClickDispatcher(this, holder))
    }
}
