package com.torritra.models.statecall

/** A sponsor ad of a section: a URL or a booth to open when tapped. */
class SponsorAdsMain(
    var id: Int? = null,
    var eventSectionId: String? = null,
    var imageUrl: String? = null,
    var callToActionType: String? = null,
    var callToActionUrl: String? = null,
    var callToActionBooth: String? = null
)
