/*
 * The request and reply of the event's state call; the reply carries the event's settings, groups,
 * sections, sponsor ads, languages and profile features. Gson maps JSON keys to property names
 * exactly as written, so the request's keys are snake_case and the reply's are camelCase.
 */
package com.torritra.models.statecall

import com.torritra.models.onboarding.Language

/**
 * Every parameter has a default, so event_id is 0 and language is 34 unless they are set.
 */
class StateCallRequest(
    var source: String? = null,
    var event_id: Int = 0,
    var app_version: String? = null,
    var device_type: String? = null,
    var language: Int = 34,
)

/**
 * Every parameter has a default, so Kotlin generates a no-argument constructor that Gson uses; an
 * absent eventId stays 0 and absent lists stay null. memberGroup, eventData and eventSections may
 * also hold null elements.
 */
class StateCallResponse(
    var eventId: Int = 0,
    var eventName: String? = null,
    var eventType: String? = null,
    var accessToken: String? = null,
    var isOtpLogin: String? = null,
    var isWebappMultiskinSupport: String? = null,
    val previewData: String? = null,
    var isPhysicalMeet: String? = null,
    var supportedLanguages: List<Language>? = null,
    var eventSettings: EventSettings? = null,
    var memberGroup: List<MemberGroupItem?>? = null,
    var eventData: List<EventDataItem?>? = null,
    var eventSections: List<EventSectionsItem?>? = null,
    var sponsorAds: List<SponsorAdsMain>? = null,
    var features: List<FeaturesItem>? = null,
    var isIndustryMandatory: String? = null,
    var isLookingForMandatory: String? = null,
    var isInterestMandatory: String? = null,
)

/** A profile feature of the event (Industry, looking_for, Interest) and whether it is on ("YES"). */
class FeaturesItem(var type: String? = null, var name: String? = null, var isActive: String? = null)

/**
 * These flags are Int or Boolean, unlike the reply's String flags.
 */
class EventSettings(
    var name: String? = null,
    var timezone: Timezone? = null,
    var isPoweredBy: Int? = null,
    var enableEventLogoInNavigation: Int? = null,
    var isGeneralQuizVisible: Boolean? = null,
    var welcomeVideo: String? = null,
    var isSingleDeviceLogin: Int? = null,
)

class Timezone(var name: String? = null, var description: String? = null)

class EventDataItem(var imgFileName: String? = null, var position: String? = null)

class MemberGroupItem(var id: String? = null, var attendanceType: String? = null, var isShowQr: Int? = null)

/** visibleTo: the group ids that see the section; empty or null means everyone. */
class EventSectionsItem(
    var id: String? = null,
    var eventSectionMetaName: String? = null,
    var eventSectionMetaId: String? = null,
    var integratedAppId: String? = null,
    var label: String? = null,
    var svgIcon: String? = null,
    var embedCode: String? = null,
    var fileName: String? = null,
    var visibleTo: List<String>? = null,
    var eventSubsections: List<EventSubsectionsItem>? = null,
)

/**
 * The key eventSubectionMetaName must match the JSON spelling exactly.
 */
class EventSubsectionsItem(
    var eventSubectionMetaName: String? = null,
    var label: String? = null,
    var defaultSortOrder: String? = null,
    var visibleTo: List<String>? = null,
)
