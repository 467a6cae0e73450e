/*
 * Finds the full-screen video views by id when constructed: a SurfaceView and a VideoView as two
 * separate playback targets, plus thumbnail and play-icon images. It evaluates no expressions, so
 * executeBindings has nothing to do.
 */
package databinding;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.torritra.bdc2023.R;

/** Binding of res/layout/activity_full_video.xml. */
public class ActivityFullVideoBinding extends ViewDataBinding {
    @NonNull public final SurfaceView playerSurface;
    @NonNull public final VideoView videoView;
    @NonNull public final ImageView thumbnailImage;
    @NonNull public final ImageView playIcon;

    public ActivityFullVideoBinding(@NonNull View root) {
        super(null, root, 0);
        playerSurface = root.findViewById(R.id.playerSurface);
        videoView = root.findViewById(R.id.videoView);
        thumbnailImage = root.findViewById(R.id.thumbnailImage);
        playIcon = root.findViewById(R.id.playIcon);
    }

    @Override
    protected void executeBindings() {
    }
}
