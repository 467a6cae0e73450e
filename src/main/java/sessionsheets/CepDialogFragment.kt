package sessionsheets

import androidx.fragment.app.DialogFragment
import com.torritra.models.session.CepEligibilityData

/** The CEP credits a session gives. Its content is not part of this build yet. */
class CepDialogFragment : DialogFragment() {
    var cepEligibilityData: CepEligibilityData? = null

    companion object {
        const val TAG = "CepDialogFragment"
    }
}
