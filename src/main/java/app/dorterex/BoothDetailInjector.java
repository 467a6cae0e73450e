/*
 * Declares the call that injects dependencies into a booth detail fragment.
 */
package app.dorterex;

public interface BoothDetailInjector {
    void injectBoothDetail(BoothDetailFragment fragment);
}
