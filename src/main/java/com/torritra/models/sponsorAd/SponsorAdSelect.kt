package com.torritra.models.sponsorAd

/** A sponsor ad already reported in this screen, so that a click is sent once. */
class SponsorAdSelect(var sectionId: String, var id: String, var isView: Boolean, var isClick: Boolean)
