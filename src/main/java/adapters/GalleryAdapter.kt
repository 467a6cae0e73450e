/*
 * Shows image file paths as rows that display only the file name, and builds that list from the
 * media store. devicePictures queries the external images collection for the DATA column, sorted
 * by DATE_ADDED descending, and wraps each path in a GalleryPicture. The adapter then binds each
 * picture's path and hands the row's tap to ClickDispatcher with the picture and this adapter.
 */
package adapters

import android.content.Context
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dispatch.ClickDispatcher
import com.torritra.bdc2023.R
import com.torritra.models.GalleryPicture

/** The device's pictures to attach; a tapped one goes to the screen that is picking (context). */
class GalleryAdapter(
    val pictures: ArrayList<GalleryPicture>,
    val context: Context
) : RecyclerView.Adapter<GalleryAdapter.PictureHolder>() {

    class PictureHolder(view: View) : RecyclerView.ViewHolder(view) {
        val path: TextView = view.findViewById(R.id.rowText)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        PictureHolder(LayoutInflater.from(context).inflate(R.layout.item_list_row, parent, false))

    override fun getItemCount() = pictures.size

    override fun onBindViewHolder(holder: PictureHolder, position: Int) {
        val picture = pictures[position]
        // Only the part after the last slash is shown, so "/storage/DCIM/a.jpg" shows as "a.jpg";
        // a path with no slash is shown whole.
        holder.path.text = picture.path.substringAfterLast('/')
        holder.itemView.setOnClickListener(ClickDispatcher(picture, this))
    }

    companion object {
        /** The device's pictures, newest first. */
        fun devicePictures(context: Context): ArrayList<GalleryPicture> {
            val pictures = ArrayList<GalleryPicture>()
            // DATA is the only projected column, so getString(0) reads it. A null cursor skips the
            // loop and an empty list is returned, and use closes the cursor after the loop.
            context.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.MediaColumns.DATA), null, null,
                MediaStore.MediaColumns.DATE_ADDED + " DESC")?.use { cursor ->
                while (cursor.moveToNext()) pictures.add(GalleryPicture(cursor.getString(0)))
            }
            return pictures
        }
    }
}
