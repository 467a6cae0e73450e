/*
 * Finds the contest screen's views by id once, in the constructor, and exposes them as final
 * fields for screen code to fill. Entries and participants are two separate RecyclerViews, and
 * each needs its own adapter.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.torritra.bdc2023.R;

/** Binding of res/layout/activity_contest_navigation.xml. */
public class ActivityContestNavigationBinding extends ViewDataBinding {
    @NonNull public final Button backButton;
    @NonNull public final TextView contestTitle;
    @NonNull public final TextView contestDescription;
    @NonNull public final Button takePartButton;
    @NonNull public final RecyclerView entriesList;
    @NonNull public final RecyclerView participantsList;
    @NonNull public final View emptyView;

    public ActivityContestNavigationBinding(@NonNull View root) {
        // The ViewDataBinding base gets no binding component, the root view and zero observed
        // fields, since this class has no expressions to track.
        super(null, root, 0);
        backButton = root.findViewById(R.id.backButton);
        contestTitle = root.findViewById(R.id.contestTitle);
        contestDescription = root.findViewById(R.id.contestDescription);
        takePartButton = root.findViewById(R.id.takePartButton);
        entriesList = root.findViewById(R.id.entriesList);
        participantsList = root.findViewById(R.id.participantsList);
        emptyView = root.findViewById(R.id.emptyView);
    }

    @Override
    protected void executeBindings() {
    }
}
