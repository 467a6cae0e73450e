/*
 * Collects the event list screen's views by id at construction: the header, a progress bar, four
 * filter chips, the pull-to-refresh container, and a scroll view with two lists. Nothing is bound
 * by expression, so callers set text, visibility and adapters on the fields themselves.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.chip.Chip;
import com.torritra.bdc2023.R;

/** Binding of res/layout/activity_event_list.xml. */
public class ActivityEventListBinding extends ViewDataBinding {
    @NonNull public final ImageView imgLogo;
    @NonNull public final TextView toolBarTitle;
    @NonNull public final ProgressBar eventListProgressBar;
    @NonNull public final Chip chipAll;
    @NonNull public final Chip chipOngoing;
    @NonNull public final Chip chipUpcoming;
    @NonNull public final Chip chipPast;
    @NonNull public final SwipeRefreshLayout swipeRefresh;
    @NonNull public final NestedScrollView scrollView;
    @NonNull public final RecyclerView eventsList;
    @NonNull public final RecyclerView allEventsList;

    public ActivityEventListBinding(@NonNull View root) {
        super(null, root, 0);
        imgLogo = root.findViewById(R.id.imgLogo);
        toolBarTitle = root.findViewById(R.id.toolBarTitle);
        eventListProgressBar = root.findViewById(R.id.eventListProgressBar);
        // The chips are looked up one by one, and this class ties no selection state between them.
        chipAll = root.findViewById(R.id.chipAll);
        chipOngoing = root.findViewById(R.id.chipOngoing);
        chipUpcoming = root.findViewById(R.id.chipUpcoming);
        chipPast = root.findViewById(R.id.chipPast);
        swipeRefresh = root.findViewById(R.id.swipeRefresh);
        scrollView = root.findViewById(R.id.scrollView);
        // eventsList and allEventsList are two distinct RecyclerViews with their own ids, so each
        // keeps its own adapter.
        eventsList = root.findViewById(R.id.eventsList);
        allEventsList = root.findViewById(R.id.allEventsList);
    }

    @Override
    protected void executeBindings() {
    }
}
