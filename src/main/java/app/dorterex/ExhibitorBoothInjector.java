package app.dorterex;

/**
 * Injection entry point, reached through the component returned by HiltFragmentBase.f().
 */
public interface ExhibitorBoothInjector {
    void injectExhibitorBooth(ExhibitorBoothFragment fragment);
}
