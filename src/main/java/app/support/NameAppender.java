package app.support;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.RoomDatabase;

import analytics.EventLogger;
import app.common.ui.AppUtils;
import app.ui.sessions.SessionFilterFragment;
import app.ui.sessions.SessionsFragment;
import arch.Transform;
import captions.CaptionDecoder;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.google.android.material.navigation.NavigationBarView;
import com.google.firebase.abt.AbtException;
import com.google.firebase.crashlytics.internal.common.j0_2;
import com.google.firebase.perf.config.RemoteConfigManager;
import com.torritra.bdc2023.R;
import com.torritra.theme.views.CustomThemeMultiAutoCompleteTextView;
import com.torritra.ui.activity.main.MainActivity;
import com.torritra.ui.fragments.embed_your_app.WebViewFragment;

import decoding.OutputBuffer;
import eventlog.DeferredEventLogger;
import eventstore.EventRepository;
import eventstore.MetricsRepository;
import eventstore.SqlEventRepository;
import guard.LockGuard;
import listeners.FlagGroup;
import listeners.ListenerGroup;
import listeners.ValueCallback;
import listing.ListingFeedFragment;
import listing.ListingPageFragment;
import loading.ScrollLoadRunnable;
import logging.CrashLogger;
import player.PlaybackHost;
import reactive.Consumer;
import seeking.BinarySeeker;
import seeking.SeekTimeTable;
import settings.RemoteConfigClient;
import settings.store.ConfigCache;
import settings.store.ConfigContainer;
import settings.store.ConfigStorage;
import social.FacebookLoginHelper;
import tasks.PendingTask;
import tasks.SuccessChain;
import tasks.SuccessListener;
import tasks.TaskContinuation;
import tasks.TaskUtils;
import textevents.TextChangeEvent;
import tokens.TokenProvider;
import transport.DeliveryContext;
import work.UploadRescheduler;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import screens.DelayedLoadRunnable;
import screens.DelegateListFragment;
import screens.PageLoadRunnable;
import screens.PagedListFragment;
import screens.ProfileFragment;
import screens.ScrollingListFragment;
import screens.SessionAttendeeFragment;
import screens.SessionDetailFragment;
import screens.SessionQnaFragment;

/**
 * Holds one captured object and runs the callback selected by {@link #kind} on it.
 */
public final class NameAppender implements Transform, LockGuard.GuardedBlock, SqlEventRepository.Step, ListenerGroup.FlagsEvent, ValueCallback, BinarySeeker.TimeConverter, OutputBuffer.Releaser, EventLogger, TaskContinuation, SuccessListener, SuccessChain, GraphRequest.GraphJSONObjectCallback, Consumer, NavigationBarView.c_2, NestedScrollView.OnScrollChangeListener {
    /**
     * kind is fixed by the constructor that was used and picks the branch in the methods that
     * switch on it. Methods that do not switch cast target to one type and throw
     * ClassCastException for any other instance.
     */
    public final int kind;
    public final Object target;

    public NameAppender(RemoteConfigManager target) {
        this.kind = 12;
        this.target = target;
    }

    /**
     * Valid only for kind 12. The result must be a Boolean or the cast throws.
     */
    @Override
    public void onSuccess(Object o) {
        RemoteConfigManager.a((RemoteConfigManager) this.target, (Boolean) o);
    }

    public NameAppender(PlaybackHost target) {
        this.kind = 5;
        this.target = target;
    }

    /**
     * Valid only for kind 5. flags must be a PlaybackHost.Events or the cast throws.
     */
    @Override
    public void applyWithEmitter(Object obj, FlagGroup flags) {
        PlaybackHost host = (PlaybackHost) this.target;
        ((PlaybackHost.Listener) obj).onEvents(host, (PlaybackHost.Events) flags);
    }

    public NameAppender(UploadRescheduler target) {
        this.kind = 3;
        this.target = target;
    }

