package com.torritra.ui.activity.scan_lead

import android.os.Bundle
import app.ui.callbacks.BaseActivity
import bindings.ScanLeadBinding
import com.torritra.bdc2023.R

/** Scanning of attendee badges for leads. Its scanning is not part of this build yet. */
class ScanLeadActivity : BaseActivity<ScanLeadBinding>("ScanLeadActivity") {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setBindingLayout(R.layout.activity_scan_lead)
    }
}
