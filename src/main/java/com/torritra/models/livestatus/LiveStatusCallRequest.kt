/*
 * A request carrying only a nullable source, which Gson leaves out when null.
 */
package com.torritra.models.livestatus

class LiveStatusCallRequest(var source: String? = null)
