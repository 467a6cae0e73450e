package bottomsheet;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.torritra.bdc2023.R;

import databinding.LayoutBottomSheetBinding;

/**
 * A paged list in a bottom sheet; CallbackDispatcher (kind 1) asks for the next page at the end of
 * its scroll view. Its list content is not part of this build yet.
 */
public class BottomSheetScreen extends BottomSheetDialogFragment {
    public boolean isLastPage;
    public boolean isLoading;
    public int currentPage = 1;
    public Context context;
    public LayoutBottomSheetBinding layoutBottomSheetBinding;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = requireContext();
        layoutBottomSheetBinding = new LayoutBottomSheetBinding(inflater.inflate(R.layout.layout_bottom_sheet, container, false));
        return layoutBottomSheetBinding.getRoot();
    }
}
