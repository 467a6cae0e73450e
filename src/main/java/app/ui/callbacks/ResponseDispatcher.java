/*
 * Holds five shared LiveData observers that differ only in the integer kind each one is given when
 * it is built. Each instance's onChanged switches on its kind and casts the emitted value to the
 * type that kind expects: an analytics request for kind 0 and an error model for every other kind.
 */
package app.ui.callbacks;

import com.torritra.models.sponsorAd.SponsorAdAnalyticsRequest;

import androidx.lifecycle.Observer;

public final class ResponseDispatcher implements Observer {

    /**
     * Picks the branch taken in onChanged and stays fixed for the life of the instance.
     */
    public final int kind;

    @Override
    public final void onChanged(Object o) {
        switch (kind) {
            case 0: {
                SponsorAdAnalyticsRequest request = (SponsorAdAnalyticsRequest) o;
                break;
            }

            case 1: {
                com.torritra.models.error.Error error = (com.torritra.models.error.Error) o;
                break;
            }

            case 2: {
                com.torritra.models.error.Error error = (com.torritra.models.error.Error) o;
                break;
            }

            case 3: {
                com.torritra.models.error.Error error = (com.torritra.models.error.Error) o;
                break;
            }

            // Reached by kind 4 (DEFAULT_ERROR) and by any kind outside 0 to 3.
            default: {
                com.torritra.models.error.Error error = (com.torritra.models.error.Error) o;
                break;
            }
        }
    }

    public ResponseDispatcher(int which) {
        super();
        kind = which;
    }

    public static final ResponseDispatcher DEFAULT_ERROR;

    public static final ResponseDispatcher ANALYTICS;

    public static final ResponseDispatcher SEARCH_ERROR_LOG;

    public static final ResponseDispatcher SEARCH_ERROR;

    public static final ResponseDispatcher GENERIC_ERROR;

    static {
        // Each constant gets its own kind, so the five instances map one-to-one onto the switch
        // branches.
        ANALYTICS = new ResponseDispatcher(0);
        SEARCH_ERROR = new ResponseDispatcher(1);
        GENERIC_ERROR = new ResponseDispatcher(2);
        SEARCH_ERROR_LOG = new ResponseDispatcher(3);
        DEFAULT_ERROR = new ResponseDispatcher(4);
    }
}
