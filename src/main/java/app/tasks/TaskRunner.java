package app.tasks;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.media.MediaCodec;
import android.os.Trace;
import android.widget.ImageView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.helper.widget.Carousel;
import androidx.constraintlayout.motion.widget.z_2;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.core.widget.NestedScrollView;
import androidx.emoji2.text.j_2;
import androidx.emoji2.text.k_2;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.b_2;

import app.attendee.CaptionAdapter;
import app.attendee.CardAdapter;
import app.attendee.ContentStore;
import app.attendee.EventFragment;
import app.attendee.GridAdapter;
import app.attendee.ListingAdapter;
import app.attendee.RoomsAdapter;
import app.attendee.RowAdapter;
import app.attendee.TileAdapter;
import app.net.SocketConnector;
import app.ui.callbacks.BaseActivity;

import bindings.CaptionItemBinding;
import bindings.FeedCreateBinding;
import bindings.FeedDetailBinding;
import bindings.MainBinding;
import bindings.RoomItemBinding;
import bindings.ScanLeadBinding;

import bootstrap.PerfBootstrap;

import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.protobuf.GeneratedMessageLite;
import com.torritra.bdc2023.R;
import com.torritra.hdscomponents.stepper.HDSStepper;
import com.torritra.hdscomponents.textview.HDSCaptionTextView;
import com.torritra.hdscomponents.timepicker.core.ui.Ticker;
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

import config.LogSourceFlag;
import config.PerfConfig;

import core.AppContainer;

import fonts.FontResult;

import inject.ValueProvider;

import io.reactivex.internal.operators.observable.m_2;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import mappers.ResponseHandler;
import mappers.ResponseMapper;

import media.MediaWorker;

import monitoring.AppStateTracker;

import observers.ActivityObserver;

import perf.EventRateLimiter;
import perf.LogTransport;
import perf.PendingEvent;
import perf.PerfTransport;

import repository.BottomSheetStateListener;

import rxutil.RxHelper;

import scheduling.WorkSchedulers;

import streams.ResponseStream;

import subscribers.ResultSubscriber;

import text.StringContains;

import tracing.TraceSections;

import transport.EventTransportFactory;

import typeface.FontFileMapper;
import typeface.TypefaceLoader;

import uithread.UiSchedulers;

/**
 * Runnable that performs one of several deferred actions on its target, chosen by {@link #type}.
 */
public final class TaskRunner implements Runnable {
    /**
     * Set only by the constructors, each of which pairs one code from 0 to 29 with the class of
     * target. run() casts target according to this code, so a new target kind needs both a
     * constructor and a case. Without a case it falls into the default branch and fails that cast.
     */
    public final int type;
    /**
     * Its runtime class is always the one accepted by the constructor that set type.
     */
    public final Object target;

    /**
     * Clears f and every entry of b, then sets d. All three changes happen while both monitors are
     * held.
     */
    private final void resetTriggerStates() {
        b_2 tracker = (b_2) target;
        // The tracker's monitor is taken before the table tracker's. Code that nests the same two
        // locks must keep this order, or the two can deadlock.
        synchronized (tracker) {
            tracker.f = false;
            b_2.b_3 tableTracker = tracker.h;
            synchronized (tableTracker) {
                Arrays.fill(tableTracker.b, false);
                tableTracker.d = true;
            }
        }
    }

