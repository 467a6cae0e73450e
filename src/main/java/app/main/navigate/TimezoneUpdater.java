package app.main.navigate;

import androidx.lifecycle.Observer;

import app.common.ui.AppUtils;

import com.torritra.models.common.CommonResponse;
import com.torritra.ui.activity.main.MainActivity;

import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Ref;

/**
 * The backend's time zones arrived: the user's zone (name) is saved with the description the list
 * gives it, or with the name when the list has no such zone.
 */
public final class TimezoneUpdater implements Observer<CommonResponse<Object>> {
    private final Ref.ObjectRef<String> description;
    private final MainActivity activity;
    private final Ref.ObjectRef<String> name;

    public TimezoneUpdater(Ref.ObjectRef<String> description, MainActivity activity, Ref.ObjectRef<String> name) {
        this.description = description;
        this.activity = activity;
        this.name = name;
    }

    @Override
    public void onChanged(CommonResponse<Object> response) {
        Object zones = response.getSuccess() == null ? null : response.getSuccess().getData();
        if (zones instanceof List) {
            for (Object zone : (List<?>) zones) {
                if (zone instanceof Map && name.element.equals(((Map<?, ?>) zone).get("name"))) {
                    description.element = String.valueOf(((Map<?, ?>) zone).get("description"));
                }
            }
        }
        AppUtils.INSTANCE.saveTimeZone(activity, name.element, description.element);
    }
}
