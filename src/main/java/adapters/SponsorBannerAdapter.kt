/*
 * Loads each sponsor ad's image into its banner with Glide and hands the banner's tap to
 * ClickDispatcher with the holder and the ad. Each holder keeps its adapter as owner, so code
 * given only the holder can reach the adapter's activity and context.
 */
package adapters

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import bindings.SponsorBannerBinding
import com.bumptech.glide.Glide
import app.dispatch.ClickDispatcher
import com.torritra.bdc2023.R
import com.torritra.models.statecall.SponsorAdsMain

/** A section's sponsor ads; a banner opens its link or its booth. */
class SponsorBannerAdapter(
    val activity: Activity?,
    val context: Context,
    val sponsorAds: ArrayList<SponsorAdsMain?>
) : RecyclerView.Adapter<SponsorBannerAdapter.BannerHolder>() {

    /**
     * binding is nullable in the type but is dereferenced at construction, so a null binding
     * throws there.
     */
    class BannerHolder(val binding: SponsorBannerBinding?, val owner: SponsorBannerAdapter) : RecyclerView.ViewHolder(binding!!.getRoot())

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        BannerHolder(SponsorBannerBinding(LayoutInflater.from(context).inflate(R.layout.item_sponsor_banner, parent, false)), this)

    override fun getItemCount() = sponsorAds.size

    override fun onBindViewHolder(holder: BannerHolder, position: Int) {
        val ad = sponsorAds[position] ?: return
        val banner = holder.binding!!.sponsorBanner
        if (!ad.imageUrl.isNullOrEmpty()) Glide.with(context).load(ad.imageUrl).into(banner)
        // Set on every bind so that a recycled banner does not keep the disabled state left by an
        // earlier tap.
        banner.isEnabled = true
        banner.setOnClickListener(ClickDispatcher(holder, ad))
    }
}
