/*
 * Shows a session's CEP credits in an alert dialog with one close button; cepEligibilityData must
 * be set before the dialog is created, because it is read only at that point.
 */
package sessionsheets

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.torritra.bdc2023.R
import com.torritra.models.session.CepEligibilityData

/** The CEP credits a session gives. */
class CepDialogFragment : DialogFragment() {
    /**
     * When null, the title is the label plus a space and the dialog has no message.
     */
    var cepEligibilityData: CepEligibilityData? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(getString(R.string.CEP) + " " + cepEligibilityData?.credits.orEmpty())
            .setMessage(cepEligibilityData?.description)
            .setPositiveButton(R.string.CLOSE, null)
            .create()

    companion object {
        const val TAG = "CepDialogFragment"
    }
}
