package app.dorterex;

/**
 * Injection entry point, reached through the component returned by HiltFragmentBase.generatedComponent().
 */
public interface ExhibitorBoothInjector {
    void injectExhibitorBooth(ExhibitorBoothFragment fragment);
}
