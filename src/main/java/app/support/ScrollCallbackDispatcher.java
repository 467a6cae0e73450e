/*
 * Holds one target object with a fixed integer kind and serves it as three callback types: a
 * NestedScrollView scroll listener, an RxJava Consumer and a Facebook Graph JSON-object callback.
 * The constructor used picks the kind, and onScrollChange and accept switch on that kind and cast
 * the target back to the matching fragment or view type. On paged screens, scrolling to the bottom
 * sets the fragment's isLoading flag before the next page is requested, so further scroll events
 * do nothing while it stays set. onCompleted does not read kind and always treats the target as a
 * FacebookLoginHelper.
 */
package app.support;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.ui.AppUtils;
import app.ui.sessions.SessionFilterFragment;
import app.ui.sessions.SessionsFragment;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.torritra.bdc2023.R;
import com.torritra.theme.views.CustomThemeMultiAutoCompleteTextView;
import com.torritra.ui.activity.main.MainActivity;
import com.torritra.ui.fragments.embed_your_app.WebViewFragment;

import listing.ListingFeedFragment;
import listing.ListingPageFragment;
import loading.ScrollLoadRunnable;
import io.reactivex.functions.Consumer;
import social.FacebookLoginHelper;
import textevents.TextChangeEvent;
import tokens.TokenProvider;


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
public final class ScrollCallbackDispatcher implements GraphRequest.GraphJSONObjectCallback, Consumer<Object>, NestedScrollView.OnScrollChangeListener {
    /**
     * Picks the branch in onScrollChange and accept; each constructor sets one value from 15 to
     * 29, paired with its target type.
     */
    public final int kind;
    /**
     * Cast back to a concrete type in every branch, so the kind and the real type of the target
     * must match or the cast throws ClassCastException.
     */
    public final Object target;

