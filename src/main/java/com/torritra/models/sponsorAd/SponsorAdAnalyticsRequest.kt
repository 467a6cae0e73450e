/*
 * Describes an ad tracking action; trackSponsorAd's reply is parsed into this shape too.
 */
package com.torritra.models.sponsorAd

class SponsorAdAnalyticsRequest(var sponsorAdId: String? = null, var sectionId: String? = null, var action: String? = null)
