/*
 * A language, as StateCallResponse.supportedLanguages lists them; isBase is an Int.
 */
package com.torritra.models.onboarding

class Language(var id: Int? = null, var name: String? = null, var isBase: Int? = null)