    // Each paged screen loads its next page once the scroll reaches the bottom of the content.
    @Override
    public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        int kind = this.kind;
        final Object obj = this.target;
        // Kinds 20, 21, 22, 24 and 26 use the page-token rule, while 25, 28 and the default branch
        // count items through the layout manager; any kind not listed here reaches default and is
        // cast to ListingFeedFragment.
        switch (kind) {
            case 20: {
                ProfileFragment fragment = (ProfileFragment) obj;
                // Loads only when the scroll view has a last child, scrollY has reached
                // ScrollBounds.contentHeight(view, 1) minus the view's measured height, the scroll
                // moves down, the fragment is not on its last page, TokenProvider.hasValue accepts
                // its page token and no load is running; for example, a threshold of 2000 minus a
                // height of 800 gives 1200, so a move from 1150 to 1210 triggers a load.
                if (nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1) != null
                        && scrollY >= ScrollBounds.contentHeight(nestedScrollView, 1) - nestedScrollView.getMeasuredHeight()
                        && scrollY > oldScrollY && !fragment.isLastPage && TokenProvider.hasValue(fragment.pageToken)
                        && !fragment.isLoading) {
                    // Set before the post, so scroll events during the 500 ms delay fail the
                    // isLoading check and post no second load.
                    fragment.isLoading = true;
                    fragment.getBinding().loaderView.setVisibility(View.VISIBLE);
                    // ScrollLoadRunnable gets the fragment and runs on the main looper 500 ms
                    // later.
                    new Handler(Looper.getMainLooper()).postDelayed(new ScrollLoadRunnable(fragment), 500L);
                }
                return;
            }
            case 21: {
                DelegateListFragment fragment = (DelegateListFragment) obj;
                // Same trigger as kind 20, but the next page is requested at once, with no delay.
                if (nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1) != null
                        && scrollY >= ScrollBounds.contentHeight(nestedScrollView, 1) - nestedScrollView.getMeasuredHeight()
                        && scrollY > oldScrollY && !fragment.isLastPage && TokenProvider.hasValue(fragment.pageToken)
                        && !fragment.isLoading) {
                    fragment.isLoading = true;
                    fragment.getBinding().loaderView.setVisibility(View.VISIBLE);
                    fragment.loadNextPage();
                }
                return;
            }
            case 22: {
                PagedListFragment fragment = (PagedListFragment) obj;
                // Same trigger, loader and 500 ms delayed ScrollLoadRunnable as kind 20.
                if (nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1) != null
                        && scrollY >= ScrollBounds.contentHeight(nestedScrollView, 1) - nestedScrollView.getMeasuredHeight()
                        && scrollY > oldScrollY && !fragment.isLastPage && TokenProvider.hasValue(fragment.pageToken)
                        && !fragment.isLoading) {
                    fragment.isLoading = true;
                    fragment.getBinding().loaderView.setVisibility(View.VISIBLE);
                    new Handler(Looper.getMainLooper()).postDelayed(new ScrollLoadRunnable(fragment), 500L);
                }
                return;
            }
            case 24: {
                ScrollingListFragment fragment = (ScrollingListFragment) obj;
                System.out.println("Scrolling event");
                // Same trigger as kind 20, but this branch does not show the loader view.
                if (nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1) != null
                        && scrollY >= ScrollBounds.contentHeight(nestedScrollView, 1) - nestedScrollView.getMeasuredHeight()
                        && scrollY > oldScrollY && !fragment.isLastPage && TokenProvider.hasValue(fragment.pageToken)
                        && !fragment.isLoading) {
                    fragment.isLoading = true;
                    // DelayedLoadRunnable gets the fragment and the int 1 and runs on the main
                    // looper after 500 ms.
                    new Handler(Looper.getMainLooper()).postDelayed(new DelayedLoadRunnable(fragment, 1), 500L);
                }
                return;
            }
            case 25: {
                SessionQnaFragment fragment = (SessionQnaFragment) obj;
                // Records that at least one scroll event has arrived, in either direction.
                if (!fragment.hasScrolled) {
                    fragment.hasScrolled = true;
                }
                if (nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1) != null) {
                    // A downward scroll that reaches the bottom goes to the item-count check; the
                    // else branch runs only when this test fails.
                    if (scrollY >= ScrollBounds.contentHeight(nestedScrollView, 1) - nestedScrollView.getMeasuredHeight()
                            && scrollY > oldScrollY) {
                        // Excludes scrollY 0 even if the threshold is zero or below.
                        if (scrollY > 0) {
                            System.out.println("Scrolling when simple logic");
                            RecyclerView.LayoutManager layoutManager = fragment.layoutManager;
                            // With no layout manager, no counts are taken and nothing loads.
                            if (layoutManager != null) {
                                fragment.visibleItemCount = layoutManager.getChildCount();
                                RecyclerView.LayoutManager layoutManager2 = fragment.layoutManager;
                                fragment.totalItemCount = layoutManager2 == null ? 0 : layoutManager2.getItemCount();
                                LinearLayoutManager linearLayoutManager = fragment.layoutManager;
                                int firstVisible = linearLayoutManager == null ? 0 : linearLayoutManager.findFirstVisibleItemPosition();
                                boolean loading = fragment.isLoading;
                                // Loads when the visible count plus the first visible position
                                // reaches the total: 5 visible, first at 15 and 20 items gives 20
                                // >= 20, so it loads; with 30 items it waits.
                                if (!loading && fragment.visibleItemCount + firstVisible >= fragment.totalItemCount
                                        && !loading && fragment.hasMorePages) {
                                    fragment.isLoading = true;
                                    // This page is marked as not the initial load, and pageNumber
                                    // goes up by one before the delayed PageLoadRunnable is
                                    // posted.
                                    fragment.isInitialLoad = false;
                                    fragment.pageNumber++;
                                    fragment.getBinding().loaderView.setVisibility(View.VISIBLE);
                                    new Handler(Looper.getMainLooper()).postDelayed(new PageLoadRunnable(fragment, 1), 500L);
                                }
                            }
                        }
                    } else if (scrollY == 0 && oldScrollY > scrollY) {
                        String s = new StringBuilder("Scrolling when up scroll scrollY = ").append(scrollY)
                                .append(" oldScrollY = ").append(oldScrollY).append(" currentPage = ").append(fragment.currentPage).toString();
                        System.out.println(s);
                        StringBuilder builder = new StringBuilder().append("Scrolling Positions = ");
                        LinearLayoutManager manager = fragment.layoutManager;
                        StringBuilder builder1 = builder.append(manager == null ? null
                                : Integer.valueOf(manager.findLastVisibleItemPosition())).append("  + -> ");
                        LinearLayoutManager manager1 = fragment.layoutManager;
                        String s1 = TextJoiner.join(builder1, manager1 != null ? Integer.valueOf(manager1.findFirstCompletelyVisibleItemPosition()) : null, ' ');
                        System.out.println(s1);
                        // Runs after the logging each time an upward scroll lands on scrollY 0.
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
                    fragment.getBinding().loaderView.setVisibility(View.VISIBLE);
                    new Handler(Looper.getMainLooper()).postDelayed(new ScrollLoadRunnable(fragment), 500L);
                }
                return;
            }
            case 28: {
                ListingPageFragment fragment = (ListingPageFragment) obj;
                // Same bottom test as kind 25, including the scrollY > 0 check.
                if (nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1) != null
                        && scrollY >= ScrollBounds.contentHeight(nestedScrollView, 1) - nestedScrollView.getMeasuredHeight()
                        && scrollY > oldScrollY && scrollY > 0) {
                    // Same item-count rule as kind 25, but with no isInitialLoad, loader view or
                    // delay; pageNumber goes up before loadNextPage is called.
                    RecyclerView.LayoutManager layoutManager = fragment.layoutManager;
                    if (layoutManager != null) {
                        fragment.visibleItemCount = layoutManager.getChildCount();
                        RecyclerView.LayoutManager layoutManager2 = fragment.layoutManager;
                        fragment.totalItemCount = layoutManager2.getItemCount();
                        LinearLayoutManager linearLayoutManager = fragment.layoutManager;
                        int firstVisible = linearLayoutManager.findFirstVisibleItemPosition();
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
            default: {
                // Kind 29, and any kind without its own case, lands here with the same logic as
                // kind 28.
                ListingFeedFragment fragment = (ListingFeedFragment) obj;
                if (nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1) != null
                        && scrollY >= ScrollBounds.contentHeight(nestedScrollView, 1) - nestedScrollView.getMeasuredHeight()
                        && scrollY > oldScrollY && scrollY > 0) {
                    RecyclerView.LayoutManager layoutManager = fragment.layoutManager;
                    if (layoutManager != null) {
                        fragment.visibleItemCount = layoutManager.getChildCount();
                        RecyclerView.LayoutManager layoutManager2 = fragment.layoutManager;
                        fragment.totalItemCount = layoutManager2.getItemCount();
                        LinearLayoutManager linearLayoutManager = fragment.layoutManager;
                        int firstVisible = linearLayoutManager.findFirstVisibleItemPosition();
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
    public void onCompleted(final JSONObject jSONObject, final GraphResponse graphResponse) {
        // Cast whatever the kind is, so only an instance built with the FacebookLoginHelper
        // constructor works here.
        FacebookLoginHelper helper = (FacebookLoginHelper) target;
        // A Graph error skips parsing and reports failure straight away.
        if (graphResponse.getError() == null) {
            try {
                // Every field below is read from the response's JSON object.
                final JSONObject json = graphResponse.getJSONObject();
                // id, first_name and last_name are required. If any is missing, getString throws,
                // the exception is printed and the sign-in fails.
                final String string = json.getString("id");
                final String string2 = json.getString("first_name");
                final String string3 = json.getString("last_name");
                String s;
                // email and gender are optional; each is passed as an empty string when it is
                // absent.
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
                // The callback gets id, first name, last name, email and gender, in that order.
                callback.saveFbAuth(string, string2, string3, s, s2);
            }
            catch (JSONException jsonException) {
                // Any JSONException, a missing required field among them, also ends in onFailure.
                jsonException.printStackTrace();
                helper.callback.onFailure();
            }
        }
        else {
            final FacebookLoginHelper.Callback callback = helper.callback;
            callback.onFailure();
        }
    }

    @Override
    public void accept(final Object obj) {
        int kind = this.kind;
        final Object obj2 = this.target;
        // Kinds 16, 18, 19 and 23 have their own cases; every other kind reaches default and is
        // cast to WebViewFragment, the type for kind 27.
        switch (kind) {
            case 16:
                // Passes the target view and the received value, cast to TextChangeEvent, to the
                // static handler.
                CustomThemeMultiAutoCompleteTextView.handleTextChangeEvent((CustomThemeMultiAutoCompleteTextView) obj2, (TextChangeEvent) obj);
                return;
            case 18: {
                final Fragment fragment = (SessionsFragment) obj2;
                // requireActivity throws IllegalStateException if the fragment is not attached, so
                // the alert is only built for an attached fragment.
                fragment.requireActivity();
                final AppUtils appUtils = AppUtils.INSTANCE;
                final FragmentActivity requireActivity = fragment.requireActivity();
                final String message = fragment.getString(R.string.SOMETHING_WENT_WRONG);
                // Shows the generic error string, with null as the second argument.
                appUtils.showAlert(requireActivity, null, message);
                return;
            }
            case 19: {
                final Fragment fragment = (SessionFilterFragment) obj2;
                // Only checks attachment: requireActivity throws if the fragment has no activity.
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
                // requireActivity runs first and throws if the fragment has no activity.
                final FragmentActivity activity = fragment.requireActivity();
                // When attached, hides the loader and shows the generic error over the activity's
                // decor view, with 3000 as the duration argument.
                if (fragment.isAdded()) {
                    fragment.showLoader(false);
                    final AppUtils appUtils = AppUtils.INSTANCE;
                    final String message = fragment.getString(R.string.SOMETHING_WENT_WRONG);
                    appUtils.showMessage(activity, message, (ViewGroup) fragment.requireActivity().getWindow().getDecorView(), 3000, false, false);
                }
                return;
            }
        }
    }

    /**
     * Each constructor pairs its target type with one fixed kind, and that kind decides which
     * branch of onScrollChange or accept runs.
     */
    public ScrollCallbackDispatcher(CustomThemeMultiAutoCompleteTextView target) {
        this.kind = 16;
        this.target = target;
    }

    public ScrollCallbackDispatcher(SessionsFragment target) {
        this.kind = 18;
        this.target = target;
    }

    public ScrollCallbackDispatcher(SessionFilterFragment target) {
        this.kind = 19;
        this.target = target;
    }

    public ScrollCallbackDispatcher(PagedListFragment target) {
        this.kind = 22;
        this.target = target;
    }

    /**
     * Kind 15 has no case in either switch; onCompleted is the callback that reads this target.
     */
    public ScrollCallbackDispatcher(FacebookLoginHelper target) {
        this.kind = 15;
        this.target = target;
    }

    public ScrollCallbackDispatcher(MainActivity target) {
        this.kind = 17;
        this.target = target;
    }

    public ScrollCallbackDispatcher(WebViewFragment target) {
        this.kind = 27;
        this.target = target;
    }

    public ScrollCallbackDispatcher(DelegateListFragment target) {
        this.kind = 21;
        this.target = target;
    }

    public ScrollCallbackDispatcher(SessionAttendeeFragment target) {
        this.kind = 23;
        this.target = target;
    }

    public ScrollCallbackDispatcher(ProfileFragment target) {
        this.kind = 20;
        this.target = target;
    }

    public ScrollCallbackDispatcher(SessionDetailFragment target) {
        this.kind = 26;
        this.target = target;
    }

    public ScrollCallbackDispatcher(SessionQnaFragment target) {
        this.kind = 25;
        this.target = target;
    }

    public ScrollCallbackDispatcher(ScrollingListFragment target) {
        this.kind = 24;
        this.target = target;
    }

    /**
     * Kind 29 has no case label; the default branch of onScrollChange handles it.
     */
    public ScrollCallbackDispatcher(ListingFeedFragment target) {
        this.kind = 29;
        this.target = target;
    }

    public ScrollCallbackDispatcher(ListingPageFragment target) {
        this.kind = 28;
        this.target = target;
    }
}
