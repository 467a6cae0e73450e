package app.ui.sessions

import android.view.View
import com.torritra.models.dorteRex.ProductFilesModel

/**
 * Stateless object, so one shared instance serves every product-file click.
 */
object ProductFileClickHandler : (ProductFilesModel, View?) -> Unit {

    override fun invoke(productFiles: ProductFilesModel, productView: View?) {
        // Clicks on product files trigger no action
    }

}
