package bindings;

import android.view.View;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.torritra.bdc2023.R;

/** Binding of res/layout/activity_scan_lead.xml. */
public class ScanLeadBinding extends ViewDataBinding {
    @NonNull public final DecoratedBarcodeView scannerView;

    public ScanLeadBinding(@NonNull View root) {
        super(null, root, 0);
        scannerView = root.findViewById(R.id.scannerView);
    }

    @Override
    protected void executeBindings() {
    }
}
