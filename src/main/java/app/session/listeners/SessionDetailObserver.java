/*
 * Reacts to results delivered to the session detail screen, with the activity and an integer kind
 * fixed at construction. onChanged casts the value to the type that kind expects and works
 * directly on the activity's fields and views: kind 0 ends a load, 1 opens a tagged entity after
 * an access check, 2 opens a browser URL, 3 reports an action result and re-enables the action
 * layout, 4 fills the upcoming-sessions strip, and any other kind shows an error. The activity's
 * binding and tabName must be set before kinds 1 and 4 arrive.
 */
package app.session.listeners;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.attendee.SessionResultsAdapter;
import app.common.ui.AppUtils;
import app.common.ui.SessionAccessHelper;

import helpers.StateRequest;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import com.torritra.bdc2023.R;
import com.torritra.hdscomponents.util.HDSThemeColorHelper;
import com.torritra.models.common.CommonResponse;
import com.torritra.models.session.ResultsItem;
import com.torritra.models.session.SessionResponse;
import com.torritra.models.tagging.EntityHoverResponse;
import com.torritra.models.userinteraction.UserInteractionResponse;
import com.torritra.ui.activity.session.SessionDetailActivity;

import databinding.MainLayoutBinding;
import databinding.SessionDetailBinding;

import java.util.List;
import java.util.Locale;

/**
 * Observer for the results delivered to SessionDetailActivity; {@code kind} selects which result is handled.
 */
public final class SessionDetailObserver implements Observer {
    /**
     * Values outside 0 to 4 fall to the default branch, which treats the delivered value as an
     * Error.
     */
    public final int kind;
    public final SessionDetailActivity activity;

