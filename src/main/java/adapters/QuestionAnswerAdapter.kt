/*
 * Keeps answers as strings, where an empty string means not yet saved. An empty entry shows the
 * editor and a non-empty one shows read-only text. Submitting writes the trimmed input back into
 * the list and rebinds the row, which switches it to read-only unless the trimmed text is empty.
 * Taps on the saved text go to ClickDispatcher with the holder and this adapter.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import bindings.AnswerItemBinding
import app.dispatch.ClickDispatcher
import com.torritra.bdc2023.R

/** Text answers of a question, each typed and saved in place; tapping a saved answer opens it for editing. */
class QuestionAnswerAdapter(
    val answers: ArrayList<String>,
    val context: Context
) : RecyclerView.Adapter<QuestionAnswerAdapter.AnswerHolder>() {

    class AnswerHolder(val binding: AnswerItemBinding?) : RecyclerView.ViewHolder(binding!!.getRoot())

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        AnswerHolder(AnswerItemBinding(LayoutInflater.from(context).inflate(R.layout.item_answer, parent, false)))

    override fun getItemCount() = answers.size

    override fun onBindViewHolder(holder: AnswerHolder, position: Int) {
        val binding = holder.binding!!
        // For example, "" shows editLayout and hides answerLayout, and "yes" does the reverse.
        val saved = answers[position].isNotEmpty()
        binding.answerText.text = answers[position]
        binding.answerLayout.visibility = if (saved) View.VISIBLE else View.GONE
        binding.editLayout.visibility = if (saved) View.GONE else View.VISIBLE
        binding.submitButton.text = context.getString(R.string.SUBMIT)
        binding.answerLayout.setOnClickListener(ClickDispatcher(holder, this))
        binding.submitButton.setOnClickListener {
            // The position is read at click time, so the right entry is written after rows shift.
            // Input "  hi " stores "hi", while input of only spaces stores "" and the editor stays
            // open.
            answers[holder.bindingAdapterPosition] = binding.answerInput.text.toString().trim()
            notifyItemChanged(holder.bindingAdapterPosition)
        }
    }
}
