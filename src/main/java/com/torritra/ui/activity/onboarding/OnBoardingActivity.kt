/*
 * Builds the Step list once in onCreate and walks it by the index current: the profile step first,
 * then the enabled choice steps, then language and time zone when needed. Options live in their
 * Step with their own isSelected flags, so showPicked and next read the same objects the adapters
 * are given. Option and time zone answers arrive asynchronously and redraw the shown step. On the
 * last step, next saves step keys to picked ids together with the profile values. Only an
 * error-free save answer applies the language and time zone and finishes with RESULT_OK.
 */
package com.torritra.ui.activity.onboarding

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.Button
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapters.GenderAdapter
import adapters.RemovableAdapter
import app.common.ui.AppUtils
import app.common.ui.PreferenceStore
import app.tasks.TaskRunner
import app.dispatch.ClickDispatcher
import com.torritra.bdc2023.R
import com.torritra.hdscomponents.stepper.HDSStepper
import com.torritra.hdscomponents.util.HDSThemeColorHelper
import com.torritra.models.onboarding.Language
import com.torritra.models.onboarding.UserProfileFieldsItem
import com.torritra.models.survey.OptionItem
import com.torritra.viewmodels.onboarding.OnboardingViewModel
import com.torritra.viewmodels.user.UserTimeZoneViewModel
import config.EnvironmentConfig
import listadapters.ItemListAdapter
import repositories.StateCallStore
import java.util.TimeZone

/**
 * Onboarding of a new attendee: the profile's fields (a SELECT field takes one of its options,
 * a document field opens in the document viewer, ClickDispatcher kind 1), then a step for each
 * choice that the event's state call turns on
 * (IS_SHOW_INDUSTRIES, IS_SHOW_LOOKING_FOR, IS_SHOW_INTERESTS_TAB, with their labels), its options
 * from the backend (GenderAdapter, several at a time) and the picked ones removable
 * (RemovableAdapter); a required choice (IS_…_REQUIRED) needs one pick. Where the event offers
 * more than one language, or its time zone is not the device's, the user picks one of each; they
 * become the app's (the next state call's language, the shown times' zone). The picks are saved at
 * the backend, and the main screen reloads on the result.
 */
class OnBoardingActivity : AppCompatActivity() {
    /**
     * One page of the flow. The key names it in the saved map and in showStep's branches, the
     * label is the stepper text and title, and options hold the choices with their selection.
     */
    private class Step(val key: String, val label: String, val required: Boolean) {
        val options = ArrayList<OptionItem>()
    }

