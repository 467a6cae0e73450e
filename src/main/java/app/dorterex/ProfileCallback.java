package app.dorterex;

/**
 * Single-method callback that receives the BoothDetailFragment whose profile changed.
 */
public interface ProfileCallback {
    void onProfileChanged(BoothDetailFragment fragment);
}
