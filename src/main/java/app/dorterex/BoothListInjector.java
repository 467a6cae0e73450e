/*
 * Declares the call that injects dependencies into a booth list fragment.
 */
package app.dorterex;

public interface BoothListInjector {
    void injectBoothList(BoothListFragment fragment);
}
