package app.attendee

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import bindings.ResultItemBinding
import com.google.android.exoplayer2.ui.ClickDispatcher
import com.torritra.bdc2023.R
import com.torritra.models.session.AgendaInfo

/** Sessions the user attended; a row asks for feedback on it. */
class SessionResultsAdapter(
    val sessions: ArrayList<AgendaInfo>,
    private val context: Context
) : RecyclerView.Adapter<SessionResultsAdapter.ResultHolder>() {

    class ResultHolder(val binding: ResultItemBinding?) : RecyclerView.ViewHolder(binding!!.getRoot())

    fun getActivityContext(): Context = context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ResultHolder(ResultItemBinding(LayoutInflater.from(context).inflate(R.layout.item_session_result, parent, false)))

    override fun getItemCount() = sessions.size

    override fun onBindViewHolder(holder: ResultHolder, position: Int) {
        val binding = holder.binding!!
        binding.resultText.text = sessions[position].title
        binding.itemContainer.isEnabled = true
        binding.itemContainer.setOnClickListener(ClickDispatcher(this, holder))
    }
}
