package app.dorterex

import android.view.View
import com.torritra.models.dorteRex.ProductFilesModel

class ProductFilesClickHandler: (ProductFilesModel, View) -> Unit {
    override fun invoke(productFilesModel: ProductFilesModel, view: View) {
        // Clicks on product files trigger no action here
    }

    /**
     * Holds no state, so one shared instance can serve every caller.
     */
    companion object {
        val instance = ProductFilesClickHandler()
    }
}
