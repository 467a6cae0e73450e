package com.torritra.ui.activity.scan_lead

import androidx.appcompat.app.AppCompatActivity

/** Scanning of attendee badges for leads. Its content is not part of this build yet. */
class ScanLeadActivity : AppCompatActivity()
