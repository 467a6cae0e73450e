/*
 * The request and reply of the navigate call: the user's profile, role, onboarding flag, chat
 * switch and the booth they represent.
 */
package com.torritra.models.navigate

class NavigateCallRequest(var source: String? = null)

/**
 * isChatEnabled stays false when the reply omits it.
 */
class NavigateCallResponse(
    var profile: Profile? = null,
    var showOnboarding: Boolean? = null,
    var isRegisterByTicketPurchase: Boolean? = null,
    var partnerDetails: PartnerDetails? = null,
    var userRole: String? = null,
    var isChatEnabled: Boolean = false,
)

/** The exhibitor (booth) the user represents. */
class PartnerDetails(
    var eId: Int? = null,
    var eName: String? = null,
    var eProfileImg: String? = null,
    var isPremium: Int? = null,
    var isShowAnalytics: Int? = null,
    var isManageProfile: Int? = null,
)

/**
 * industry and intrests are List<Any>, so Gson yields strings, maps or Double numbers, never typed
 * items; speaker_id and host_id keep their snake_case JSON keys.
 */
class Profile(
    var onboardingDone: String? = null,
    var groups: List<String>? = null,
    var exhibitorId: Int? = null,
    var timeFormat: Int? = null,
    var speaker_id: Int? = null,
    var host_id: Int? = null,
    var qrCodeHash: String? = null,
    var timeZone: String? = null,
    var industry: List<Any>? = null,
    var offer: Offer? = null,
    var look: Look? = null,
    var intrests: List<Any>? = null,
) {
    class Offer(var offering: List<Any>? = null)

    class Look(var lookingFor: List<Any>? = null)
}
