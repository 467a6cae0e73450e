/*
 * The signed-in user's token, name, title, role, picture addresses and loggedInUserMongoId, which
 * is nullable here.
 */
package com.torritra.models.user

class LoggedInUserDetails(
    var accessToken: String? = null,
    var firstName: String? = null,
    var lastName: String? = null,
    var designation: String? = null,
    var userRole: String? = null,
    var profileThumb: String? = null,
    var profileOriginal: String? = null,
    var loggedInUserMongoId: String? = null,
)
