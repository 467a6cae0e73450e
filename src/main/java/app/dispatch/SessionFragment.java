package app.dispatch;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.torritra.bdc2023.R;

import databinding.LayoutBottomSheetBinding;

/**
 * The event's paged session list; CallbackDispatcher (kind 0) asks for the next page at the end of
 * its scroll view. The agenda's tabs (SessionFilterFragment) fill it.
 */
public class SessionFragment extends Fragment {
    public boolean isLastPage;
    public boolean isLoading;
    public int currentPage = 1;
    public Context context;
    private LayoutBottomSheetBinding binding;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = requireContext();
        binding = new LayoutBottomSheetBinding(inflater.inflate(R.layout.fragment_session_page, container, false));
        return binding.getRoot();
    }

    /** The next page is due: its page number moves on, loading ends and the progress row hides. */
    public void loadNextPage() {
        currentPage++;
        isLoading = false;
        binding.loadMoreProgress.setVisibility(View.GONE);
    }

    public LayoutBottomSheetBinding getBinding() {
        return binding;
    }
}
