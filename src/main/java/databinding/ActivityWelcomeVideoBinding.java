/*
 * Finds the welcome video screen's container, WebView and SeekBar once, when constructed. The
 * SeekBar is a separate field, and nothing here ties its position to the WebView's content.
 */
package databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.torritra.bdc2023.R;

/** Binding of res/layout/activity_welcome_video.xml. */
public class ActivityWelcomeVideoBinding extends ViewDataBinding {
    @NonNull public final View videoContainer;
    @NonNull public final WebView webView;
    @NonNull public final SeekBar seekBar;

    public ActivityWelcomeVideoBinding(@NonNull View root) {
        super(null, root, 0);
        videoContainer = root.findViewById(R.id.videoContainer);
        webView = root.findViewById(R.id.webView);
        seekBar = root.findViewById(R.id.seekBar);
    }

    @Override
    protected void executeBindings() {
    }
}
