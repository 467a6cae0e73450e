/*
 * Four shared LiveData observers, one per kind, cast each delivered value to the type expected for
 * that kind. Kind 0 checks the error message of a CommonResponse; kinds 1 and 2 take an Error and
 * kind 3 a WebSettings, with no further use.
 */
package app.session.listeners;

import androidx.lifecycle.Observer;

import com.torritra.models.common.CommonResponse;
import com.torritra.models.profile.WebSettings;

import kotlin.jvm.internal.Intrinsics;

/**
 * Shared observer instances; only kind 0 inspects the delivered value.
 */
public final class ResponseObserver implements Observer {
    public final int kind;

    public ResponseObserver(int kind) { this.kind = kind; }

    public static final ResponseObserver COMMON = new ResponseObserver(0);
    public static final ResponseObserver LEAVE_ERROR = new ResponseObserver(1);
    public static final ResponseObserver JOIN_ERROR = new ResponseObserver(2);
    public static final ResponseObserver SETTINGS = new ResponseObserver(3);

    @Override
    public final void onChanged(Object value) {
        // A value of the wrong type throws ClassCastException in the cast; null passes every cast.
        switch (kind) {
            case 0: {
                CommonResponse response = (CommonResponse) value;
                if (response.getError() != null) {
                    // A present error with a null message makes checkNotNull throw
                    // NullPointerException.
                    Intrinsics.checkNotNull(response.getError().getMessage());
                }
                break;
            }
            case 1: {
                com.torritra.models.error.Error error = (com.torritra.models.error.Error) value;
                break;
            }
            case 2: {
                com.torritra.models.error.Error error = (com.torritra.models.error.Error) value;
                break;
            }
            default: {
                WebSettings webSettings = (WebSettings) value;
                break;
            }
        }
    }
}
