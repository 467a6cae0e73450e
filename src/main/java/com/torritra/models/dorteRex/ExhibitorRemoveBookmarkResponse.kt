/*
 * Has no fields, so Gson ignores every key of this reply.
 */
package com.torritra.models.dorteRex

class ExhibitorRemoveBookmarkResponse
