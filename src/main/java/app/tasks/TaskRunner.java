/*
 * Runs one of several deferred UI or network actions, chosen by the integer code each constructor
 * stores with its target. A caller builds a TaskRunner from a stepper, list, socket connector,
 * activity or list row holder and hands it on as a Runnable. When run() is called, it switches on
 * type, casts target back to its class and acts on it: refresh, scroll, connect, resume scanning,
 * re-run a search, show upload success or re-enable a row's view. For the feed composer it instead
 * requests a URL preview through the view model's repository. Every case reads the target's state
 * when run() executes, not when the runner was built.
 */
package app.tasks;

import android.view.View;
import android.widget.ImageView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import app.attendee.CaptionAdapter;
import app.attendee.CardAdapter;
import app.attendee.TeamMemberAdapter;
import app.attendee.EventFragment;
import app.attendee.GridAdapter;
import app.attendee.ListingAdapter;
import app.attendee.RoomsAdapter;
import adapters.PeopleListAdapter;
import adapters.SponsorAdapter;
import app.net.SocketConnector;
import app.ui.callbacks.BaseActivity;

import bindings.CaptionItemBinding;
import bindings.FeedCreateBinding;
import bindings.FeedDetailBinding;
import bindings.RoomItemBinding;
import bindings.ScanLeadBinding;

import databinding.ActivityMainBinding;

import com.torritra.bdc2023.R;
import com.torritra.hdscomponents.stepper.HDSStepper;
import com.torritra.hdscomponents.textview.HDSCaptionTextView;
import com.torritra.models.common.Payload;
import com.torritra.models.common.Request;
import com.torritra.models.feeds.FeedPostRequest;
import com.torritra.ui.activity.feed.FeedCreateActivity;
import com.torritra.ui.activity.feed.FeedDetailActivity;
import com.torritra.ui.activity.main.MainActivity;
import com.torritra.ui.activity.scan_lead.ScanLeadActivity;
import com.torritra.ui.activity.search.SearchActivity;
import com.torritra.ui.activity.survey.SurveyQuestionActivity;
import com.torritra.viewmodels.feed.FeedPostViewModel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.operators.observable.ObservableMap;
import io.reactivex.internal.operators.observable.ObservableOnErrorReturn;
import io.reactivex.schedulers.Schedulers;

import java.util.Objects;

import kotlin.text.StringsKt;

import mappers.ResponseHandler;
import mappers.ResponseMapper;

import observers.ActivityObserver;

import repository.BottomSheetStateListener;

import rxutil.RxHelper;

import subscribers.ResultSubscriber;

/**
 * Runnable that performs one of several deferred actions on its target, chosen by {@link #type}.
 */
public final class TaskRunner implements Runnable {
    /**
     * Set only by the constructors, each of which pairs one code from 12 to 29 with the class of
     * target. run() casts target according to this code, so a new target kind needs both a
     * constructor and a case. Without a case it falls into the default branch and fails that cast.
     */
    public final int type;
    /**
     * Typed as Object so one field can hold every target kind. The matching constructor fixes its
     * real class, and run() depends on that to cast it safely; the constructors do not check it
     * for null.
     */
    public final Object target;