    private val onboarding by viewModels<OnboardingViewModel>()
    private val timeZones by viewModels<UserTimeZoneViewModel>()
    private val profileFields = ArrayList<UserProfileFieldsItem>()
    private val steps = ArrayList<Step>()
    /**
     * Index into steps of the page on screen; it only grows, from 0 up to steps.size - 1.
     */
    private var current = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding)
        val store = PreferenceStore.getInstance(this)
        fun flag(key: String) = store?.getBoolean(key, false) == true
        // Only the stored text YES, in any case, makes a step required; with no preference store
        // this gives false.
        fun required(key: String) = store?.getString(key, "").equals("YES", ignoreCase = true)
        if (flag("IS_SHOW_INDUSTRIES")) steps.add(Step("industries", store?.getString("INDUSTRY_LABEL", "") ?: "", required("IS_INDUSTRIES_REQUIRED")))
        if (flag("IS_SHOW_LOOKING_FOR")) steps.add(Step("lookingFor", getString(R.string.LOOKING_FOR), required("IS_LOOKING_REQUIRED")))
        if (flag("IS_SHOW_INTERESTS_TAB")) steps.add(Step("interests", store?.getString("INTEREST_TAB_NAME", "") ?: "", required("IS_INTEREST_REQUIRED")))
        // Inserted at index 0 after the others, so the profile step always comes first whichever
        // flags are set.
        steps.add(0, Step("profileFields", getString(R.string.PROFILE), false))
        val state = StateCallStore(this).load(EnvironmentConfig.eventId())
        val languages = state?.supportedLanguages.orEmpty()
        // Language is offered only when there are two or more languages; the option whose id
        // matches the current app language starts selected.
        if (languages.size > 1) steps.add(Step("language", getString(R.string.LANGUAGE), false).apply {
            languages.forEach { options.add(OptionItem(it.id?.toString(), it.name, it.id?.toString() == EnvironmentConfig.language())) }
        })
        val eventZone = state?.eventSettings?.timezone?.name
        // The time zone step appears only when the event's zone id differs from the device's, for
        // example an event in Asia/Tokyo on a device set to Europe/Berlin.
        if (eventZone != null && eventZone != TimeZone.getDefault().id) {
            val step = Step("timeZone", getString(R.string.TIME_ZONE), false)
            steps.add(step)
            timeZones.timeZonesResponse.observe(this) { answer ->
                (answer.success?.data as? List<*>)?.filterIsInstance<Map<*, *>>()?.forEach {
                    step.options.add(OptionItem(it["name"]?.toString(), it["description"]?.toString(), it["name"] == eventZone))
                }
                // Redraws only if the time zone step is on screen, since the answer may arrive
                // during any step.
                if (steps.getOrNull(current) == step) showStep()
            }
            timeZones.error.observe(this) { showMessage(it.message) }
            timeZones.getTimeZones()
        }
        val stepper = findViewById<HDSStepper>(R.id.stepper)
        // One label per step in list order, so child i of the stepper matches steps[i] when
        // showStep colours it.
        steps.forEach { step -> stepper.addView(TextView(this).apply { text = step.label; setPadding(0, 0, 24, 0) }) }
        findViewById<RecyclerView>(R.id.optionList).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.pickedList).layoutManager = LinearLayoutManager(this)
        onboarding.options.observe(this) { answer ->
            val options = answer.success?.data ?: return@observe showMessage(answer.error?.message)
            profileFields.addAll(options.profileFields.orEmpty())
            // Only the three choice steps take their options from this answer; the profile,
            // language and time zone steps keep theirs.
            for (step in steps.filter { it.key in listOf("industries", "lookingFor", "interests") }) {
                step.options.clear()
                step.options.addAll(when (step.key) { "industries" -> options.industries; "lookingFor" -> options.lookingFor; else -> options.interests }.orEmpty())
            }
            showStep()
        }
        onboarding.saved.observe(this) { answer ->
            if (answer.error != null) return@observe showMessage(answer.error?.message)
            steps.firstOrNull { it.key == "language" }?.options?.firstOrNull { it.isSelected }?.let {
                AppUtils.setLanguage(this, Language(it.optionId?.toIntOrNull(), it.name), 0, false)
            }
            steps.firstOrNull { it.key == "timeZone" }?.options?.firstOrNull { it.isSelected }?.let { AppUtils.saveTimeZone(this, it.optionId ?: "", it.name ?: "") }
            setResult(Activity.RESULT_OK)
            finish()
        }
        onboarding.error.observe(this) { showMessage(it.message) }
        findViewById<Button>(R.id.nextButton).setOnClickListener { next() }
        onboarding.loadOptions()
    }

    private fun showStep() {
        val step = steps.getOrNull(current)
        findViewById<TextView>(R.id.stepTitle).text = step?.label
        // On the last step the button reads FINISH, and next saves instead of advancing.
        findViewById<Button>(R.id.nextButton).setText(if (current >= steps.size - 1) R.string.FINISH else R.string.NEXT)
        val stepper = findViewById<HDSStepper>(R.id.stepper)
        for (i in 0 until stepper.childCount) {
            (stepper.getChildAt(i) as TextView).setTextColor(HDSThemeColorHelper.getColor(this, getString(if (i == current) R.string.ACCENT_COLOR else R.string.PRIMARY_FONT_COLOR)))
        }
        Handler(Looper.getMainLooper()).post(TaskRunner(stepper))
        if (step?.key == "profileFields") return showProfileFields()
        // Language and time zone use the single-pick adapter and show no removable list.
        if (step?.key == "language" || step?.key == "timeZone") {
            findViewById<RecyclerView>(R.id.pickedList).adapter = null
            findViewById<RecyclerView>(R.id.optionList).adapter = GenderAdapter(step.options, this, false)
            return
        }
        // A multi-pick adapter whose callback rebuilds the picked list.
        findViewById<RecyclerView>(R.id.optionList).adapter = step?.let { GenderAdapter(it.options, this, true, { showPicked() }) }
        showPicked()
    }

    /** The profile's fields: a document opens in the viewer, a SELECT field shows its options to take one. */
    private fun showProfileFields() {
        val fields = findViewById<RecyclerView>(R.id.pickedList)
        findViewById<RecyclerView>(R.id.optionList).adapter = null
        fields.adapter = ItemListAdapter(profileFields.map { (it.fieldName ?: "") + ": " + (it.fieldValue ?: "") }, this) { position ->
            val field = profileFields[position]
            if (field.fieldType == "DOCUMENT") return@ItemListAdapter ClickDispatcher(field, this).onClick(fields)
            // The options are marked so that only the one matching the field's current value shows
            // as selected.
            val options = ArrayList(field.options.orEmpty().onEach { it.isSelected = it.name == field.fieldValue })
            // Taking an option writes its name into the field's value and rebuilds the field list
            // to show it.
            findViewById<RecyclerView>(R.id.optionList).adapter = GenderAdapter(options, this, false, onGenderSelected = { name ->
                field.fieldValue = name
                showProfileFields()
            })
        }
    }

    /** The step's picked options, each removable. */
    private fun showPicked() {
        val step = steps.getOrNull(current) ?: return
        // The callback marks each option as selected only if its name is still in this list, then
        // rebuilds the option list; options are matched by name.
        val picked = ArrayList(step.options.filter { it.isSelected }.map { it.name ?: "" })
        findViewById<RecyclerView>(R.id.pickedList).adapter = RemovableAdapter(picked, this) {
            step.options.forEach { it.isSelected = it.name in picked }
            findViewById<RecyclerView>(R.id.optionList).adapter = GenderAdapter(step.options, this, true, { showPicked() })
        }
    }

    private fun next() {
        val step = steps.getOrNull(current)
        // A required step with nothing selected stops here with a message and stays on the same
        // step.
        if (step != null && step.required && step.options.none { it.isSelected }) return showMessage(getString(R.string.PICK_AT_LEAST_ONE))
        if (current < steps.size - 1) {
            current++
            return showStep()
        }
        // Language and time zone are not sent. Each other step maps its key to the ids of its
        // picked options, skipping null ids. The profile step's own empty entry is then replaced
        // by field names mapped to values, for example {interests=[3, 8],
        // profileFields={City=Paris}}.
        onboarding.save(steps.filter { it.key != "language" && it.key != "timeZone" }.associate<Step, String, Any> { s -> s.key to s.options.filter { it.isSelected }.mapNotNull { it.optionId } } +
            ("profileFields" to profileFields.associate { (it.fieldName ?: "") to it.fieldValue }))
    }

    private fun showMessage(message: String?) =
        AppUtils.showRequestError(this, message)
}