    public SessionDetailObserver(SessionDetailActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onChanged(Object value) {
        switch (kind) {
            case 0:
                com.torritra.models.error.Error loadError = (com.torritra.models.error.Error) value;
                // A null error skips the message, but progress is still hidden and the UI
                // refreshed, so every delivery ends the loading state.
                if (loadError != null) {
                    AppUtils.INSTANCE.showError(activity, loadError, "");
                }
                activity.hideProgress();
                activity.refreshUi();
                break;
            case 1:
                EntityHoverResponse response = (EntityHoverResponse) value;
                if (response != null) {
                    // The type is read from linkItem.data.meta; a null data or meta gives null,
                    // which matches none of the named types and reaches the final branch.
                    // getLinkItem() itself is assumed non-null.
                    if (Intrinsics.areEqual(response.getLinkItem().data != null && response.getLinkItem().data.getMeta() != null ? response.getLinkItem().data.getMeta().getType() : null, "AGENDA")) {
                        // An empty permission string means no access, so a not-accessible message
                        // is shown instead of opening the entity.
                        if (activity.getAccessPermission("AGENDA").length() == 0) {
                            StateRequest.INSTANCE.showNotAccessible(activity, "AGENDA", activity.getString(R.string.SESSION_NOT_ACCESSIBLE));
                        } else {
                            SessionAccessHelper sessionAccessHelper = SessionAccessHelper.INSTANCE;
                            String tab = activity.tabName;
                            // The tab name is lowercased with the default locale, and a null
                            // sessionId becomes an empty string, before both are handed to
                            // openEntity.
                            String lowerCase = tab.toLowerCase(Locale.getDefault());
                            Intrinsics.checkNotNullExpressionValue(lowerCase, "this as java.lang.String).toLowerCase(locale)");
                            String str = activity.sessionId;
                            if (str == null) {
                                str = "";
                            }
                            sessionAccessHelper.openEntity(activity, response, lowerCase, str);
                        }
                    } else if (Intrinsics.areEqual(response.getLinkItem().data != null && response.getLinkItem().data.getMeta() != null ? response.getLinkItem().data.getMeta().getType() : null, "ROOM")) {
                        // Rooms check the ROOMS permission key, while the not-accessible message
                        // is given the ROOM type.
                        if (activity.getAccessPermission("ROOMS").length() == 0) {
                            StateRequest.INSTANCE.showNotAccessible(activity, "ROOM", activity.getString(R.string.ROOM_NOT_ACCESSIBLE));
                        } else {
                            SessionAccessHelper sessionAccessHelper2 = SessionAccessHelper.INSTANCE;
                            String tab2 = activity.tabName;
                            String lowerCase2 = tab2.toLowerCase(Locale.getDefault());
                            Intrinsics.checkNotNullExpressionValue(lowerCase2, "this as java.lang.String).toLowerCase(locale)");
                            String str2 = activity.sessionId;
                            if (str2 == null) {
                                str2 = "";
                            }
                            sessionAccessHelper2.openEntity(activity, response, lowerCase2, str2);
                        }
                    } else if (Intrinsics.areEqual(response.getLinkItem().data != null && response.getLinkItem().data.getMeta() != null ? response.getLinkItem().data.getMeta().getType() : null, "LOUNGE")) {
                        if (activity.getAccessPermission("LOUNGE").length() == 0) {
                            StateRequest.INSTANCE.showNotAccessible(activity, "LOUNGE", activity.getString(R.string.LOUNGE_NOT_ACCESSIBLE));
                        } else {
                            SessionAccessHelper sessionAccessHelper3 = SessionAccessHelper.INSTANCE;
                            String tab3 = activity.tabName;
                            String lowerCase3 = tab3.toLowerCase(Locale.getDefault());
                            Intrinsics.checkNotNullExpressionValue(lowerCase3, "this as java.lang.String).toLowerCase(locale)");
                            String str3 = activity.sessionId;
                            if (str3 == null) {
                                str3 = "";
                            }
                            sessionAccessHelper3.openEntity(activity, response, lowerCase3, str3);
                        }
                    } else {
                        // Types other than AGENDA, ROOM and LOUNGE, including a missing type, open
                        // the entity with no permission check.
                        SessionAccessHelper sessionAccessHelper4 = SessionAccessHelper.INSTANCE;
                        String tab4 = activity.tabName;
                        String lowerCase4 = tab4.toLowerCase(Locale.getDefault());
                        Intrinsics.checkNotNullExpressionValue(lowerCase4, "this as java.lang.String).toLowerCase(locale)");
                        String str4 = activity.sessionId;
                        if (str4 == null) {
                            str4 = "";
                        }
                        sessionAccessHelper4.openEntity(activity, response, lowerCase4, str4);
                    }
                }
                break;
            case 2:
                CommonResponse commonResponse = (CommonResponse) value;
                // Only a response without an error is handled, and then success and its data must
                // be present or checkNotNull throws NullPointerException.
                if (commonResponse.getError() == null) {
                    UserInteractionResponse interactionResponse = commonResponse.getSuccess() != null ? (UserInteractionResponse) commonResponse.getSuccess().getData() : null;
                    Intrinsics.checkNotNull(interactionResponse);
                    if (interactionResponse.getBrowser_url() != null) {
                        UserInteractionResponse browserResponse = commonResponse.getSuccess() != null ? (UserInteractionResponse) commonResponse.getSuccess().getData() : null;
                        Intrinsics.checkNotNull(browserResponse);
                        Uri parse = Uri.parse(browserResponse.getBrowser_url());
                        // The browser URL is opened with a generic VIEW intent; a response without
                        // browser_url does nothing.
                        activity.startActivity(new Intent("android.intent.action.VIEW", parse));
                    }
                }
                break;
            case 3:
                CommonResponse commonResponse2 = (CommonResponse) value;
                // On success the message is only checked to be non-null and nothing is shown; on
                // error the message is shown over the window decor view.
                if (commonResponse2.getError() == null) {
                    if (commonResponse2.getSuccess() != null && commonResponse2.getSuccess().getMessage() != null) {
                        Intrinsics.checkNotNull(commonResponse2.getSuccess() != null ? commonResponse2.getSuccess().getMessage() : null);
                    }
                } else {
                    Intrinsics.checkNotNull(commonResponse2.getError().getMessage());
                    AppUtils.showMessage(AppUtils.INSTANCE, activity, commonResponse2.getError().getMessage(), (ViewGroup) activity.getWindow().getDecorView(), 3000, false, false, 48);
                }
                // Both outcomes make actionLayout clickable and enabled again; a null layout is
                // skipped.
                LinearLayout linearLayout = activity.actionLayout;
                if (linearLayout != null) {
                    linearLayout.setClickable(true);
                }
                LinearLayout linearLayout2 = activity.actionLayout;
                if (linearLayout2 != null) {
                    linearLayout2.setEnabled(true);
                }
                break;
            case 4:
                CommonResponse commonResponse3 = (CommonResponse) value;
                // The loading event fires before the result is inspected, whatever the outcome.
                activity.getSessionViewModel().loadingEvent.call();
                if (commonResponse3.getError() == null) {
                    // Without an error the success wrapper is assumed present and its data a
                    // SessionResponse.
                    SessionResponse sessionResponse = (SessionResponse) commonResponse3.getSuccess().getData();
                    List<ResultsItem> results = sessionResponse.getResults();
                    // A null or empty result list leaves the upcoming section as it was.
                    if (sessionResponse.getResults() != null && !sessionResponse.getResults().isEmpty()) {
                        SessionDetailBinding sessionDetailBinding = activity.binding;
                        if (sessionDetailBinding == null) {
                            // An unset binding throws here rather than failing later on a null
                            // view.
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                        }
                        MainLayoutBinding mainLayoutBinding = sessionDetailBinding.mainLayout;
                        mainLayoutBinding.upcomingLayout.setVisibility(View.VISIBLE);
                        mainLayoutBinding.upcomingSeeAll.setVisibility(View.VISIBLE);
                        mainLayoutBinding.upcomingHeader.setOnClickListener(activity);
                        LinearLayout linearLayout3 = mainLayoutBinding.upcomingLayout;
                        // Both colors are looked up through the theme helper with contextToPass,
                        // the second by the name held in the PRIMARY_FONT_COLOR string resource.
                        int backgroundColor = HDSThemeColorHelper.INSTANCE.getBackgroundColor(activity.contextToPass);
                        int strokeColor = HDSThemeColorHelper.INSTANCE.getColor(activity.contextToPass, activity.getString(R.string.PRIMARY_FONT_COLOR));
                        // The corner radius comes from a dimension resource, already converted to
                        // pixels.
                        float dimension = activity.getResources().getDimension(R.dimen._12sdp);
                        GradientDrawable gradientDrawable = new GradientDrawable();
                        gradientDrawable.setColor(backgroundColor);
                        gradientDrawable.setCornerRadius(dimension);
                        // Builds a rounded rectangle with a 2 px outline in the primary
                        // font color, drawn over the theme background color.
                        gradientDrawable.setStroke(2, strokeColor);
                        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                        linearLayout3.setBackground(gradientDrawable);
                        // The count is formatted for the locale and parsed back to pick the noun:
                        // 1 result gives SESSION, 3 give SESSIONS, and text that does not parse as
                        // an integer gives null and so the plural.
                        Integer sessionCount = StringsKt.toIntOrNull(AppUtils.localeFormatNumber(AppUtils.INSTANCE, results != null ? results.size() : 0, null, null, 6));
                        String string;
                        if (sessionCount == null || sessionCount.intValue() != 1) {
                            string = activity.getString(R.string.SESSIONS);
                        } else {
                            string = activity.getString(R.string.SESSION);
                        }
                        Intrinsics.checkNotNullExpressionValue(string, "if(Helper.localeFormatNumber(resultsItems?.size?:0).toIntOrNull() == 1)\n                    getString(R.string.SESSION)\n                else\n                    getString(R.string.SESSIONS)");
                        // UPCOMING_NEXT takes the formatted count and the chosen noun as its two
                        // arguments.
                        mainLayoutBinding.tvUpcomingNext.setText(activity.getResources().getString(R.string.UPCOMING_NEXT, AppUtils.localeFormatNumber(AppUtils.INSTANCE, results != null ? results.size() : 0, null, null, 6), string));
                        // The list scrolls horizontally and is not reversed.
                        mainLayoutBinding.rvUpcoming.setLayoutManager(new LinearLayoutManager(activity.contextToPass, LinearLayoutManager.HORIZONTAL, false));
                        RecyclerView recyclerView = mainLayoutBinding.rvUpcoming;
                        if (activity.contextToPass == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("contextToPass");
                        }
                        // The adapter gets the results, the activity, the context and the full
                        // display width in pixels from the system display metrics.
                        RecyclerView.Adapter sessionResultsAdapter = new SessionResultsAdapter(results, activity, activity.contextToPass, (int) Resources.getSystem().getDisplayMetrics().widthPixels);
                        recyclerView.setAdapter(sessionResultsAdapter);
                        // See all gets a click listener with code 4, while the header click goes
                        // to the activity itself.
                        mainLayoutBinding.upcomingSeeAll.setOnClickListener(new SessionControlClickListener(activity, 4));
                    }
                } else {
                    Intrinsics.checkNotNull(commonResponse3.getError().getMessage());
                    AppUtils.showMessage(AppUtils.INSTANCE, activity, commonResponse3.getError().getMessage(), (ViewGroup) activity.getWindow().getDecorView(), 3000, false, false, 48);
                }
                // Progress is hidden after both the success and the error path.
                activity.hideProgress();
                break;
            default:
                com.torritra.models.error.Error error = (com.torritra.models.error.Error) value;
                // The message is shown only when the error and its message are both non-null, and
                // the message is also passed as the text argument.
                if (error != null && error.getMessage() != null) {
                    AppUtils.INSTANCE.showError(activity, error, error.getMessage());
                }
                break;
        }
    }
}
