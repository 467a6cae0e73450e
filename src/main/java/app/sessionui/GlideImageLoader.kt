/*
 * Starts a Glide request bound to the given context for a possibly null URL. Callers complete the
 * request themselves, for example with into().
 */
package app.sessionui

import android.content.Context
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder

object GlideImageLoader {
    @JvmStatic
    fun load(context: Context, url: String?): RequestBuilder<Drawable> = Glide.with(context).load(url)
}
