/*
 * Looks up the report sheet's three views by id once, in the constructor, and keeps them in final
 * fields. No variables are bound, so executeBindings has nothing to do.
 */
package app.ui.sessions;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.torritra.bdc2023.R;

/** Binding of res/layout/report_options.xml. */
public class ReportOptionsBinding extends ViewDataBinding {
    @NonNull public final View relNotch;
    @NonNull public final RecyclerView reasonsRecyclerView;
    @NonNull public final Button reportButton;

    public ReportOptionsBinding(@NonNull View root) {
        // No binding component and zero observed local fields, since nothing is bound.
        super(null, root, 0);
        relNotch = root.findViewById(R.id.relNotch);
        reasonsRecyclerView = root.findViewById(R.id.reasonsRecyclerView);
        reportButton = root.findViewById(R.id.reportButton);
    }

    @Override
    protected void executeBindings() {
    }
}
