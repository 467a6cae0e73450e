/*
 * Two RecyclerView adapters list a booth's images and videos as one-line text rows, both using the
 * item_list_row layout. Each row shows the item's title, or its URL when the title is null. A tap
 * hands that URL to hostActivity. Images go out as an ACTION_VIEW intent; videos go to
 * FullVideoActivity under the "videoUrl" extra. activity is used only to inflate rows, and each
 * list is read in place by position.
 */
package app.dorterex

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torritra.bdc2023.R
import com.torritra.models.dorteRex.ProductImagesModel
import com.torritra.models.dorteRex.ProductVideoModel
import com.torritra.ui.activity.FullVideoActivity

/** A booth's images; an image opens in the browser. */
class ExhibitorImagesAdapter(
    val images: ArrayList<ProductImagesModel>,
    val activity: Activity,
    val hostActivity: Activity,
    val boothId: Int,
    val boothName: String
) : RecyclerView.Adapter<ExhibitorImagesAdapter.ImageHolder>() {

    class ImageHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.rowText)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ImageHolder(LayoutInflater.from(activity).inflate(R.layout.item_list_row, parent, false))

    override fun getItemCount() = images.size

    override fun onBindViewHolder(holder: ImageHolder, position: Int) {
        val image = images[position]
        // A null title shows the image URL instead. When both are null, the TextView is set to
        // null and the row appears empty.
        holder.title.text = image.title ?: image.image
        holder.itemView.setOnClickListener {
            // A row with no image URL does nothing on tap. Otherwise the parsed URL goes to
            // whichever app handles ACTION_VIEW for it.
            image.image?.let { hostActivity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it))) }
        }
    }
}

/** A booth's videos; a video plays full screen. */
class ExhibitorVideosAdapter(
    val videos: ArrayList<ProductVideoModel>,
    val activity: Activity,
    val hostActivity: Activity,
    val boothName: String?,
    val boothId: Int
) : RecyclerView.Adapter<ExhibitorVideosAdapter.VideoHolder>() {

    class VideoHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.rowText)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        VideoHolder(LayoutInflater.from(activity).inflate(R.layout.item_list_row, parent, false))

    override fun getItemCount() = videos.size

    override fun onBindViewHolder(holder: VideoHolder, position: Int) {
        val video = videos[position]
        holder.title.text = video.title ?: video.link
        holder.itemView.setOnClickListener {
            // The link reaches FullVideoActivity as the "videoUrl" extra. A null link makes the
            // tap do nothing.
            video.link?.let { hostActivity.startActivity(Intent(hostActivity, FullVideoActivity::class.java).putExtra("videoUrl", it)) }
        }
    }
}
