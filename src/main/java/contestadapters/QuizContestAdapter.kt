/*
 * Binds each quiz answer to a row that shows the participant's name and points, inflated with the
 * activity as context. A row's click goes to a ClickDispatcher built from the answer and this
 * adapter. The answers list belongs to the caller and is read again on every bind.
 */
package contestadapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.dispatch.ClickDispatcher
import com.torritra.bdc2023.R
import com.torritra.models.contest.QuizContestItem

/** A quiz's participants and points; a participant opens their profile. */
class QuizContestAdapter(
    val answers: ArrayList<QuizContestItem>,
    val activity: FragmentActivity
) : RecyclerView.Adapter<QuizContestAdapter.QuizHolder>() {

    class QuizHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.rowText)
        val points: TextView = view.findViewById(R.id.rowAction)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        QuizHolder(LayoutInflater.from(activity).inflate(R.layout.item_list_row, parent, false))

    override fun getItemCount() = answers.size

    override fun onBindViewHolder(holder: QuizHolder, position: Int) {
        val item = answers[position]
        // Null name parts are dropped before joining, so a first name "Ann" with a null last name
        // gives "Ann" with no trailing space, and two nulls give an empty name.
        holder.name.text = listOfNotNull(item.user.firstName, item.user.lastName).joinToString(" ")
        // Visibility is set on every bind, so the points stay shown whatever state a recycled row
        // had before.
        holder.points.visibility = View.VISIBLE
        holder.points.text = item.points
        holder.itemView.setOnClickListener(ClickDispatcher(item, this))
    }
}
