/*
 * Turns the result of the state call into fields on a BaseActivity and into preference entries. On
 * success it stores the StateCallResponse on the activity and notifies the optional callback. It
 * may then switch to the event's base language and writes the event name, mode-suffixed labels,
 * welcome video and feature flags. On a refresh that brings a token while none is stored, it also
 * saves login and branding settings. It then hands the response to activity.onStateResponse; on
 * error it reports to the callback and shows a message over the activity's window.
 */
package app.ui.callbacks;

import android.content.Context;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;

import com.torritra.models.common.CommonResponse;
import com.torritra.models.common.Success;
import com.torritra.models.onboarding.Language;
import com.torritra.models.statecall.EventDataItem;
import com.torritra.models.statecall.EventSettings;
import com.torritra.models.statecall.FeaturesItem;
import com.torritra.models.statecall.StateCallResponse;

import app.common.listeners.ResultCallback;
import app.common.ui.AppUtils;
import app.common.ui.PreferenceStore;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Used as a LiveData observer: onChanged expects a CommonResponse and throws ClassCastException
 * for any other type.
 */
public final class StateCallHandler implements Observer {

    /**
     * Receives stateCallResponse and welcomeVideoUrl and supplies labels and preferences; it must
     * not be null when onChanged runs.
     */
    public final BaseActivity activity;
    /**
     * Optional: when null, both the onSuccess and the onError notifications are skipped.
     */
    public final ResultCallback callback;
    /**
     * Compared, ignoring case, with "EventListActivity" and "LoginActivity" to decide whether the
     * base language may be applied.
     */
    public final String cameFrom;
    /**
     * Passed to the AppUtils helpers and appended to the label keys, so each mode keeps its own
     * label entries.
     */
    public final int mode;
    /**
     * When true, the success path may store the access token and login settings before calling
     * onStateResponse.
     */
    public final boolean refresh;
    /**
     * Only forwarded to activity.onStateResponse.
     */
    public final Context context;

