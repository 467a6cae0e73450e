/*
 * Handles results delivered from observed data streams in the main screen, choosing its path by a
 * mode number fixed when it is built. Mode 0 hands the value to the activity's state-call handler.
 * Any other mode treats the value as a navigate response: on success it stores the response on the
 * activity, copies partner, profile, role, time zone and profile list data into the shared
 * preference store, sets up socket emitters and bottom tabs, and, when not built as initial, may
 * check for an app update and fetch the state call again. On error it shows a message over the
 * activity window.
 */
package app.main.navigate;

import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;

import base.SessionErrorObserver;

import com.google.gson.Gson;
import com.torritra.di.Store;
import com.torritra.models.appupdate.AppUpdateRequest;
import com.torritra.models.common.CommonResponse;
import com.torritra.models.common.Payload;
import com.torritra.models.common.Request;
import com.torritra.models.common.Success;
import com.torritra.models.navigate.NavigateCallResponse;
import com.torritra.models.navigate.Profile;
import com.torritra.ui.activity.main.MainActivity;
import com.torritra.viewmodels.user.UserViewModel;

import app.common.ui.AppUtils;
import app.common.ui.PreferenceStore;

import config.EnvironmentConfig;
import config.SessionState;

import com.torritra.bdc2023.R;

import databinding.ActivityMainBinding;

import extensions.ExtensionsKt;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

import app.net.SocketEmitter;

import java.util.Collection;

/**
 * Each instance is bound to one activity, one initial flag and one mode, so separate instances are
 * registered for different streams or call sites; the same instance reacts the same way to every
 * value it receives.
 */
public final class NavigateResponseObserver implements Observer {

    /**
     * Selects the branch in onChanged: 0 routes to the state-call handler, any other value runs
     * the navigate handling.
     */
    public final int mode;
    public final MainActivity activity;
    /**
     * When true, the navigate success path skips the app update check, the chat flag, the chat
     * icon and the follow-up state call, but still stores data and calls onNavigateDataReady.
     */
    public final boolean initial;

