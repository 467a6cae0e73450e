/*
 * Registers with DataBindingUtil, in a static initializer, a constructor reference for each
 * layout, pairing the layout resource id with the binding class that wraps it. The registrations
 * run once, when the class is first initialized, so lookups that rely on them see them only after
 * this class has loaded. The private constructor keeps the class from being instantiated.
 */
package androidx.databinding;

import com.torritra.bdc2023.R;

/** The app's layouts and their binding classes (what the data-binding compiler would generate). */
final class DataBinderMapperImpl {
    static {
        // One entry per layout. Binding names do not always follow layout names; for example,
        // activity_view_all_navigation pairs with ActivityBinding.
        DataBindingUtil.register(R.layout.activity_event_list, databinding.ActivityEventListBinding::new);
        DataBindingUtil.register(R.layout.activity_main, databinding.ActivityMainBinding::new);
        DataBindingUtil.register(R.layout.activity_login, databinding.ActivityLoginBinding::new);
        DataBindingUtil.register(R.layout.activity_scan_lead, bindings.ScanLeadBinding::new);
        DataBindingUtil.register(R.layout.activity_survey_question, databinding.ActivitySurveyQuestionBinding::new);
        DataBindingUtil.register(R.layout.fragment_virtual_booth_view_profile, databinding.ExhibitorProfileBinding::new);
        DataBindingUtil.register(R.layout.activity_welcome_video, databinding.ActivityWelcomeVideoBinding::new);
        DataBindingUtil.register(R.layout.activity_web_view, databinding.ActivityWebViewBinding::new);
        DataBindingUtil.register(R.layout.activity_full_video, databinding.ActivityFullVideoBinding::new);
        DataBindingUtil.register(R.layout.report_options, app.ui.sessions.ReportOptionsBinding::new);
        DataBindingUtil.register(R.layout.activity_feed_create, bindings.FeedCreateBinding::new);
        DataBindingUtil.register(R.layout.activity_contest_navigation, databinding.ActivityContestNavigationBinding::new);
        DataBindingUtil.register(R.layout.activity_view_all_navigation, databinding.ActivityBinding::new);
    }

    private DataBinderMapperImpl() {
    }
}
