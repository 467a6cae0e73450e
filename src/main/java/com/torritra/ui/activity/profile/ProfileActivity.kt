/*
 * Loads the profile fields and the section list on start and shows the fields as rows. Edits go
 * into the field objects and into the changed map, which the save button sends after taking in any
 * open text edit. A fields answer that arrives while changes are pending shows a saved message and
 * resets the map. A section tap starts a view-model request, and the answer's URL opens through
 * AppUtils.openUrl, or a generic message shows when there is none. The briefcase section also
 * loads its files and note and reveals the note area.
 */
package com.torritra.ui.activity.profile

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapters.GenderAdapter
import app.common.ui.AppUtils
import app.common.ui.PreferenceStore
import com.torritra.bdc2023.R
import com.torritra.models.onboarding.UserProfileFieldsItem
import com.torritra.models.profile.BriefcaseActionRequest
import com.torritra.models.profile.ProfileSection
import com.torritra.viewmodels.profile.BriefcaseNoteViewModel
import com.torritra.viewmodels.profile.ProfileSectionsViewModel
import com.torritra.viewmodels.profile.ProfileViewModel
import listadapters.ItemListAdapter

/**
 * The signed-in user's profile: its fields from the backend, a text field edited and a SELECT field
 * set to one of its options, then saved; and its sections (ProfileSectionsViewModel): a web page,
 * the ticket invoice, and the briefcase's files, each opened in the app's web page screen, with
 * the briefcase's note (BriefcaseNoteViewModel).
 */
class ProfileActivity : AppCompatActivity() {
    private val profile by viewModels<ProfileViewModel>()
    private val sections by viewModels<ProfileSectionsViewModel>()
    private val note by viewModels<BriefcaseNoteViewModel>()
    /**
     * Refilled in place by each fields answer; the row adapter's click positions index into it.
     */
    private val fields = ArrayList<UserProfileFieldsItem>()
    /** The changed values by field name, and the text field being edited. */
    private val changed = HashMap<String, String?>()
    /**
     * At most one text field is edited at a time, and its text reaches changed only through
     * keepEdit.
     */
    private var editing: UserProfileFieldsItem? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile)
        val store = PreferenceStore.getInstance(this)
        // With no preference store both names are null and the name stays empty.
        findViewById<TextView>(R.id.profileName).text = listOfNotNull(store?.getString("LoggedInUserFirstName", ""), store?.getString("LoggedInUserLastName", "")).joinToString(" ")
        for (id in intArrayOf(R.id.fieldList, R.id.optionList, R.id.sectionList, R.id.briefcaseList)) findViewById<RecyclerView>(id).layoutManager = LinearLayoutManager(this)
        profile.fields.observe(this) { answer ->
            val list = answer.success?.data ?: return@observe showMessage(answer.error?.message)
            // Changes still pending when a fields answer comes are treated as saved: the
            // confirmation shows and the map is cleared.
            if (changed.isNotEmpty()) showMessage(getString(R.string.PROFILE_SAVED), false)
            changed.clear()
            fields.clear()
            fields.addAll(list)
            showFields()
        }
        profile.briefcaseFiles.observe(this) { answer ->
            val files = answer.success?.data ?: return@observe showMessage(answer.error?.message)
            // Tapping a file row requests its download with that file's typeId and real filename.
            findViewById<RecyclerView>(R.id.briefcaseList).adapter = ItemListAdapter(files.map { it.realFilename ?: "" }, this) { download(files[it]) }
        }
        profile.error.observe(this) { showMessage(it.message) }
        note.briefcaseNote.observe(this) { findViewById<EditText>(R.id.briefcaseNote).setText(it?.note) }
        note.error.observe(this) { showMessage(it.message) }
        // The typed note is sent as it is, while open() calls note with null.
        findViewById<View>(R.id.saveNoteButton).setOnClickListener { note.note(findViewById<EditText>(R.id.briefcaseNote).text.toString()) }
        sections.pageSections.observe(this) { list ->
            findViewById<RecyclerView>(R.id.sectionList).adapter = ItemListAdapter(list.map { it.title ?: "" }, this) { open(list[it]) }
        }
        // Each of these answers opens its URL; a missing answer or URL shows the generic error.
        sections.pageWebSettings.observe(this) { it?.url?.let { url -> AppUtils.openUrl(this, url) } ?: showMessage(null) }
        sections.ticketInvoice.observe(this) { it?.invoiceUrl?.let { url -> AppUtils.openUrl(this, url) } ?: showMessage(null) }
        sections.briefcaseFileDownload.observe(this) { it?.url?.let { url -> AppUtils.openUrl(this, url) } ?: showMessage(null) }
        sections.error.observe(this) { showMessage(it.message) }
        findViewById<View>(R.id.saveButton).setOnClickListener {
            // keepEdit runs first so that text still in the editor is part of changed when saving.
            keepEdit()
            profile.save(changed)
        }
        profile.loadFields()
        sections.loadSections()
    }

    /** The fields as "name: value"; a tapped text field is edited below, a SELECT field shows its options. */
    private fun showFields() {
        findViewById<RecyclerView>(R.id.fieldList).adapter = ItemListAdapter(fields.map { (it.fieldName ?: "") + ": " + (it.fieldValue ?: "") }, this) { position ->
            keepEdit()
            val field = fields[position]
            val editor = findViewById<EditText>(R.id.fieldEditor)
            val options = findViewById<RecyclerView>(R.id.optionList)
            editor.visibility = View.GONE
            options.adapter = null
            // Other field types only hide the editor and the options, so they cannot be edited
            // here.
            when (field.fieldType) {
                "TEXT" -> {
                    editing = field
                    editor.setText(field.fieldValue)
                    editor.visibility = View.VISIBLE
                }
                "SELECT" -> options.adapter = GenderAdapter(ArrayList(field.options.orEmpty().onEach { it.isSelected = it.name == field.fieldValue }), this, false, onGenderSelected = { name ->
                    field.fieldValue = name
                    changed[field.fieldName ?: ""] = name
                    showFields()
                })
            }
        }
    }

    /** The edited text field takes the editor's text. */
    private fun keepEdit() {
        val field = editing ?: return
        // The text is recorded even when it is unchanged, so every text field opened for editing
        // is sent on save.
        field.fieldValue = findViewById<EditText>(R.id.fieldEditor).text.toString()
        changed[field.fieldName ?: ""] = field.fieldValue
        editing = null
    }

    private fun open(section: ProfileSection) {
        // Section types other than these three do nothing.
        when (section.type) {
            "PAGE" -> sections.openPage(section.id ?: "")
            "TICKET" -> sections.loadTicketInvoice()
            "BRIEFCASE" -> {
                profile.loadBriefcase()
                note.note(null)
                findViewById<View>(R.id.noteLayout).visibility = View.VISIBLE
            }
        }
    }

    private fun download(file: BriefcaseActionRequest) = sections.download(mapOf("typeId" to (file.typeId ?: ""), "realFilename" to (file.realFilename ?: "")))

    private fun showMessage(message: String?, isError: Boolean = true) =
        AppUtils.showMessage(this, message ?: getString(R.string.SOMETHING_WENT_WRONG), window.decorView as ViewGroup, 3000, isError)
}