    @Override
    public final void onChanged(Object value) {
        switch (mode) {
            // The initial flag is passed through so the activity's state-call handler can tell
            // first-load results from later ones.
            case 0 -> MainActivity.onStateCallResult(activity, initial, (CommonResponse) value);
            default -> {
                MainActivity activity = this.activity;
                boolean initial = this.initial;
                // The value is cast without a check, so a value of any other type fails here with
                // a ClassCastException.
                CommonResponse<NavigateCallResponse> response = (CommonResponse) value;

                int ZERO_VALUE = MainActivity.ZERO_VALUE;
                // A response is treated as successful only when its error is null; the success
                // wrapper itself may still be null.
                if (response.getError() == null) {
                    Success<NavigateCallResponse> success = response.getSuccess();
                    // A null success or null data leaves navigateResponse null, which is why every
                    // later read of it is wrapped in a null check.
                    activity.navigateResponse = success == null ? null : success.getData();

                    // The ticket purchase flag is only written when the response carries it, so a
                    // missing flag keeps whatever value was stored before.
                    if ((activity.navigateResponse == null ? null : activity.navigateResponse.isRegisterByTicketPurchase()) != null) {
                        // Lazily create the shared preference store
                        if (PreferenceStore.instance == null) {
                            // The store is created lazily, and its preference file name is built
                            // from the app name and Store.eventType, so different event types use
                            // separate files; mode 0 is the private Android mode.
                            PreferenceStore.instance = new PreferenceStore();
                            PreferenceStore created = PreferenceStore.instance;
                            if (created != null) {
                                String appName = activity.getString(R.string.app_name);
                                created.preferences = activity.getSharedPreferences("TORRITRA_APP_" + appName + "_" + Store.eventType, 0);
                            }
                        }
                        PreferenceStore prefs = PreferenceStore.instance;
                        if (prefs != null) {
                            Boolean bool = activity.navigateResponse == null ? null : activity.navigateResponse.isRegisterByTicketPurchase();
                            // The flag was checked non-null just above, so this assertion holds
                            // unless navigateResponse changes between the two reads.
                            Intrinsics.checkNotNull(bool);
                            prefs.putBoolean("REGISTER_BY_TICKET_PURCHASE", bool);
                        }
                    }
                    // Partner details present: id, name and logo path are always written, while
                    // the three flags below are written only when each is non-null, so a missing
                    // flag keeps its previous stored value.
                    if ((activity.navigateResponse == null ? null : activity.navigateResponse.getPartnerDetails()) != null) {
                        PreferenceStore prefs = PreferenceStore.getInstance(activity);
                        if (prefs != null) {
                            // A missing partner id is stored as 0, so readers cannot tell a
                            // missing id from a real id of 0.
                            prefs.putInt("PartnerId", activity.navigateResponse == null ? 0 : activity.navigateResponse.getPartnerDetails() == null ? 0 : activity.navigateResponse.getPartnerDetails().getEId() == null ? 0 : activity.navigateResponse.getPartnerDetails().getEId());
                        }
                        PreferenceStore prefs1 = PreferenceStore.getInstance(activity);
                        if (prefs1 != null) {
                            prefs1.putString("BoothName", activity.navigateResponse == null ? null : activity.navigateResponse.getPartnerDetails() == null ? null : activity.navigateResponse.getPartnerDetails().getEName());
                        }
                        PreferenceStore prefs3 = PreferenceStore.getInstance(activity);
                        if (prefs3 != null) {
                            prefs3.putString("BOOTH_LOGO_PATH", activity.navigateResponse == null ? null : activity.navigateResponse.getPartnerDetails() == null ? null : activity.navigateResponse.getPartnerDetails().getEProfileImg());
                        }
                        // Example: isPremium of 1 stores 1; a null isPremium skips the write
                        // entirely instead of storing 0.
                        if ((activity.navigateResponse == null ? null : activity.navigateResponse.getPartnerDetails() == null ? null : activity.navigateResponse.getPartnerDetails().isPremium()) != null) {
                            PreferenceStore prefs4 = PreferenceStore.getInstance(activity);
                            if (prefs4 != null) {
                                prefs4.putInt("isPremium", activity.navigateResponse == null ? 0 : activity.navigateResponse.getPartnerDetails() == null ? 0 : activity.navigateResponse.getPartnerDetails().isPremium() == null ? 0 : activity.navigateResponse.getPartnerDetails().isPremium());
                            }
                        }
                        if ((activity.navigateResponse == null ? null : activity.navigateResponse.getPartnerDetails() == null ? null : activity.navigateResponse.getPartnerDetails().isShowAnalytics()) != null) {
                            PreferenceStore prefs4 = PreferenceStore.getInstance(activity);
                            if (prefs4 != null) {
                                prefs4.putInt("isShowAnalytics", activity.navigateResponse == null ? 0 : activity.navigateResponse.getPartnerDetails() == null ? 0 : activity.navigateResponse.getPartnerDetails().isShowAnalytics() == null ? 0 : activity.navigateResponse.getPartnerDetails().isShowAnalytics());
                            }
                        }
                        if ((activity.navigateResponse == null ? null : activity.navigateResponse.getPartnerDetails() == null ? null : activity.navigateResponse.getPartnerDetails().isManageProfile()) != null) {
                            PreferenceStore prefs4 = PreferenceStore.getInstance(activity);
                            if (prefs4 != null) {
                                prefs4.putInt("isManageProfile", activity.navigateResponse == null ? 0 : activity.navigateResponse.getPartnerDetails() == null ? 0 : activity.navigateResponse.getPartnerDetails().isManageProfile() == null ? 0 : activity.navigateResponse.getPartnerDetails().isManageProfile());
                            }
                        }
                    } else {
                        // No partner details: only BoothName is cleared to an empty string;
                        // PartnerId, the logo path and the partner flags remain as last stored.
                        if (PreferenceStore.instance == null) {
                            PreferenceStore.instance = new PreferenceStore();
                            PreferenceStore created = PreferenceStore.instance;
                            if (created != null) {
                                String appName = activity.getString(R.string.app_name);
                                created.preferences = activity.getSharedPreferences("TORRITRA_APP_" + appName + "_" + Store.eventType, 0);
                            }
                        }
                        PreferenceStore prefs = PreferenceStore.instance;
                        if (prefs != null) {
                            prefs.putString("BoothName", "");
                        }
                    }
                    // The whole navigate response is saved as Gson JSON under a key suffixed with
                    // the current event id, so each event keeps its own cached copy.
                    if (activity.navigateResponse != null) {
                        if (PreferenceStore.instance == null) {
                            PreferenceStore.instance = new PreferenceStore();
                            PreferenceStore created = PreferenceStore.instance;
                            if (created != null) {
                                String appName = activity.getString(R.string.app_name);
                                created.preferences = activity.getSharedPreferences("TORRITRA_APP_" + appName + "_" + Store.eventType, 0);
                            }
                        }
                        PreferenceStore prefs = PreferenceStore.instance;
                        if (prefs != null) {
                            String s1 = Intrinsics.stringPlus("NAVIGATE_NEW_API_DATA_", EnvironmentConfig.INSTANCE.getEventId());
                            NavigateCallResponse navigateCallResponse;
                            navigateCallResponse = activity.navigateResponse == null ? new NavigateCallResponse() : activity.navigateResponse;
                            String s2 = new Gson().toJson(navigateCallResponse);
                            prefs.putString(s1, s2);
                        }
                    }
                    // The profile is set on the activity and its JSON saved under an
                    // event-specific key before onProfileLoaded runs, so the callback sees
                    // activity.profile already set.
                    if ((activity.navigateResponse == null ? null : activity.navigateResponse.getProfile()) != null) {
                        activity.profile = activity.navigateResponse == null ? null : activity.navigateResponse.getProfile();
                        PreferenceStore prefs = PreferenceStore.getInstance(activity);
                        if (prefs != null) {
                            String s1 = Intrinsics.stringPlus("NAVIGATE_NEW_DATA_", EnvironmentConfig.INSTANCE.getEventId());
                            Profile profile;
                            profile = activity.profile == null ? new Profile() : activity.profile;
                            String s2 = new Gson().toJson(profile);
                            prefs.putString(s1, s2);
                        }
                        activity.onProfileLoaded();
                        PreferenceStore prefs1 = PreferenceStore.getInstance(activity);
                        if (prefs1 != null) {
                            // String.valueOf turns a missing time format into the text null rather
                            // than skipping the write, and the same holds for speaker_id below.
                            prefs1.putString("TIME_FORMAT_VALUE", String.valueOf(activity.navigateResponse == null ? null : activity.navigateResponse.getProfile() == null ? null : activity.navigateResponse.getProfile().getTimeFormat()));
                        }
                        PreferenceStore prefs3 = PreferenceStore.getInstance(activity);
                        if (prefs3 != null) {
                            prefs3.putString("speaker_id", String.valueOf(activity.navigateResponse == null ? null : activity.navigateResponse.getProfile() == null ? null : activity.navigateResponse.getProfile().getSpeaker_id()));
                        }
                        // HOST_ID is written only when the host id is present and not 0. Example:
                        // host id 57 stores 57; host id 0 or null leaves the previous HOST_ID
                        // unchanged.
                        if ((activity.navigateResponse == null ? null : activity.navigateResponse.getProfile() == null ? null : activity.navigateResponse.getProfile().getHost_id()) != null) {
                            if (!(activity.navigateResponse != null && activity.navigateResponse.getProfile() != null && Intrinsics.areEqual(activity.navigateResponse.getProfile().getHost_id(), 0))) {
                                PreferenceStore prefs4 = PreferenceStore.getInstance(activity);
                                if (prefs4 != null) {
                                    prefs4.putInt("HOST_ID", activity.navigateResponse == null ? 0 : activity.navigateResponse.getProfile() == null ? 0 : activity.navigateResponse.getProfile().getHost_id() == null ? 0 : activity.navigateResponse.getProfile().getHost_id());
                                }
                            }
                        }
                        PreferenceStore prefs4 = PreferenceStore.getInstance(activity);
                        if (prefs4 != null) {
                            // The QR code hash is written even when null, replacing any earlier
                            // value.
                            prefs4.putString("QR_CODE_HASH", activity.navigateResponse == null ? null : activity.navigateResponse.getProfile() == null ? null : activity.navigateResponse.getProfile().getQrCodeHash());
                        }
                    }
                    // A missing user role is stored as ATTENDEE, so USER_ROLE always holds a value
                    // after a successful response.
                    if ((activity.navigateResponse == null ? null : activity.navigateResponse.getUserRole()) != null) {
                        if (PreferenceStore.instance == null) {
                            PreferenceStore.instance = new PreferenceStore();
                            PreferenceStore created = PreferenceStore.instance;
                            if (created != null) {
                                String appName = activity.getString(R.string.app_name);
                                created.preferences = activity.getSharedPreferences("TORRITRA_APP_" + appName + "_" + Store.eventType, 0);
                            }
                        }
                        PreferenceStore prefs = PreferenceStore.instance;
                        if (prefs != null) {
                            prefs.putString("USER_ROLE", activity.navigateResponse == null ? null : activity.navigateResponse.getUserRole());
                        }
                    } else {
                        if (PreferenceStore.instance == null) {
                            PreferenceStore.instance = new PreferenceStore();
                            PreferenceStore created = PreferenceStore.instance;
                            if (created != null) {
                                String appName = activity.getString(R.string.app_name);
                                created.preferences = activity.getSharedPreferences("TORRITRA_APP_" + appName + "_" + Store.eventType, 0);
                            }
                        }
                        PreferenceStore prefs = PreferenceStore.instance;
                        if (prefs != null) {
                            prefs.putString("USER_ROLE", "ATTENDEE");
                        }
                    }

                    AppUtils appUtils = AppUtils.INSTANCE;
                    // No saved time zone yet: take the profile's, else fall back to the event settings
                    if (appUtils.getTimeZone(activity).length() == 0) {
                        // The zone name and description are held in Ref.ObjectRef holders so the
                        // TimezoneUpdater built below can share them.
                        Ref.ObjectRef<String> timeZone = new Ref.ObjectRef<>();
                        timeZone.element = activity.navigateResponse == null ? null : activity.navigateResponse.getProfile() == null ? null : activity.navigateResponse.getProfile().getTimeZone();
                        if (timeZone.element == null) timeZone.element = appUtils.getDefaultTimeZone();
                        Ref.ObjectRef<String> timeZoneDescription = new Ref.ObjectRef<>();
                        // The description starts from the same profile time zone value as the
                        // name, with the same default fallback.
                        timeZoneDescription.element = activity.navigateResponse == null ? null : activity.navigateResponse.getProfile() == null ? null : activity.navigateResponse.getProfile().getTimeZone();
                        if (timeZoneDescription.element == null) timeZoneDescription.element = appUtils.getDefaultTimeZone();
                        // Only when both profile and default give nothing usable does the code
                        // fall back to the event settings, using empty strings for any missing
                        // part, and saves that pair directly. Example: null profile zone and an
                        // empty default give the event's zone name and description.
                        if (timeZone.element == null || timeZone.element.length() == 0) {
                            timeZone.element = (activity.stateCallResponse == null || activity.stateCallResponse.getEventSettings() == null || activity.stateCallResponse.getEventSettings().getTimezone() == null || activity.stateCallResponse.getEventSettings().getTimezone().getName() == null) ? "" : activity.stateCallResponse.getEventSettings().getTimezone().getName();
                            timeZoneDescription.element = (activity.stateCallResponse == null || activity.stateCallResponse.getEventSettings() == null || activity.stateCallResponse.getEventSettings().getTimezone() == null || activity.stateCallResponse.getEventSettings().getTimezone().getDescription() == null) ? "" : activity.stateCallResponse.getEventSettings().getTimezone().getDescription();
                            appUtils.saveTimeZone(activity, timeZone.element, timeZoneDescription.element);

                            // Tabs are initialized at most once: the flag is set only when getTabs
                            // returns a non-empty collection, so an empty or null result leaves it
                            // false and a later response tries again.
                            if (!activity.isTabsInitialized) {
                                Collection tabs = activity.getTabs(activity.stateCallResponse);

                                if (!(tabs == null || tabs.isEmpty())) {
                                    activity.isTabsInitialized = true;
                                    activity.refreshBottomTabs();
                                    activity.setBottomBarVisible(true);
                                }
                            }
                        } else {
                            // A usable profile or default zone is not saved here; the time zone
                            // list is requested and TimezoneUpdater receives both holders, and the
                            // tab setup in the branches beside it is not run on this path.
                            activity.requestTimeZones(new TimezoneUpdater(timeZoneDescription, activity, timeZone));
                        }
                    } else {
                        // A time zone is already saved, so no lookup is needed and only the
                        // one-time tab setup is attempted.
                        if (!activity.isTabsInitialized) {
                            Collection tabs = activity.getTabs(activity.stateCallResponse);

                            if (!(tabs == null || tabs.isEmpty())) {
                                activity.isTabsInitialized = true;
                                activity.refreshBottomTabs();
                                activity.setBottomBarVisible(true);
                            }
                        }
                    }
                    // The industry list is stored as JSON only when it is non-null and non-empty,
                    // so an empty list keeps the previously stored value instead of clearing it;
                    // offering, looking-for and interests below follow the same rule.
                    if (!((activity.navigateResponse == null ? null : activity.navigateResponse.getProfile() == null ? null : activity.navigateResponse.getProfile().getIndustry()) == null || (activity.navigateResponse == null ? null : activity.navigateResponse.getProfile() == null ? null : activity.navigateResponse.getProfile().getIndustry()).isEmpty())) {
                        String industry = new Gson().toJson(activity.navigateResponse == null ? null : activity.navigateResponse.getProfile() == null ? null : activity.navigateResponse.getProfile().getIndustry());
                        if (PreferenceStore.instance == null) {
                            PreferenceStore.instance = new PreferenceStore();
                            PreferenceStore created = PreferenceStore.instance;
                            if (created != null) {
                                String appName = activity.getString(R.string.app_name);
                                created.preferences = activity.getSharedPreferences("TORRITRA_APP_" + appName + "_" + Store.eventType, 0);
                            }
                        }
                        PreferenceStore prefs5 = PreferenceStore.instance;
                        if (prefs5 != null) {
                            prefs5.putString("INDUSTRY", industry);
                        }
                    }
                    // The offering list sits under the profile's offer object, so a null offer is
                    // treated the same as a missing list.
                    if (!((activity.navigateResponse == null ? null :
                            activity.navigateResponse.getProfile() == null ? null :
                            activity.navigateResponse.getProfile().getOffer() == null ? null :
                            activity.navigateResponse.getProfile().getOffer().getOffering()) == null ||
                            (activity.navigateResponse == null ? null :
                                    activity.navigateResponse.getProfile() == null ? null :
                                    activity.navigateResponse.getProfile().getOffer() == null ? null :
                                    activity.navigateResponse.getProfile().getOffer().getOffering()).isEmpty())) {

                        String offering = new Gson().toJson(activity.navigateResponse == null ? null :
                                activity.navigateResponse.getProfile() == null ? null :
                                activity.navigateResponse.getProfile().getOffer() == null ? null :
                                activity.navigateResponse.getProfile().getOffer().getOffering());

                        if (PreferenceStore.instance == null) {
                            PreferenceStore.instance = new PreferenceStore();
                            PreferenceStore created = PreferenceStore.instance;
                            if (created != null) {
                                String appName = activity.getString(R.string.app_name);
                                created.preferences = activity.getSharedPreferences("TORRITRA_APP_" + appName + "_" + Store.eventType, 0);
                            }
                        }
                        PreferenceStore prefs6 = PreferenceStore.instance;
                        if (prefs6 != null) {
                            prefs6.putString("OFFERING", offering);
                        }
                    }
                    // The looking-for list sits under the profile's look object; a null look skips
                    // the write like an empty list.
                    if (!((activity.navigateResponse == null ? null :
                            activity.navigateResponse.getProfile() == null ? null :
                            activity.navigateResponse.getProfile().getLook() == null ? null :
                            activity.navigateResponse.getProfile().getLook().getLookingFor()) == null ||
                            (activity.navigateResponse == null ? null :
                                    activity.navigateResponse.getProfile() == null ? null :
                                    activity.navigateResponse.getProfile().getLook() == null ? null :
                                    activity.navigateResponse.getProfile().getLook().getLookingFor()).isEmpty())) {

                        String lookingFor = new Gson().toJson(activity.navigateResponse == null ? null :
                                activity.navigateResponse.getProfile() == null ? null :
                                activity.navigateResponse.getProfile().getLook() == null ? null :
                                activity.navigateResponse.getProfile().getLook().getLookingFor());

                        if (PreferenceStore.instance == null) {
                            PreferenceStore.instance = new PreferenceStore();
                            PreferenceStore created = PreferenceStore.instance;
                            if (created != null) {
                                String appName = activity.getString(R.string.app_name);
                                created.preferences = activity.getSharedPreferences("TORRITRA_APP_" + appName + "_" + Store.eventType, 0);
                            }
                        }
                        PreferenceStore prefs7 = PreferenceStore.instance;
                        if (prefs7 != null) {
                            prefs7.putString("LOOKING", lookingFor);
                        }
                    }
                    if (!((activity.navigateResponse == null ? null : activity.navigateResponse.getProfile() == null ? null : activity.navigateResponse.getProfile().getIntrests()) == null || (activity.navigateResponse == null ? null : activity.navigateResponse.getProfile() == null ? null : activity.navigateResponse.getProfile().getIntrests()).isEmpty())) {
                        String interest = new Gson().toJson(activity.navigateResponse == null ? null : activity.navigateResponse.getProfile() == null ? null : activity.navigateResponse.getProfile().getIntrests());
                        if (PreferenceStore.instance == null) {
                            PreferenceStore.instance = new PreferenceStore();
                            PreferenceStore created = PreferenceStore.instance;
                            if (created != null) {
                                String appName = activity.getString(R.string.app_name);
                                created.preferences = activity.getSharedPreferences("TORRITRA_APP_" + appName + "_" + Store.eventType, 0);
                            }
                        }
                        PreferenceStore prefs8 = PreferenceStore.instance;
                        if (prefs8 != null) {
                            prefs8.putString("INTEREST", interest);
                        }
                    }
                    PreferenceStore prefs9 = PreferenceStore.getInstance(activity);
                    if (prefs9 != null) {
                        // Stores true only when the profile's time format equals 24. Example: 12,
                        // a null format, a null profile or a null response all store false.
                        prefs9.putBoolean(Intrinsics.stringPlus("IS_24_HOUR_FORMAT_", EnvironmentConfig.INSTANCE.getEventId()), activity.navigateResponse == null ? false : activity.navigateResponse.getProfile() == null ? false : Intrinsics.areEqual(activity.navigateResponse.getProfile().getTimeFormat(), 24));
                    }

                    // Any existing emitter is emitted before it is released, and both calls are
                    // skipped when none is set.
                    if (activity.socketEmitter != null) {
                        activity.socketEmitter.emit();
                    }
                    if (activity.socketEmitter != null) {
                        activity.socketEmitter.release();
                    }
                    io.socket.client.Socket socket;
                    // A fresh globalConfig emitter is created and emitted only when the socket
                    // manager currently has a socket; it is not kept on the activity.
                    if ((socket = activity.getSocketManager().getSocket()) != null) {
                        SocketEmitter emitter = new SocketEmitter(socket, "globalConfig", "");
                        emitter.emit();
                    }
                    if (!initial) {
                        // A missing preference store counts as not logged in, which skips the app
                        // update check.
                        PreferenceStore prefs = PreferenceStore.getInstance(activity);
                        boolean isLoggedIn = false;
                        if (prefs != null) {
                            isLoggedIn = prefs.getBoolean("IsLoggedIn", false);
                        }

                        // Check for app updates only once onboarding is not required or already done
                        boolean proceed = false;
                        if (isLoggedIn) {
                            // Example: logged in with showOnboarding FALSE proceeds;
                            // showOnboarding TRUE or null falls back to the profile's
                            // onboardingDone, compared to the YES_CAPS string ignoring case.
                            proceed = activity.navigateResponse != null && Intrinsics.areEqual(activity.navigateResponse.getShowOnboarding(), Boolean.FALSE);

                            if (!proceed) {
                                String onboarding = activity.navigateResponse == null ? null : activity.navigateResponse.getProfile() == null ? null : activity.navigateResponse.getProfile().getOnboardingDone();
                                proceed = StringsKt.equals(onboarding, activity.getString(R.string.YES_CAPS), true);
                            }

                            if (proceed) {
                                // Even when onboarding allows it, the update check runs only while
                                // SessionState.appUpdateChecked is false.
                                proceed = !SessionState.appUpdateChecked;
                            }
                        }
                        if (proceed) {
                            // Both observers are registered before the request is sent so its
                            // result and any error reach this activity.
                            activity.getUserViewModel().userResult.observe(activity, new ActivityObserver(activity, 4));
                            activity.getUserViewModel().userError.observe(activity, SessionErrorObserver.getInstance());
                            AppUpdateRequest appUpdateRequest = new AppUpdateRequest(null, null, null, null, null, 31, null);
                            appUpdateRequest.setAppVersion("1.0.0");
                            appUpdateRequest.setDeviceType("ANDROID");
                            // The event id is set only when Store.eventType is not the MULTI event
                            // type's name; for MULTI the request carries no event id.
                            if (!Intrinsics.areEqual(Store.eventType, Store.EventType.MULTI.name())) {
                                appUpdateRequest.setEventId(EnvironmentConfig.INSTANCE.getEventId());
                            }
                            // parseInt throws NumberFormatException if the configured organiser id
                            // is not a plain integer.
                            appUpdateRequest.setOrganiserId(Integer.parseInt(EnvironmentConfig.organiserId));
                            Payload appUpdatePayload = new Payload(appUpdateRequest);
                            Request appUpdateInput = new Request(appUpdatePayload);
                            UserViewModel userViewModel = activity.getUserViewModel();
                            // prepareApiRequest is called with the activity right before
                            // checkAppUpdate sends the request.
                            ExtensionsKt.prepareApiRequest(activity);
                            userViewModel.checkAppUpdate(appUpdateInput);
                        }

                        PreferenceStore prefs3 = PreferenceStore.getInstance(activity);
                        if (prefs3 != null) {
                            // The stored chat flag is false whenever there is no response.
                            prefs3.putBoolean("IS_CHAT_ENABLED", activity.navigateResponse == null ? false : activity.navigateResponse.isChatEnabled());
                        }
                        // The chat icon is only made visible here; when chat is disabled this code
                        // leaves its visibility as it was.
                        if (activity.navigateResponse != null && activity.navigateResponse.isChatEnabled()) {
                            ((ActivityMainBinding) ((app.ui.callbacks.BaseActivity<?>) activity).getBinding()).imgChat.setVisibility(View.VISIBLE);
                        }

                        // A non-initial navigate result triggers a fresh state call with false
                        // passed in.
                        activity.fetchStateCall(false);
                    }

                    // Runs on every successful response, initial or not, after all preference
                    // writes and socket setup above.
                    activity.onNavigateDataReady();
                } else {
                    String errorMessage;
                    errorMessage = response.getError().getMessage();
                    AppUtils appUtils = AppUtils.INSTANCE;
                    // A null error message is replaced by the generic SOMETHING_WENT_WRONG string,
                    // and it is shown over the window's decor view with a duration value of 3000.
                    if (errorMessage == null) errorMessage = activity.getString(R.string.SOMETHING_WENT_WRONG);
                    AppUtils.showMessage(appUtils, activity, errorMessage, (ViewGroup) activity.getWindow().getDecorView(), 3000, false, false, 48);
                }
            }
        }
    }

    /**
     * All three values are fixed here and cannot change afterward.
     */
    public NavigateResponseObserver(MainActivity activity, boolean initial, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.initial = initial;
    }
}
