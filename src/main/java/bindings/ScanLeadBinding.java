/*
 * Gives the lead-scanning screen its barcode scanner view, the user's own QR image, the lead list
 * and emptyView, each found by id under the root.
 */
package bindings;

import android.view.View;
import android.widget.ImageView;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.torritra.bdc2023.R;

/** Binding of res/layout/activity_scan_lead.xml. */
public class ScanLeadBinding extends ViewDataBinding {
    @NonNull public final DecoratedBarcodeView scannerView;
    @NonNull public final ImageView myQrCode;
    @NonNull public final RecyclerView leadList;
    @NonNull public final View emptyView;

    /**
     * The scanner view is only looked up here; nothing in this class starts, pauses or configures
     * it.
     */
    public ScanLeadBinding(@NonNull View root) {
        super(null, root, 0);
        scannerView = root.findViewById(R.id.scannerView);
        myQrCode = root.findViewById(R.id.myQrCode);
        leadList = root.findViewById(R.id.leadList);
        emptyView = root.findViewById(R.id.emptyView);
    }

    @Override
    protected void executeBindings() {
    }
}
