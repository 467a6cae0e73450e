/*
 * Holds a sponsor item's single banner image, found by id under the root. The superclass tracks no
 * fields and executeBindings has nothing to run.
 */
package bindings;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.torritra.bdc2023.R;

/** Binding of res/layout/item_sponsor_banner.xml. */
public class SponsorBannerBinding extends ViewDataBinding {
    @NonNull public final ImageView sponsorBanner;

    public SponsorBannerBinding(@NonNull View root) {
        super(null, root, 0);
        sponsorBanner = root.findViewById(R.id.sponsorBanner);
    }

    @Override
    protected void executeBindings() {
    }
}
