package com.torritra.ui.activity.scan_lead

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.barcode.BarcodeWriterDispatcher
import app.common.ui.AppUtils
import app.common.ui.PreferenceStore
import app.tasks.TaskRunner
import app.ui.callbacks.BaseActivity
import bindings.ScanLeadBinding
import com.google.zxing.BarcodeFormat
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeEncoder
import com.torritra.bdc2023.R
import com.torritra.viewmodels.lead.LeadViewModel
import listadapters.ItemListAdapter

/**
 * An exhibitor scans attendees' badges: a code read by the scanner becomes a lead at the backend,
 * and the scanner goes on a second later (TaskRunner kind 18). The leads are listed, and where the
 * event shows it (IS_SHOW_QR_CODE), the user's own badge code too.
 */
class ScanLeadActivity : BaseActivity<ScanLeadBinding>("ScanLeadActivity") {
    private val leads by viewModels<LeadViewModel>()
    private var scanned = false

    /** A badge was read: scanning pauses while it is saved as a lead. */
    val scanCallback = BarcodeCallback { result ->
        getBinding().scannerView.pause()
        scanned = true
        leads.save(result.text)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setBindingLayout(R.layout.activity_scan_lead)
        val binding = getBinding()
        val store = PreferenceStore.getInstance(this)
        val code = store?.getString("QR_CODE_HASH", "") ?: ""
        if (store?.getBoolean("IS_SHOW_QR_CODE", false) == true && code.isNotEmpty()) {
            binding.myQrCode.setImageBitmap(BarcodeEncoder().createBitmap(BarcodeWriterDispatcher().encode(code, BarcodeFormat.QR_CODE, 320, 320, null)))
            binding.myQrCode.visibility = View.VISIBLE
        }
        binding.leadList.layoutManager = LinearLayoutManager(this)
        leads.leads.observe(this) { answer ->
            answer.error?.let { showMessage(it.message) }
            answer.success?.data?.let { list ->
                binding.leadList.adapter = ItemListAdapter(list.map { it.name ?: "" }, this) {}
                binding.emptyView.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
            }
            if (scanned) Handler(Looper.getMainLooper()).postDelayed(TaskRunner(this), 1000)
            scanned = false
        }
        leads.error.observe(this) { showMessage(it.message) }
        binding.scannerView.decodeContinuous(scanCallback)
        leads.load()
    }

    override fun onResume() {
        super.onResume()
        getBinding().scannerView.resume()
    }

    override fun onPause() {
        getBinding().scannerView.pause()
        super.onPause()
    }

    private fun showMessage(message: String?) =
        AppUtils.showRequestError(this, message)
}