    /**
     * Fills in the context, package name, config, rate limiter, log transport and application
     * info. It then marks the transport initialized and dispatches the events queued in the
     * meantime.
     */
    private final void initializeTransport() {
        PerfTransport transport = (PerfTransport) target;
        AppContainer app = transport.firebaseApp;
        app.ensureReady();
        transport.packageName = (transport.appContext = app.context).getPackageName();
        transport.configResolver = PerfConfig.getInstance();
        Context context = transport.appContext;
        TimeUnit unit = TimeUnit.MINUTES;
        com.google.firebase.perf.util.c_2 rate = new com.google.firebase.perf.util.c_2(100L, 1L, unit);
        transport.rateLimiter = new EventRateLimiter(context, rate, 500L);
        transport.appStateTracker = AppStateTracker.getInstance();
        Object logMarker = LogTransport.INIT_MARKER;
        ValueProvider<EventTransportFactory> factoryProvider = transport.transportFactoryProvider;
        PerfConfig config = transport.configResolver;
        Objects.requireNonNull(config);
        LogSourceFlag existing = LogSourceFlag.instance;
        LogSourceFlag flag;
        // Creates the shared flag lazily under the class lock, so concurrent initializers all end
        // up with the same instance.
        synchronized (LogSourceFlag.class) {
            if (LogSourceFlag.instance == null) {
                LogSourceFlag.instance = new LogSourceFlag();
            }
            flag = LogSourceFlag.instance;
        }
        int bootMarker = PerfBootstrap.INIT_MARKER;
        Objects.requireNonNull(flag);
        // Name resolution order: a remote value that maps to a known name wins and is also written
        // to the device cache. Otherwise the cached name is used, and failing that "FIREPERF". The
        // -1 passed as the fallback reaches the cache path unless -1 is itself a key of
        // SOURCE_NAMES.
        long logSource = config.remoteConfig.getRemoteConfigValueOrDefault("fpr_log_source", -1L).longValue();
        Map<Long, String> sourceNames = LogSourceFlag.SOURCE_NAMES;
        String sourceName;
        if (sourceNames.containsKey(logSource) && (sourceName = sourceNames.get(logSource)) != null) {
            config.deviceCache.setValue("com.google.firebase.perf.LogSourceName", sourceName);
        } else {
            com.google.firebase.perf.util.b_2<String> cached = config.readCachedValue(flag);
            if (cached.c()) {
                sourceName = cached.b();
            } else {
                sourceName = "FIREPERF";
            }
        }
        transport.logTransport = new LogTransport(factoryProvider, sourceName);
        AppStateTracker tracker = transport.appStateTracker;
        PerfTransport instance = PerfTransport.instance;
        // Only a weak reference is registered, so the tracker's list does not keep the instance
        // reachable. The list is changed only while holding its own lock.
        WeakReference reference = new WeakReference<>(instance);
        synchronized (tracker.clients) {
            tracker.clients.add(reference);
        }
        com.google.firebase.perf.v1.c_2.b_2 appInfo = com.google.firebase.perf.v1.c_2.M();
        transport.applicationInfoBuilder = appInfo;
        AppContainer firebaseApp = transport.firebaseApp;
        firebaseApp.ensureReady();
        String appId = firebaseApp.options.applicationId;
        appInfo.p();
        com.google.firebase.perf.v1.c_2.B(appInfo.i, appId);
        GeneratedMessageLite.a_2 androidInfo = com.google.firebase.perf.v1.a_2.H();
        String packageName = transport.packageName;
        androidInfo.p();
        com.google.firebase.perf.v1.a_2.B((com.google.firebase.perf.v1.a_2) androidInfo.i, packageName);
        androidInfo.p();
        com.google.firebase.perf.v1.a_2.C((com.google.firebase.perf.v1.a_2) androidInfo.i, "20.0.2");
        Context appContext = transport.appContext;
        // Stays empty if the package cannot be found or if it reports no version name.
        String versionName = "";
        try {
            String installedVersion = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName;
            if (installedVersion != null) {
                versionName = installedVersion;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Leave the version name empty.
        }
        androidInfo.p();
        com.google.firebase.perf.v1.a_2.D((com.google.firebase.perf.v1.a_2) androidInfo.i, versionName);
        appInfo.p();
        com.google.firebase.perf.v1.c_2.F(appInfo.i, (com.google.firebase.perf.v1.a_2) androidInfo.n());
        // The flag is set before the queue is drained, so every event queued before this point is
        // dispatched by the loop below.
        transport.initialized.set(true);
        // Dispatch the events that were queued before initialization finished.
        while (!transport.pendingEvents.isEmpty()) {
            // poll() can still return null if another thread emptied the queue after the isEmpty()
            // check, hence the null test.
            PendingEvent event = transport.pendingEvents.poll();
            if (event != null) {
                // Each queued event is handed to the executor rather than run on this thread.
                transport.executor.execute(new z_2(transport, event));
            }
        }
    }

    @Override
    public final void run() {
        // Code 29 has no case of its own and is handled by the default branch.
        int kind = type;
        HDSCaptionTextView view = null;
        Object result = null;
        switch (kind) {
            case 0:
                {
                    Carousel carousel = (Carousel) target;
                    carousel.x.setTransitionDuration(carousel.K);
                    if (carousel.J < carousel.w_3) {
                        carousel.x.J(carousel.C, carousel.K);
                    } else {
                        carousel.x.J(carousel.D, carousel.K);
                    }
                    return;
                }
            case 1:
                {
                    ProgressBar progressBar = (ContentLoadingProgressBar) target;
                    int marker = ContentLoadingProgressBar.j;
                    Objects.requireNonNull(progressBar);
                    System.currentTimeMillis();
                    progressBar.setVisibility(0);
                    return;
                }
            case 2:
                {
                    j_2.b_2 loader = (j_2.b_2) target;
                    // If the callback is already cleared, the method returns before any font is
                    // fetched.
                    synchronized (loader.d_4) {
                        if (loader.h == null) {
                            return;
                        }
                    }
                    try {
                        FontResult font = loader.d();
                        int status = font.statusCode;
                        if (status == 2) {
                            synchronized (loader.d_4) {}
                        }
                        // Any status other than 0 becomes an exception, so it reaches the failure
                        // callback below instead of producing metadata.
                        if (status != 0) {
                            throw new RuntimeException("fetchFonts result is not OK. (" + status + ")");
                        }
                        androidx.emoji2.text.l_2 metadata;
                        try {
                            int traceMarker = TraceSections.INIT_MARKER;
                            // The sections are nested: the outer one spans typeface building and
                            // file mapping, the inner one spans metadata creation. Each begin
                            // needs exactly one end on every path.
                            Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                            j_2.a_2 helper = loader.c;
                            Context context = loader.a;
                            Objects.requireNonNull(helper);
                            FontResult[] fonts = {font};
                            Typeface typeface = TypefaceLoader.IMPL.createFromFontResults(context, null, fonts, 0);
                            ByteBuffer buffer = FontFileMapper.map(loader.a, null, font.uri);
                            // Both the mapped buffer and the typeface are required. If either is
                            // missing, the load fails.
                            if (buffer == null || typeface == null) {
                                throw new RuntimeException("Unable to open file.");
                            }
                            try {
                                Trace.beginSection("EmojiCompat.MetadataRepo.create");
                                metadata = new androidx.emoji2.text.l_2(typeface, k_2.a(buffer));
                            } catch (Throwable e) {
                                int innerMarker = TraceSections.INIT_MARKER;
                                Trace.endSection();
                                throw e;
                            }
                            Trace.endSection();
                        } catch (Throwable e) {
                            int outerMarker = TraceSections.INIT_MARKER;
                            Trace.endSection();
                            throw e;
                        }
                        Trace.endSection();
                        // The callback is read again under the lock rather than reused from the
                        // first check. If it is null by now, the metadata is dropped.
                        synchronized (loader.d_4) {
                            androidx.emoji2.text.d_2.h_2 callback = loader.h;
                            if (callback != null) {
                                callback.b(metadata);
                            }
                        }
                        // Called on both the success and the failure path.
                        loader.b();
                    } catch (Throwable error) {
                        synchronized (loader.d_4) {
                            androidx.emoji2.text.d_2.h_2 callback = loader.h;
                            if (callback != null) {
                                callback.a(error);
                            }
                        }
                        loader.b();
                    }
                    return;
                }
            case 3:
                resetTriggerStates();
                return;
            case 4:
                {
                    androidx.room.c_2 task = (androidx.room.c_2) target;
                    task.h.a(task.i, task.j);
                    return;
                }
            case 5:
                {
                    MediaWorker worker = (MediaWorker) target;
                    int marker = MediaWorker.Defaults.INIT_MARKER;
                    worker.process();
                    return;
                }
            case 6:
                ((MediaCodec) target).start();
                return;
            case 7:
                {
                    com.google.android.exoplayer2.source.k_2 source = (com.google.android.exoplayer2.source.k_2) target;
                    if (!source.S) {
                        com.google.android.exoplayer2.source.o_2.a_2 listener = source.x;
                        Objects.requireNonNull(listener);
                        listener.a(source);
                    }
                    return;
                }
            case 8:
                {
                    DefaultTimeBar timeBar = (DefaultTimeBar) target;
                    int marker = DefaultTimeBar.W;
                    timeBar.g(false);
                    return;
                }
            case 9:
                ((PlayerControlView) target).c();
                return;
            case 10:
                {
                    com.google.firebase.installations.a_2 installations = (com.google.firebase.installations.a_2) target;
                    Object lock = com.google.firebase.installations.a_2.m;
                    installations.b(false);
                    return;
                }
            case 11:
                initializeTransport();
                return;
            case 12:
                {
                    HDSStepper stepper = (HDSStepper) target;
                    int marker = HDSStepper.INIT_MARKER;
                    stepper.refreshSteps();
                    return;
                }
            case 13:
                {
                    RecyclerView recyclerView = (RecyclerView) target;
                    int marker = Ticker.INIT_MARKER;
                    recyclerView.k0(0, 20);
                    return;
                }
            case 14:
                {
                    SocketConnector connector = (SocketConnector) target;
                    connector.connect();
                    return;
                }
            case 15:
                {
                    FeedCreateActivity activity = (FeedCreateActivity) target;
                    int marker = FeedCreateActivity.INIT_MARKER;
                    // Only act once the input has been idle long enough.
                    if (System.currentTimeMillis() > activity.lastTextChangeTime + activity.textChangeDelay - 500) {
                        FeedCreateBinding binding = activity.binding;
                        if (binding != null) {
                            MultiAutoCompleteTextView input = binding.postInput;
                            if (input != null) {
                                result = input.getText();
                            }
                        }
                        String url = StringContains.trim(String.valueOf(result)).toString();
                        FeedPostRequest request = new FeedPostRequest(null, null, null, null, null, null, null, null,
                                null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                                null, null, 16777215, null);
                        request.setUrl(url);
                        Payload payload = new Payload<>(request);
                        Request wrapped = new Request<>(payload);
                        FeedPostViewModel model = activity.getFeedPostViewModel();
                        Objects.requireNonNull(model);
                        BottomSheetStateListener repository = model.repository;
                        Objects.requireNonNull(repository);
                        ResponseStream stream = repository.api.fetchUrlPreview(wrapped).toStream();
                        ResponseMapper mapper = ResponseMapper.INSTANCE;
                        Objects.requireNonNull(stream);
                        io.reactivex.internal.operators.observable.k_2 mapped = new io.reactivex.internal.operators.observable.k_2<>(stream,
                                mapper);
                        ResponseHandler handler = ResponseHandler.INSTANCE;
                        RxHelper.addTo(new m_2<>(mapped, handler).e(BottomSheetStateListener.State.Default.INSTANCE).h(WorkSchedulers.BACKGROUND).c(UiSchedulers.main()).f(new ResultSubscriber(model, 0)),
                                model.disposables);
                        // The preview observer is attached only on the first request that gets
                        // this far, so repeated previews do not register duplicate observers on
                        // urlPreview.
                        if (!activity.isObservingPreview) {
                            activity.isObservingPreview = true;
                            activity.getFeedPostViewModel().urlPreview.e(activity, new ActivityObserver(activity, 2));
                        }
                    }
                    return;
                }
            case 16:
                {
                    FeedDetailActivity activity = (FeedDetailActivity) target;
                    int marker = FeedDetailActivity.INIT_MARKER;
                    FeedDetailBinding binding = activity.binding;
                    // Does nothing if the binding or its scroll view is absent.
                    if (binding != null) {
                        NestedScrollView scrollView = binding.scrollView;
                        if (scrollView != null) {
                            scrollView.o(33);
                        }
                    }
                    return;
                }
            case 17:
                {
                    BaseActivity activity = (MainActivity) target;
                    int marker = MainActivity.INIT_MARKER;
                    ((MainBinding) activity.getBinding()).scrollView.B(0, 0);
                    return;
                }
            case 18:
                {
                    BaseActivity activity = (ScanLeadActivity) target;
                    int marker = ScanLeadActivity.INIT_MARKER;
                    ((ScanLeadBinding) activity.getBinding()).scannerView.h.f();
                    return;
                }
            case 19:
                {
                    SearchActivity activity = (SearchActivity) target;
                    int marker = SearchActivity.INIT_MARKER;
                    activity.search(activity.query);
                    return;
                }
            case 20:
                {
                    SurveyQuestionActivity activity = (SurveyQuestionActivity) target;
                    int marker = SurveyQuestionActivity.INIT_MARKER;
                    // Progress is hidden before the success indicators are shown. Either indicator
                    // view may be absent and is then skipped.
                    activity.hideProgress();
                    ImageView statusIcon = activity.uploadStatusIcon;
                    if (statusIcon != null) {
                        statusIcon.setVisibility(0);
                    }
                    TextView statusText = activity.uploadStatusText;
                    if (statusText != null) {
                        statusText.setText(activity.getString(R.string.UPLOADED_SUCCESSFULLY));
                    }
                    return;
                }
            case 21:
                {
                    RecyclerView.z_2 holder = (ContentStore.ViewHolder) target;
                    holder.h.setEnabled(true);
                    return;
                }
            case 22:
                {
                    RecyclerView.z_2 holder = (ListingAdapter.ViewHolder) target;
                    holder.h.setEnabled(true);
                    return;
                }
            case 23:
                {
                    CardAdapter.ViewHolder holder = (CardAdapter.ViewHolder) target;
                    holder.binding.actionView.setEnabled(true);
                    return;
                }
            case 24:
                {
                    RecyclerView.z_2 holder = (EventFragment.ViewHolder) target;
                    holder.h.setEnabled(true);
                    return;
                }
            case 25:
                {
                    RecyclerView.z_2 holder = (GridAdapter.ViewHolder) target;
                    holder.h.setEnabled(true);
                    return;
                }
            case 26:
                {
                    RoomsAdapter.ViewHolder holder = (RoomsAdapter.ViewHolder) target;
                    RoomItemBinding binding = holder.binding;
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
                    // result holds the same object as view at this point, so this check also
                    // guards the call on view.
                    if (result != null) {
                        view.setEnabled(true);
                    }
                    return;
                }
            case 28:
                {
                    RecyclerView.z_2 holder = (TileAdapter.ViewHolder) target;
                    holder.h.setEnabled(true);
                    return;
                }
            // Reached only with code 29 from the RowAdapter holder constructor. Any other value
            // here would throw ClassCastException.
            default:
                {
                    RecyclerView.z_2 holder = (RowAdapter.ViewHolder) target;
                    holder.h.setEnabled(true);
                    return;
                }
        }
    }

    /**
     * Each constructor fixes the type code for its target class. The codes are not in declaration
     * order.
     */
    public TaskRunner(MediaCodec target) {
        type = 6;
        this.target = target;
    }

    public TaskRunner(Carousel target) {
        type = 0;
        this.target = target;
    }

    public TaskRunner(ContentLoadingProgressBar target) {
        type = 1;
        this.target = target;
    }

    public TaskRunner(j_2.b_2 target) {
        type = 2;
        this.target = target;
    }

    public TaskRunner(RecyclerView target) {
        type = 13;
        this.target = target;
    }

    public TaskRunner(com.google.android.exoplayer2.source.k_2 target) {
        type = 7;
        this.target = target;
    }

    public TaskRunner(DefaultTimeBar target) {
        type = 8;
        this.target = target;
    }

    public TaskRunner(PlayerControlView target) {
        type = 9;
        this.target = target;
    }

    public TaskRunner(com.google.firebase.installations.a_2 target) {
        type = 10;
        this.target = target;
    }

    public TaskRunner(HDSStepper target) {
        type = 12;
        this.target = target;
    }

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

    public TaskRunner(RowAdapter.ViewHolder target) {
        // 29 has no explicit case in run() and is served by its default branch.
        type = 29;
        this.target = target;
    }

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

    public TaskRunner(ContentStore.ViewHolder target) {
        type = 21;
        this.target = target;
    }

    public TaskRunner(CardAdapter.ViewHolder target) {
        type = 23;
        this.target = target;
    }

    public TaskRunner(RoomsAdapter.ViewHolder target) {
        type = 26;
        this.target = target;
    }

    public TaskRunner(TileAdapter.ViewHolder target) {
        type = 28;
        this.target = target;
    }

    public TaskRunner(SocketConnector target) {
        type = 14;
        this.target = target;
    }

    public TaskRunner(PerfTransport target) {
        type = 11;
        this.target = target;
    }

    public TaskRunner(MediaWorker target) {
        type = 5;
        this.target = target;
    }
}
