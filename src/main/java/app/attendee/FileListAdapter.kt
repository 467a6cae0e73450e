/*
 * Shows a booth's files, each with a name that opens the file in an online document viewer and an
 * action label that toggles between adding and removing. A tap on the action first reports the
 * current state to actionListener, then flips the file's isAdded flag and calls onChanged. The row
 * is not rebound here, so its label changes only when the caller refreshes the list. cameFrom,
 * owner and boothId are only stored here.
 */
package app.attendee

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.ui.AppUtils
import com.torritra.di.Store
import com.torritra.bdc2023.R
import com.torritra.models.dorteRex.ProductFilesModel

/**
 * A booth's files (cameFrom names the screen); a file opens in the document viewer, its action adds
 * it to the briefcase through actionListener. onChanged is told when the list changes.
 */
class FileListAdapter(
    val files: ArrayList<ProductFilesModel>,
    val activity: Activity,
    val context: Context,
    val cameFrom: String,
    val owner: Any?,
    val onChanged: () -> Unit,
    val actionListener: FileActionListener,
    val boothId: String
) : RecyclerView.Adapter<FileListAdapter.FileHolder>() {

    interface FileActionListener {
        fun onFileAction(action: String, filename: String, realFileName: String, position: Int)
    }

    class FileHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.rowText)
        val action: TextView = view.findViewById(R.id.rowAction)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        FileHolder(LayoutInflater.from(context).inflate(R.layout.item_list_row, parent, false))

    override fun getItemCount() = files.size

    override fun onBindViewHolder(holder: FileHolder, position: Int) {
        val file = files[position]
        // fileName is preferred; a null fileName falls back to realFileName.
        holder.name.text = file.fileName ?: file.realFileName
        holder.name.setOnClickListener {
            // realFileName is appended to Store.imageBaseUrl, and the result is passed as the
            // viewer's url parameter.
            AppUtils.openUrl(activity, "https://drive.google.com/viewerng/viewer?embedded=true&url=" + Store.imageBaseUrl + file.realFileName)
        }
        holder.action.visibility = View.VISIBLE
        holder.action.text = context.getString(if (file.isAdded) R.string.REMOVE else R.string.ADD_TO_BRIEFCASE)
        holder.action.setOnClickListener {
            // The action is chosen before the flip: a file that is added sends "REMOVE" and then
            // becomes not added. Null names are sent as empty strings, and the position is read at
            // tap time.
            actionListener.onFileAction(if (file.isAdded) "REMOVE" else "ADD", file.fileName ?: "", file.realFileName ?: "", holder.bindingAdapterPosition)
            file.isAdded = !file.isAdded
            onChanged()
        }
    }
}
