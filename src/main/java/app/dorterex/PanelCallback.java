package app.dorterex;

/**
 * Single-method callback that receives a BoothListFragment when a panel is selected.
 */
public interface PanelCallback {
    void onPanelSelected(BoothListFragment fragment);
}