    /**
     * A null value passes the cast but then throws at the getError call.
     */
    @Override
    public final void onChanged(Object o) {
        BaseActivity activity = this.activity;
        ResultCallback callback = this.callback;
        String cameFrom = this.cameFrom;
        int mode = this.mode;
        boolean refresh = this.refresh;
        Context context = this.context;
        CommonResponse stateCallBase = (CommonResponse) o;
        // Each check throws if the captured value is null, before any part of the response is
        // read.
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(cameFrom, "$cameFrom");
        Intrinsics.checkNotNullParameter(context, "$context");
        Object obj = null;

        // A non-null error takes the error branch even when a success payload is also present.
        if (stateCallBase.getError() == null) {
            Success success = stateCallBase.getSuccess();
            Object data;

            if (success == null) {
                data = null;
            } else {
                data = success.getData();
            }

            // A missing success or data leaves response null, and the null is still stored and
            // passed on; each later read of it is guarded or sits behind a check that implies it
            // is set.
            StateCallResponse response = (StateCallResponse) data;
            // Set before the callback runs and before any preference write, so both see the new
            // response through the activity.
            activity.stateCallResponse = response;


            // The callback runs before any of the preferences below are updated.
            if (callback != null) {
                callback.onSuccess(response);
            }

            // Only these two screens, matched ignoring case, may switch the language.
            if (StringsKt.equals(cameFrom, "EventListActivity", true) || StringsKt.equals(cameFrom, "LoginActivity", true)) {
                boolean isDisabled;
                Collection languages;

                if (response == null) {
                    languages = null;
                } else {
                    languages = response.getSupportedLanguages();
                }

                // With no supported languages there is nothing to choose from, so the language
                // step is skipped.
                if (languages == null || languages.isEmpty()) {
                    isDisabled = true;
                } else {
                    isDisabled = false;
                }

                if (!isDisabled) {

                    String name = AppUtils.INSTANCE.getFormattedName(activity, true, mode);
                    String email = AppUtils.INSTANCE.getFormattedEmail(activity, true, mode);
                    String passcode = AppUtils.INSTANCE.getFormattedCode(activity, mode);

                    // The base language is applied only when at least one of name, email or
                    // passcode is empty; when all three are filled, the current language is kept.
                    if (name.length() == 0 || email.length() == 0 || passcode.length() == 0) {


                        Iterable supportedLanguages;

                        if (response == null) {
                            supportedLanguages = null;
                        } else {
                            supportedLanguages = response.getSupportedLanguages();
                        }

                        // Takes the first language whose isBase is exactly 1, and a null isBase
                        // counts as not base; for [fr(0), en(1), de(1)], en is chosen.
                        if (supportedLanguages != null) {
                            Iterator iterator = supportedLanguages.iterator();

                            while (true) {
                                if (!iterator.hasNext()) {
                                    obj = null;
                                    break;
                                }

                                Object element = iterator.next();
                                Integer isBase = ((Language) element).isBase();

                                if (isBase == null || isBase.intValue() != 1) {
                                    continue;
                                }

                                obj = element;
                                break;
                            }
                        }

                        // Stays null when no language is marked base, and then setLanguage is not
                        // called.
                        Language baseLanguage = (Language) obj;

                        if (baseLanguage != null) {
                            AppUtils.INSTANCE.setLanguage(activity, baseLanguage, mode, true);
                        }
                    }
                }
            }

            // Read back from the activity field set above; a null or empty name leaves the stored
            // EVENT_NAME untouched.
            String eventName = activity.stateCallResponse == null ? null : activity.stateCallResponse.getEventName();

            if (eventName != null && eventName.length() != 0) {
                PreferenceStore eventNamePrefs = PreferenceStore.fromContext(activity);

                if (eventNamePrefs != null) {
                    eventNamePrefs.put("EVENT_NAME", activity.stateCallResponse == null ? null : activity.stateCallResponse.getEventName());
                }
            }

            // Label keys get the mode appended as text, so "SPEAKERS" with mode 2 becomes
            // "SPEAKERS2".
            String speakersLabel = activity.getLabel("PEOPLE", "SPEAKERS");
            // Each write fetches its own PreferenceStore and is skipped when fromContext returns
            // null.
            PreferenceStore speakersPrefs = PreferenceStore.fromContext(activity);
            if (speakersPrefs != null) {
                speakersPrefs.put(Intrinsics.stringPlus("SPEAKERS", mode), speakersLabel);
            }

            String attendeesLabel = activity.getLabel("PEOPLE", "ATTENDEES");
            PreferenceStore attendeesPrefs = PreferenceStore.fromContext(activity);
            if (attendeesPrefs != null) {
                attendeesPrefs.put(Intrinsics.stringPlus("ATTENDEES", mode), attendeesLabel);
            }

            String dorteRexLabel = activity.getLabel("VIRTUAL_BOOTH");
            PreferenceStore dorteRexPrefs = PreferenceStore.fromContext(activity);
            if (dorteRexPrefs != null) {
                dorteRexPrefs.put(Intrinsics.stringPlus("VIRTUAL_BOOTH", mode), dorteRexLabel);
            }

            String agendaLabel = activity.getLabel("AGENDA");
            PreferenceStore agendaPrefs = PreferenceStore.fromContext(activity);
            if (agendaPrefs != null) {
                agendaPrefs.put(
                        Intrinsics.stringPlus("AGENDA", mode),
                        agendaLabel);
            }

            StateCallResponse currentResponse = activity.stateCallResponse;
            EventSettings currentSettings = currentResponse == null ? null : currentResponse.getEventSettings();
            String welcomeVideo = currentSettings == null ? null : currentSettings.getWelcomeVideo();

            // welcomeVideoUrl is replaced only when a non-empty URL arrives, so an empty setting
            // keeps the earlier value.
            if (welcomeVideo != null && welcomeVideo.length() != 0) {
                StateCallResponse latestResponse = activity.stateCallResponse;
                EventSettings latestSettings = latestResponse == null ? null : latestResponse.getEventSettings();
                String welcomeVideoUrl = latestSettings == null ? null : latestSettings.getWelcomeVideo();

                if (welcomeVideoUrl == null) {
                    welcomeVideoUrl = "";
                }

                activity.welcomeVideoUrl = welcomeVideoUrl;
            }

            Collection features = response == null ? null : response.getFeatures();

            // The feature flags and labels below are written only when the list has entries; an
            // empty or missing list leaves the earlier values in preferences.
            if (features != null && !features.isEmpty()) {

                boolean isIndustriesEnabled = false;
                boolean isLookingForEnabled = false;
                boolean isInterestEnabled = false;

                List<FeaturesItem> featureList = response.getFeatures();
                int size = featureList == null ? 0 : featureList.size();

                // Matching is by substring, ignoring case, and the else-if order gives Industry
                // priority: an active type such as "Industry_Interest" sets only the industries
                // flag. A null item or null type is skipped.
                for (int index = 0; index < size; index++) {
                    List<FeaturesItem> currentFeatures = response.getFeatures();
                    FeaturesItem feature = currentFeatures == null ? null : currentFeatures.get(index);
                    String type = feature == null ? null : feature.getType();

                    // Only an active feature turns its flag on; a later entry never turns it off again
                    if (type != null && StringsKt.contains(type, "Industry", true)
                            && StringsKt.equals(feature.isActive(), "YES", true)) {
                        isIndustriesEnabled = true;

                    } else if (type != null && StringsKt.contains(type, "looking_for", true)
                            && StringsKt.equals(feature.isActive(), "YES", true)) {
                        isLookingForEnabled = true;

                    } else if (type != null && StringsKt.contains(type, "Interest", true)
                            && StringsKt.equals(feature.isActive(), "YES", true)) {
                        isInterestEnabled = true;
                    }
                }

                PreferenceStore industriesPrefs = PreferenceStore.fromContext(activity);
                if (industriesPrefs != null) {
                    industriesPrefs.putBoolean("IS_SHOW_INDUSTRIES", isIndustriesEnabled);
                }

                // The show flags reflect only active matches, while the required flags are copied
                // straight from the response.
                PreferenceStore industriesRequiredPrefs = PreferenceStore.fromContext(activity);
                if (industriesRequiredPrefs != null) {
                    industriesRequiredPrefs.put("IS_INDUSTRIES_REQUIRED", response.isIndustryMandatory());
                }

                PreferenceStore lookingRequiredPrefs = PreferenceStore.fromContext(activity);
                if (lookingRequiredPrefs != null) {
                    lookingRequiredPrefs.put("IS_LOOKING_REQUIRED", response.isLookingForMandatory());
                }

                PreferenceStore interestRequiredPrefs = PreferenceStore.fromContext(activity);
                if (interestRequiredPrefs != null) {
                    interestRequiredPrefs.put("IS_INTEREST_REQUIRED", response.isInterestMandatory());
                }

                PreferenceStore lookingForPrefs = PreferenceStore.fromContext(activity);
                if (lookingForPrefs != null) {
                    lookingForPrefs.putBoolean("IS_SHOW_LOOKING_FOR", isLookingForEnabled);
                }

                PreferenceStore interestsTabPrefs = PreferenceStore.fromContext(activity);
                if (interestsTabPrefs != null) {
                    interestsTabPrefs.putBoolean("IS_SHOW_INTERESTS_TAB", isInterestEnabled);
                }

                // Unlike the loop above, this label search needs an exact type of "Industry",
                // ignoring case, and ignores isActive; the first match wins.
                Iterable industryFeatures = response.getFeatures();
                FeaturesItem featuresItem = null;

                if (industryFeatures != null) {
                    Iterator iterator2 = industryFeatures.iterator();

                    while (iterator2.hasNext()) {
                        FeaturesItem it2 = (FeaturesItem) iterator2.next();
                        boolean isIndustry = StringsKt.equals(it2 == null ? null : it2.getType(), "Industry", true);

                        if (isIndustry) {
                            featuresItem = it2;
                            break;
                        }
                    }
                }

                PreferenceStore industryLabelPrefs = PreferenceStore.fromContext(activity);
                if (industryLabelPrefs != null) {
                    // Stores null when no item has that exact type.
                    industryLabelPrefs.put("INDUSTRY_LABEL", featuresItem == null ? null : featuresItem.getName());
                }


                // The same exact-match search, this time for the "Interest" type, supplies the
                // interest tab name.
                Iterable interestFeatures = response.getFeatures();
                FeaturesItem featuresInterestItem = null;

                if (interestFeatures != null) {
                    Iterator iterator2 = interestFeatures.iterator();

                    while (iterator2.hasNext()) {
                        FeaturesItem it2 = (FeaturesItem) iterator2.next();
                        boolean isInterest = StringsKt.equals(it2 == null ? null : it2.getType(), "Interest", true);

                        if (isInterest) {
                            featuresInterestItem = it2;
                            break;
                        }
                    }
                }

                PreferenceStore interestTabNamePrefs = PreferenceStore.fromContext(activity);
                if (interestTabNamePrefs != null) {
                    interestTabNamePrefs.put("INTEREST_TAB_NAME", featuresInterestItem == null ? null : featuresInterestItem.getName());
                }
            }

            // Logo file name for EVENT_LOGO_IN_NAV; it stays empty unless exactly one qualifying
            // event data item is found.
            String desc = "";

            // Both branches end in onStateResponse; only the refresh path may first save the token
            // and the login settings.
            if (refresh) {


                // Nothing is saved when the response carries no access token.
                if ((response == null ? null : response.getAccessToken()) != null) {
                    String finalDesc =
                            PreferenceStore.fromContext(activity) == null ? null : PreferenceStore.fromContext(activity).getString("AccessToken", "");

                    // The token and the settings that follow are saved only when no token is
                    // stored yet, so an existing token is never replaced here.
                    if (finalDesc.length() == 0) {
                        PreferenceStore.fromContext(activity).put("AccessToken", response.getAccessToken());

                        PreferenceStore restrictLoginPrefs = PreferenceStore.fromContext(activity);
                        if (restrictLoginPrefs != null) {
                            // An exact, case-sensitive match on "YES", unlike the feature checks,
                            // which ignore case.
                            restrictLoginPrefs.putBoolean(
                                    "RESTRICT_LOGIN",
                                    Intrinsics.areEqual(response.isOtpLogin(), "YES")
                            );
                        }

                        PreferenceStore eventTypePrefs = PreferenceStore.fromContext(activity);
                        if (eventTypePrefs != null) {
                            eventTypePrefs.put("EVENT_TYPE", response.getEventType());
                        }

                        PreferenceStore brandingPrefs = PreferenceStore.fromContext(activity);
                        if (brandingPrefs != null) {
                            EventSettings brandingSettings = response.getEventSettings();
                            Integer poweredBy = brandingSettings == null ? null : brandingSettings.isPoweredBy();
                            // A missing poweredBy setting counts as 1, so branding defaults to on.
                            int poweredByValue = poweredBy == null ? 1 : poweredBy.intValue();

                            brandingPrefs.putBoolean(
                                    "IS_TORRITRA_BRANDING_ON",
                                    poweredByValue == 1
                            );
                        }

                        PreferenceStore logoInNavPrefs = PreferenceStore.fromContext(activity);
                        if (logoInNavPrefs != null) {
                            EventSettings logoSettings = response.getEventSettings();
                            Integer enableLogo = logoSettings == null ? null : logoSettings.getEnableEventLogoInNavigation();
                            // A missing setting counts as 0, so the navigation logo defaults to
                            // off.
                            int enableLogoValue = enableLogo == null ? 0 : enableLogo.intValue();

                            logoInNavPrefs.putBoolean(
                                    "ENABLE_EVENT_LOGO_IN_NAV",
                                    enableLogoValue == 1
                            );
                        }

                        List<EventDataItem> eventData = response.getEventData();

                        // With no event data, the else branch clears the logo entry to an empty
                        // string.
                        if ((eventData == null ? 0 : eventData.size()) > 0) {
                            Iterable eventDataItems = response.getEventData();

                            if (eventDataItems != null) {
                                Iterator iterator3 = eventDataItems.iterator();
                                // matchFound records that a first qualifying item was seen, so a
                                // second one can clear element.
                                boolean matchFound = false;
                                EventDataItem element = null;

                                // The logo is used only when exactly one item has an image at position "1"
                                while (iterator3.hasNext()) {
                                    EventDataItem it3 = (EventDataItem) iterator3.next();
                                    String imgFileName = it3 == null ? null : it3.getImgFileName();
                                    boolean isItemStart1 = false;

                                    if (imgFileName != null && imgFileName.length() != 0) {
                                        String position = it3 == null ? null : it3.getPosition();

                                        if (position == null) {
                                            position = "";
                                        }

                                        // Position must equal "1" exactly: a null position becomes
                                        // "" and never matches, and items without a file name are
                                        // skipped before their position is read.
                                        isItemStart1 = Intrinsics.areEqual(position, "1");
                                    }

                                    if (!isItemStart1) {
                                        continue;
                                    }

                                    // For items [A(img, "1"), B(img, "2")], A is chosen; adding
                                    // C(img, "1") clears the choice, and the logo stays empty.
                                    if (matchFound) {
                                        element = null;
                                        break;
                                    }

                                    matchFound = true;
                                    element = it3;
                                }

                                // element is null after zero matches or two, which leaves desc
                                // empty.
                                if (element != null) {
                                    String logoFileName = element.getImgFileName();

                                    if (logoFileName != null) {
                                        desc = logoFileName;
                                    }
                                }
                            }

                            // Written even when no item qualified, which clears any earlier logo.
                            PreferenceStore logoPrefs = PreferenceStore.fromContext(activity);
                            if (logoPrefs != null) {
                                logoPrefs.put("EVENT_LOGO_IN_NAV", desc);
                            }
                        } else {
                            PreferenceStore logoPrefs = PreferenceStore.fromContext(activity);
                            if (logoPrefs != null) {
                                logoPrefs.put("EVENT_LOGO_IN_NAV", "");
                            }
                        }

                        EventSettings loginSettings = response.getEventSettings();
                        // True only when isSingleDeviceLogin equals the Integer 1; missing
                        // settings give false.
                        boolean isSingleDeviceLogin = loginSettings == null ? false
                                : Intrinsics.areEqual(loginSettings.isSingleDeviceLogin(), Integer.valueOf(1));

                        PreferenceStore singleDevicePrefs = PreferenceStore.fromContext(activity);
                        if (singleDevicePrefs != null) {
                            singleDevicePrefs.putBoolean(
                                    "IS_SINGLE_DEVICE_LOGIN_ENABLED",
                                    isSingleDeviceLogin
                            );
                        }
                    }
                }
                // Called after every preference write, so the activity sees the updated values;
                // stateRequest is read from the activity at this moment.
                activity.onStateResponse(context, response, activity.stateRequest);
            } else {
                // Without refresh, the token and login settings are left as they are.
                activity.onStateResponse(context, response, activity.stateRequest);
            }
        } else {
            // The callback hears of the error before the message is shown.
            if (callback != null) {
                callback.onError(stateCallBase.getError());
            }

            String error = ErrorMessageBuilder.build(stateCallBase);
            // The window's decor view serves as the container for the message.
            AppUtils.INSTANCE.showMessage(activity, error, (ViewGroup) activity.getWindow().getDecorView(), 3000, false, false);
        }
    }

    /**
     * Only stores the arguments; callback may be null, while activity, cameFrom and context are
     * checked for null when onChanged runs.
     */
    public StateCallHandler(BaseActivity activity, ResultCallback callback, String cameFrom, int mode, boolean refresh, Context context) {
        super();
        this.activity = activity;
        this.callback = callback;
        this.cameFrom = cameFrom;
        this.mode = mode;
        this.refresh = refresh;
        this.context = context;
    }
}