    @Override
    public final void run() {
        int kind = type;
        // Shared scratch locals: result carries the composer text in case 15 and the caption view
        // in case 27, and view is used only by case 27.
        HDSCaptionTextView view = null;
        Object result = null;
        switch (kind) {
            case 12:
                {
                    HDSStepper stepper = (HDSStepper) target;
                    stepper.refreshSteps();
                    return;
                }
            case 13:
                {
                    RecyclerView recyclerView = (RecyclerView) target;
                    // Scrolls the list 20 pixels down along the vertical axis with animation; the
                    // horizontal offset is 0.
                    recyclerView.smoothScrollBy(0, 20);
                    return;
                }
            case 14:
                {
                    SocketConnector connector = (SocketConnector) target;
                    // Starts the connection only when the runner executes, so the connect call
                    // happens on the thread that runs it.
                    connector.connect();
                    return;
                }
            case 15:
                {
                    FeedCreateActivity activity = (FeedCreateActivity) target;
                    // Only act once the input has been idle long enough.
                    if (System.currentTimeMillis() > activity.lastTextChangeTime + activity.textChangeDelay - 500) {
                        FeedCreateBinding binding = activity.binding;
                        if (binding != null) {
                            MultiAutoCompleteTextView input = binding.postInput;
                            if (input != null) {
                                result = input.getText();
                            }
                        }
                        // The composer's trimmed text is sent as the URL whose preview is
                        // requested.
                        String url = StringsKt.trim((CharSequence) String.valueOf(result)).toString();
                        FeedPostRequest request = new FeedPostRequest();
                        request.setUrl(url);
                        Payload payload = new Payload(request);
                        Request wrapped = new Request(payload);
                        FeedPostViewModel model = activity.getFeedPostViewModel();
                        Objects.requireNonNull(model);
                        BottomSheetStateListener repository = model.repository;
                        Objects.requireNonNull(repository);
                        // The preview stream is built step by step. The API reply is mapped by
                        // ResponseMapper. Errors are turned into a value by ResponseHandler
                        // instead of ending the stream. The Default state is emitted first. The
                        // work runs on the io scheduler and results arrive on the main thread.
                        // ResultSubscriber receives them, and the subscription is handed to
                        // RxHelper.addTo with the model's disposables.
                        Observable stream = repository.api.fetchUrlPreview(wrapped).toObservable();
                        ResponseMapper mapper = ResponseMapper.INSTANCE;
                        Objects.requireNonNull(stream);
                        ObservableMap mapped = new ObservableMap<>(stream,
                                mapper);
                        ResponseHandler handler = ResponseHandler.INSTANCE;
                        RxHelper.addTo(new ObservableOnErrorReturn<>(mapped, handler).startWith(BottomSheetStateListener.State.Default.INSTANCE).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber(model, 0)),
                                model.disposables);
                        // The flag is set before observing and is never cleared here, so the
                        // urlPreview observer is registered at most once per activity. Each later
                        // run still fires a new request, but it does not add duplicate observers.
                        if (!activity.isObservingPreview) {
                            activity.isObservingPreview = true;
                            activity.getFeedPostViewModel().urlPreview.observe(activity, new ActivityObserver(activity, 2));
                        }
                    }
                    return;
                }
            case 16:
                {
                    FeedDetailActivity activity = (FeedDetailActivity) target;
                    FeedDetailBinding binding = activity.binding;
                    // Both the binding and the scroll view are null-checked, so a run after they
                    // are gone does nothing instead of throwing. FOCUS_UP jumps to the top.
                    if (binding != null) {
                        NestedScrollView scrollView = binding.scrollView;
                        if (scrollView != null) {
                            scrollView.fullScroll(View.FOCUS_UP);
                        }
                    }
                    return;
                }
            case 17:
                {
                    BaseActivity activity = (MainActivity) target;
                    ((ActivityMainBinding) activity.getBinding()).scrollView.smoothScrollTo(0, 0);
                    return;
                }
            case 18:
                {
                    BaseActivity activity = (ScanLeadActivity) target;
                    ((ScanLeadBinding) activity.getBinding()).scannerView.getBarcodeView().resume();
                    return;
                }
            case 19:
                {
                    SearchActivity activity = (SearchActivity) target;
                    // Passes the activity's query field as it stands when run() executes, so the
                    // latest text is searched, not the text present when the runner was built.
                    activity.search(activity.query);
                    return;
                }
            case 20:
                {
                    SurveyQuestionActivity activity = (SurveyQuestionActivity) target;
                    // Hides progress first, then shows the icon and the success text. Each view is
                    // skipped when null, so a partly built screen does not throw.
                    activity.hideProgress();
                    ImageView statusIcon = activity.uploadStatusIcon;
                    if (statusIcon != null) {
                        statusIcon.setVisibility(View.VISIBLE);
                    }
                    TextView statusText = activity.uploadStatusText;
                    if (statusText != null) {
                        statusText.setText(activity.getString(R.string.UPLOADED_SUCCESSFULLY));
                    }
                    return;
                }
            case 21:
                {
                    RecyclerView.ViewHolder holder = (TeamMemberAdapter.ViewHolder) target;
                    // Only sets enabled back to true; nothing here disables the view, so running
                    // the same runner twice has the same effect as once.
                    holder.itemView.setEnabled(true);
                    return;
                }
            case 22:
                {
                    RecyclerView.ViewHolder holder = (ListingAdapter.ViewHolder) target;
                    holder.itemView.setEnabled(true);
                    return;
                }
            case 23:
                {
                    CardAdapter.ViewHolder holder = (CardAdapter.ViewHolder) target;
                    // Enables the action view inside the row's binding rather than the whole
                    // itemView; unlike case 27, the binding is used without a null check.
                    holder.binding.actionView.setEnabled(true);
                    return;
                }
            case 24:
                {
                    RecyclerView.ViewHolder holder = (EventFragment.ViewHolder) target;
                    holder.itemView.setEnabled(true);
                    return;
                }
            case 25:
                {
                    RecyclerView.ViewHolder holder = (GridAdapter.ViewHolder) target;
                    holder.itemView.setEnabled(true);
                    return;
                }
            case 26:
                {
                    RoomsAdapter.ViewHolder holder = (RoomsAdapter.ViewHolder) target;
                    RoomItemBinding binding = holder.binding;
                    // Same pattern as case 23: the row's action view, not its itemView, is
                    // re-enabled.
                    binding.actionView.setEnabled(true);
                    return;
                }
            case 27:
                {
                    CaptionAdapter.ViewHolder holder = (CaptionAdapter.ViewHolder) target;
                    CaptionItemBinding binding = holder.binding;
                    if (binding != null) {
                        view = binding.captionView;
                        result = view;
                    }
                    // result is non-null only when the binding existed and its captionView was
                    // non-null. For example, with a null binding, result stays null and nothing is
                    // enabled.
                    if (result != null) {
                        view.setEnabled(true);
                    }
                    return;
                }
            case 28:
                {
                    RecyclerView.ViewHolder holder = (SponsorAdapter.SponsorViewHolder) target;
                    // Sponsor rows follow the itemView pattern of cases 21, 22, 24 and 25.
                    holder.itemView.setEnabled(true);
                    return;
                }
            // Reached only with code 29 from the PeopleListAdapter holder constructor. Any other value
            // here would throw ClassCastException.
            default:
                {
                    RecyclerView.ViewHolder holder = (PeopleListAdapter.PersonHolder) target;
                    holder.itemView.setEnabled(true);
                    return;
                }
        }
    }

    /**
     * Each constructor writes a distinct code; the 18 constructors cover 12 through 29 exactly
     * once. A plain RecyclerView maps to 13, the small scroll step.
     */
    public TaskRunner(RecyclerView target) {
        type = 13;
        this.target = target;
    }

    /**
     * Code 12 makes run() call refreshSteps on the stepper.
     */
    public TaskRunner(HDSStepper target) {
        type = 12;
        this.target = target;
    }

    /**
     * Code 15 selects the debounced URL preview request for the composer.
     */
    public TaskRunner(FeedCreateActivity target) {
        type = 15;
        this.target = target;
    }

    public TaskRunner(FeedDetailActivity target) {
        type = 16;
        this.target = target;
    }

    public TaskRunner(MainActivity target) {
        type = 17;
        this.target = target;
    }

    public TaskRunner(ScanLeadActivity target) {
        type = 18;
        this.target = target;
    }

    public TaskRunner(SearchActivity target) {
        type = 19;
        this.target = target;
    }

    public TaskRunner(SurveyQuestionActivity target) {
        type = 20;
        this.target = target;
    }

    /**
     * Code 29 is the one value not listed as a case, so the people row reaches run() through the
     * default branch.
     */
    public TaskRunner(PeopleListAdapter.PersonHolder target) {
        type = 29;
        this.target = target;
    }

    /**
     * Code 27 selects the null-guarded caption view enable.
     */
    public TaskRunner(CaptionAdapter.ViewHolder target) {
        type = 27;
        this.target = target;
    }

    public TaskRunner(EventFragment.ViewHolder target) {
        type = 24;
        this.target = target;
    }

    public TaskRunner(ListingAdapter.ViewHolder target) {
        type = 22;
        this.target = target;
    }

    public TaskRunner(GridAdapter.ViewHolder target) {
        type = 25;
        this.target = target;
    }

    public TaskRunner(TeamMemberAdapter.ViewHolder target) {
        type = 21;
        this.target = target;
    }

    /**
     * Code 23 enables the card binding's action view.
     */
    public TaskRunner(CardAdapter.ViewHolder target) {
        type = 23;
        this.target = target;
    }

    /**
     * Code 26 enables the room binding's action view.
     */
    public TaskRunner(RoomsAdapter.ViewHolder target) {
        type = 26;
        this.target = target;
    }

    public TaskRunner(SponsorAdapter.SponsorViewHolder target) {
        type = 28;
        this.target = target;
    }

    /**
     * Code 14 makes run() call connect on the connector.
     */
    public TaskRunner(SocketConnector target) {
        type = 14;
        this.target = target;
    }

}
