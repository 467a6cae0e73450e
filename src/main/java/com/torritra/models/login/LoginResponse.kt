/*
 * The login reply, with the user's identity, contact, tokens, event, role and social links, and
 * the login request.
 */
package com.torritra.models.login

/**
 * Two addresses of the user's profile picture: a thumbnail and the original.
 */
class ProfilePictures(var thumb: String? = null, var original: String? = null)

/**
 * loggedInUserMongoId is the only non-nullable String here, and it defaults to empty when the
 * reply omits it.
 */
class LoginResponse(
    var id: String? = null,
    var email: String? = null,
    var phone: String? = null,
    var lastName: String? = null,
    var company: String? = null,
    var organiserId: Int? = null,
    var eventId: Int? = null,
    var profilePictures: ProfilePictures? = null,
    var onboardingDone: String? = null,
    var timezone: String? = null,
    var language: String? = null,
    var country: String? = null,
    var accessToken: String? = null,
    var refreshToken: String? = null,
    var firstName: String? = null,
    var loggedInUserMongoId: String = "",
    var designation: String? = null,
    var groups: List<String>? = null,
    var userRole: String? = null,
    var exhibitorId: Int? = null,
    var speakerId: Int? = null,
    var bio: String? = null,
    var website: String? = null,
    var linkedin: String? = null,
    var twitter: String? = null,
    var facebook: String? = null,
    var instagram: String? = null,
)

/**
 * Every field is nullable, and Gson leaves null fields out of the JSON by default.
 */
class LoginRequest(var email: String? = null, var password: String? = null, var eventId: Int? = null, var facebookId: String? = null)
