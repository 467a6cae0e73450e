package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import bindings.AnswerItemBinding
import com.google.android.exoplayer2.ui.ClickDispatcher
import com.torritra.bdc2023.R

/** Text answers of a question; tapping an answer opens it for editing. */
class QuestionAnswerAdapter(
    val answers: ArrayList<String>,
    val context: Context
) : RecyclerView.Adapter<QuestionAnswerAdapter.AnswerHolder>() {

    class AnswerHolder(val binding: AnswerItemBinding?) : RecyclerView.ViewHolder(binding!!.getRoot())

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        AnswerHolder(AnswerItemBinding(LayoutInflater.from(context).inflate(R.layout.item_answer, parent, false)))

    override fun getItemCount() = answers.size

    override fun onBindViewHolder(holder: AnswerHolder, position: Int) {
        holder.binding!!.answerText.text = answers[position]
        holder.binding.answerLayout.setOnClickListener(ClickDispatcher(holder, this))
    }
}