    @Override
    public Object execute() {
        // Kinds 1 and 2 return the repository call's result. Every other kind falls to the
        // rescheduling branch and treats target as an UploadRescheduler.
        int i = this.kind;
        Object obj2 = this.target;
        switch (i) {
            case 1:
                return ((EventRepository) obj2).cleanUp();
            case 2:
                return ((MetricsRepository) obj2).loadClientMetrics();
            default:
                UploadRescheduler rescheduler = (UploadRescheduler) obj2;
                // Each active context is scheduled again. An empty list schedules nothing and
                // still returns null.
                for (DeliveryContext context : rescheduler.eventStore.loadActiveContexts()) {
                    rescheduler.scheduler.schedule(context, 1);
                }
                return null;
        }
    }

    @Override
    public long transformLong(long value) {
        // Valid only for kind 7.
        return ((SeekTimeTable) this.target).convertTime(value);
    }

    public NameAppender(EventRepository target) {
        this.kind = 1;
        this.target = target;
    }

    public NameAppender(MetricsRepository target) {
        this.kind = 2;
        this.target = target;
    }

    // Each paged screen loads its next page once the scroll reaches the bottom of the content.
    @Override
    public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        int kind = this.kind;
        final Object obj = this.target;
        // Kind 29, and any kind not listed here, reaches the default branch as a
        // ListingFeedFragment.
        switch (kind) {
            case 20: {
                ProfileFragment fragment = (ProfileFragment) obj;
                // A load can start only at the bottom. With contentHeight giving 2400 and a
                // measured height of 800, that means once scrollY reaches 1600. Only downward
                // scrolls count. A null last child, meaning no content, skips the load.
                if (nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1) != null
                        && scrollY >= ScrollBounds.contentHeight(nestedScrollView, 1) - nestedScrollView.getMeasuredHeight()
                        && scrollY > oldScrollY && !fragment.isLastPage && TokenProvider.hasValue(fragment.pageToken)
                        && !fragment.isLoading) {
                    // isLoading is set before the load is posted, so scroll events during the 500
                    // ms wait and the request do not queue a second load.
                    fragment.isLoading = true;
                    fragment.getBinding().loaderView.setVisibility(0);
                    new Handler(Looper.getMainLooper()).postDelayed(new ScrollLoadRunnable(fragment), 500L);
                }
                return;
            }
            case 21: {
                DelegateListFragment fragment = (DelegateListFragment) obj;
                if (nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1) != null
                        && scrollY >= ScrollBounds.contentHeight(nestedScrollView, 1) - nestedScrollView.getMeasuredHeight()
                        && scrollY > oldScrollY && !fragment.isLastPage && TokenProvider.hasValue(fragment.pageToken)
                        && !fragment.isLoading) {
                    fragment.isLoading = true;
                    fragment.getBinding().loaderView.setVisibility(0);
                    // Unlike kinds 20, 22 and 26, this loads at once, without the 500 ms delay.
                    fragment.loadNextPage();
                }
                return;
            }
            case 22: {
                PagedListFragment fragment = (PagedListFragment) obj;
                if (nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1) != null
                        && scrollY >= ScrollBounds.contentHeight(nestedScrollView, 1) - nestedScrollView.getMeasuredHeight()
                        && scrollY > oldScrollY && !fragment.isLastPage && TokenProvider.hasValue(fragment.pageToken)
                        && !fragment.isLoading) {
                    fragment.isLoading = true;
                    fragment.getBinding().loaderView.setVisibility(0);
                    new Handler(Looper.getMainLooper()).postDelayed(new ScrollLoadRunnable(fragment), 500L);
                }
                return;
            }
            case 24: {
                ScrollingListFragment fragment = (ScrollingListFragment) obj;
                System.out.println("Scrolling event");
                if (nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1) != null
                        && scrollY >= ScrollBounds.contentHeight(nestedScrollView, 1) - nestedScrollView.getMeasuredHeight()
                        && scrollY > oldScrollY && !fragment.isLastPage && TokenProvider.hasValue(fragment.pageToken)
                        && !fragment.isLoading) {
                    // No loader is shown for this kind; only isLoading guards against repeats.
                    fragment.isLoading = true;
                    new Handler(Looper.getMainLooper()).postDelayed(new DelayedLoadRunnable(fragment, 1), 500L);
                }
                return;
            }
            case 25: {
                SessionQnaFragment fragment = (SessionQnaFragment) obj;
                // hasScrolled only ever changes from false to true here.
                if (!fragment.hasScrolled) {
                    fragment.hasScrolled = true;
                }
                if (nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1) != null) {
                    if (scrollY >= ScrollBounds.contentHeight(nestedScrollView, 1) - nestedScrollView.getMeasuredHeight()
                            && scrollY > oldScrollY) {
                        // Keeps position zero from counting as the bottom when the bottom
                        // threshold is zero or below.
                        if (scrollY > 0) {
                            System.out.println("Scrolling when simple logic");
                            RecyclerView.LayoutManager layoutManager = fragment.layoutManager;
                            // A null layout manager skips the load entirely.
                            if (layoutManager != null) {
                                fragment.visibleItemCount = layoutManager.J();
                                RecyclerView.LayoutManager layoutManager2 = fragment.layoutManager;
                                fragment.totalItemCount = layoutManager2 == null ? 0 : layoutManager2.T();
                                LinearLayoutManager linearLayoutManager = fragment.layoutManager;
                                int firstVisible = linearLayoutManager == null ? 0 : linearLayoutManager.i1();
                                boolean loading = fragment.isLoading;
                                // The load fires once the seen items reach the total. For example,
                                // visibleItemCount 5 with firstVisible 15 against totalItemCount
                                // 20 gives 20 >= 20. hasMorePages stops requests after the last
                                // page.
                                if (!loading && fragment.visibleItemCount + firstVisible >= fragment.totalItemCount
                                        && !loading && fragment.hasMorePages) {
                                    fragment.isLoading = true;
                                    fragment.isInitialLoad = false;
                                    // pageNumber is advanced before the load is posted.
                                    // isInitialLoad is cleared for every scroll-triggered page.
                                    fragment.pageNumber++;
                                    fragment.getBinding().loaderView.setVisibility(0);
                                    new Handler(Looper.getMainLooper()).postDelayed(new PageLoadRunnable(fragment, 1), 500L);
                                }
                            }
                        }
                    } else if (scrollY == 0 && oldScrollY > scrollY) {
                        String s = androidx.recyclerview.widget.r_2.a("Scrolling when up scroll scrollY = ", scrollY,
                                " oldScrollY = ", oldScrollY, " currentPage = ").append(fragment.currentPage).toString();
                        System.out.println(s);
                        StringBuilder builder = new StringBuilder().append("Scrolling Positions = ");
                        LinearLayoutManager manager = fragment.layoutManager;
                        StringBuilder builder1 = builder.append(manager == null ? null
                                : Integer.valueOf(manager.k1())).append("  + -> ");
                        LinearLayoutManager manager1 = fragment.layoutManager;
                        String s1 = TextJoiner.join(builder1, manager1 != null ? Integer.valueOf(manager1.j1()) : null, ' ');
                        System.out.println(s1);
                        // The logging above changes no state; only this call acts on the fragment.
                        fragment.onScrolledToTop();
                    }
                }
                return;
            }
            case 26: {
                SessionDetailFragment fragment = (SessionDetailFragment) obj;
                if (nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1) != null
                        && scrollY >= ScrollBounds.contentHeight(nestedScrollView, 1) - nestedScrollView.getMeasuredHeight()
                        && scrollY > oldScrollY && !fragment.isLastPage && TokenProvider.hasValue(fragment.pageToken)
                        && !fragment.isLoading) {
                    fragment.isLoading = true;
                    fragment.getBinding().loaderView.setVisibility(0);
                    new Handler(Looper.getMainLooper()).postDelayed(new ScrollLoadRunnable(fragment), 500L);
                }
                return;
            }
            case 28: {
                ListingPageFragment fragment = (ListingPageFragment) obj;
                if (nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1) != null
                        && scrollY >= ScrollBounds.contentHeight(nestedScrollView, 1) - nestedScrollView.getMeasuredHeight()
                        && scrollY > oldScrollY && scrollY > 0) {
                    RecyclerView.LayoutManager layoutManager = fragment.layoutManager;
                    if (layoutManager != null) {
                        fragment.visibleItemCount = layoutManager.J();
                        RecyclerView.LayoutManager layoutManager2 = fragment.layoutManager;
                        fragment.totalItemCount = layoutManager2.T();
                        LinearLayoutManager linearLayoutManager = fragment.layoutManager;
                        int firstVisible = linearLayoutManager.i1();
                        boolean loading = fragment.isLoading;
                        // Same test as kind 25, but the load starts at once, with no loader, no
                        // delay and no change to isInitialLoad.
                        if (!loading && fragment.visibleItemCount + firstVisible >= fragment.totalItemCount
                                && !loading && fragment.hasMorePages) {
                            fragment.isLoading = true;
                            fragment.pageNumber++;
                            fragment.loadNextPage();
                        }
                    }
                }
                return;
            }
            default: {
                ListingFeedFragment fragment = (ListingFeedFragment) obj;
                // Same logic as kind 28, applied to a ListingFeedFragment.
                if (nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1) != null
                        && scrollY >= ScrollBounds.contentHeight(nestedScrollView, 1) - nestedScrollView.getMeasuredHeight()
                        && scrollY > oldScrollY && scrollY > 0) {
                    RecyclerView.LayoutManager layoutManager = fragment.layoutManager;
                    if (layoutManager != null) {
                        fragment.visibleItemCount = layoutManager.J();
                        RecyclerView.LayoutManager layoutManager2 = fragment.layoutManager;
                        fragment.totalItemCount = layoutManager2.T();
                        LinearLayoutManager linearLayoutManager = fragment.layoutManager;
                        int firstVisible = linearLayoutManager.i1();
                        boolean loading = fragment.isLoading;
                        if (!loading && fragment.visibleItemCount + firstVisible >= fragment.totalItemCount
                                && !loading && fragment.hasMorePages) {
                            fragment.isLoading = true;
                            fragment.pageNumber++;
                            fragment.loadNextPage();
                        }
                    }
                }
                return;
            }
        }
    }

    @Override
    public Object onTaskComplete(PendingTask task) {
        int kind = this.kind;
        boolean z8 = false;
        // Kind 11 returns null. The other branches return true only for a successful task.
        switch (kind) {
            case 10:
                // On failure the report file is kept and false is returned.
                if (task.isSuccessful()) {
                    com.google.firebase.crashlytics.internal.common.z_2 z_2 = (com.google.firebase.crashlytics.internal.common.z_2) task.getResult();
                    CrashLogger logger = CrashLogger.DEFAULT;
                    logger.logDebug(android.support.v4.media.a_2.a("Crashlytics report successfully enqueued to DataTransport: ")
                            .append(z_2.c()).toString());
                    final File file = z_2.b();
                    // A failed delete only logs a warning. The result stays true because the
                    // enqueue itself succeeded.
                    if (file.delete()) {
                        logger.logDebug(android.support.v4.media.a_2.a("Deleted report file: ").append(file.getPath())
                                .toString());
                    } else {
                        logger.logWarning(android.support.v4.media.a_2.a("Crashlytics could not delete report file: ")
                                .append(file.getPath()).toString());
                    }
                    z8 = true;
                } else {
                    Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport", task.getException());
                }
                return Boolean.valueOf(z8);
            case 11:
                ((CountDownLatch) this.target).countDown();
                return null;
            default:
                // Kind 13, and any kind not listed here, lands in this branch.
                final RemoteConfigClient client = (RemoteConfigClient) this.target;
                // On failure nothing is cleared and false is returned.
                if (task.isSuccessful()) {
                    ConfigCache cache = client.activatedConfigs;
                    // The cache lock and the storage lock are taken one after the other, never
                    // nested.
                    synchronized (cache) {
                        cache.cachedTask = TaskUtils.completed(null);
                    }
                    ConfigStorage storage = cache.storage;
                    synchronized (storage) {
                        storage.context.deleteFile(storage.fileName);
                    }
                    // A null result still counts as success. The cache and the file are already
                    // cleared, and true is returned.
                    if (task.getResult() != null) {
                        JSONArray experiments = ((ConfigContainer) task.getResult()).experiments;
                        // Without an abTesting instance the experiments are ignored.
                        if (client.abTesting != null) {
                            try {
                                List<Map<String, String>> list = RemoteConfigClient.toMapList(experiments);
                                client.abTesting.replaceAll(list);
                            } catch (JSONException e) {
                                Log.e("FirebaseRemoteConfig",
                                        "Could not parse ABT experiments from the JSON response.", e);
                            } catch (AbtException e) {
                                Log.w("FirebaseRemoteConfig", "Could not update ABT experiments.", e);
                            }
                        }
                    } else {
                        Log.e("FirebaseRemoteConfig", "Activated configs written to disk are null.");
                    }
                    z8 = true;
                }
                return Boolean.valueOf(z8);
        }
    }

    public NameAppender(SeekTimeTable target) {
        this.kind = 7;
        this.target = target;
    }

    @Override
    public void addEntry(OutputBuffer buffer) {
        CaptionDecoder decoder = (CaptionDecoder) this.target;
        CaptionDecoder.CaptionOutput output = (CaptionDecoder.CaptionOutput) buffer;
        // Clears flags and subtitle before the buffer returns to availableOutputs, so a reused
        // output carries nothing from its previous use.
        output.flags = 0;
        output.subtitle = null;
        decoder.availableOutputs.add(output);
    }

    @Override
    public void onCompleted(final JSONObject jSONObject, final GraphResponse graphResponse) {
        FacebookLoginHelper helper = (FacebookLoginHelper) target;
        // Success is judged by the response error alone. The data is read from
        // graphResponse.getJSONObject(), not from the jSONObject parameter.
        if (graphResponse.getError() == null) {
            try {
                final JSONObject json = graphResponse.getJSONObject();
                // id, first_name and last_name are required. If any is missing, getString throws
                // and the exception is printed. Neither saveFbAuth nor onFailure runs in that
                // case.
                final String string = json.getString("id");
                final String string2 = json.getString("first_name");
                final String string3 = json.getString("last_name");
                String s;
                // email and gender are optional and become "" when absent.
                if (json.has("email")) {
                    s = json.getString("email");
                } else {
                    s = "";
                }
                String s2;
                if (json.has("gender")) {
                    s2 = json.getString("gender");
                } else {
                    s2 = "";
                }
                final FacebookLoginHelper.Callback callback = helper.callback;
                callback.saveFbAuth(string, string2, string3, s, s2);
            }
            catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }
        }
        else {
            final FacebookLoginHelper.Callback callback = helper.callback;
            callback.onFailure();
        }
    }

    public NameAppender(com.google.firebase.remoteconfig.internal.a_2.a_3 target) {
        this.kind = 14;
        this.target = target;
    }

    @Override
    public Object apply(Object obj) {
        ((RoomDatabase) this.target).j();
        return null;
    }

    @Override
    public PendingTask continueOnSuccess(Object obj) {
        // Ignores the success value and completes with the captured target.
        return TaskUtils.completed((com.google.firebase.remoteconfig.internal.a_2.a_3) this.target);
    }

    public NameAppender(CaptionDecoder target) {
        this.kind = 8;
        this.target = target;
    }

    public NameAppender(DeferredEventLogger target) {
        this.kind = 9;
        this.target = target;
    }

    @Override
    public void accept(final Object obj) {
        int kind = this.kind;
        final Object obj2 = this.target;
        switch (kind) {
            case 6:
                ((com.google.android.exoplayer2.drm.b_2.a_2) obj).e((Exception) obj2);
                return;
            case 16:
                CustomThemeMultiAutoCompleteTextView.handleTextChangeEvent((CustomThemeMultiAutoCompleteTextView) obj2, (TextChangeEvent) obj);
                return;
            case 18: {
                final Fragment fragment = (SessionsFragment) obj2;
                // requireActivity throws IllegalStateException when the fragment is not attached
                // to an activity. The alert is therefore never shown for a detached fragment.
                fragment.requireActivity();
                final AppUtils appUtils = AppUtils.INSTANCE;
                final FragmentActivity requireActivity = fragment.requireActivity();
                final String message = fragment.getString(R.string.SOMETHING_WENT_WRONG);
                appUtils.showAlert(requireActivity, null, message);
                return;
            }
            case 19: {
                final Fragment fragment = (SessionFilterFragment) obj2;
                // Kinds 19 and 23 do nothing beyond this attachment check.
                fragment.requireActivity();
                return;
            }
            case 23: {
                final Fragment fragment = (SessionAttendeeFragment) obj2;
                fragment.requireActivity();
                return;
            }
            default: {
                final WebViewFragment fragment = (WebViewFragment) obj2;
                // Kind 27 and unlisted kinds land here. The loader is hidden and the message shown
                // only while the fragment is added.
                final FragmentActivity activity = fragment.requireActivity();
                if (fragment.isAdded()) {
                    fragment.showLoader(false);
                    final AppUtils appUtils = AppUtils.INSTANCE;
                    final String message = fragment.getString(R.string.SOMETHING_WENT_WRONG);
                    AppUtils.showMessage$default(appUtils, activity, message, (ViewGroup) fragment.requireActivity().getWindow().getDecorView(), 3000, false, false, 48);
                }
                return;
            }
        }
    }

    @Override
    public void onEvent(String s, Bundle bundle) {
        ((DeferredEventLogger) this.target).delegate.onEvent(s, bundle);
    }

    public NameAppender(CountDownLatch target) {
        this.kind = 11;
        this.target = target;
    }

    public NameAppender(j0_2 target) {
        this.kind = 10;
        this.target = target;
    }

    public NameAppender(RemoteConfigClient target) {
        this.kind = 13;
        this.target = target;
    }

    public NameAppender(Exception target) {
        this.kind = 6;
        this.target = target;
    }

    public NameAppender(CustomThemeMultiAutoCompleteTextView target) {
        this.kind = 16;
        this.target = target;
    }

    public NameAppender(SessionsFragment target) {
        this.kind = 18;
        this.target = target;
    }

    public NameAppender(SessionFilterFragment target) {
        this.kind = 19;
        this.target = target;
    }

    public NameAppender(PagedListFragment target) {
        this.kind = 22;
        this.target = target;
    }

    public NameAppender(FacebookLoginHelper target) {
        this.kind = 15;
        this.target = target;
    }

    public NameAppender(MainActivity target) {
        this.kind = 17;
        this.target = target;
    }

    public NameAppender(WebViewFragment target) {
        this.kind = 27;
        this.target = target;
    }

    public NameAppender(DelegateListFragment target) {
        this.kind = 21;
        this.target = target;
    }

    public NameAppender(SessionAttendeeFragment target) {
        this.kind = 23;
        this.target = target;
    }

    public NameAppender(ProfileFragment target) {
        this.kind = 20;
        this.target = target;
    }

    public NameAppender(SessionDetailFragment target) {
        this.kind = 26;
        this.target = target;
    }

    public NameAppender(SessionQnaFragment target) {
        this.kind = 25;
        this.target = target;
    }

    public NameAppender(ScrollingListFragment target) {
        this.kind = 24;
        this.target = target;
    }

    public NameAppender(ListingFeedFragment target) {
        this.kind = 29;
        this.target = target;
    }

    public NameAppender(ListingPageFragment target) {
        this.kind = 28;
        this.target = target;
    }
}
