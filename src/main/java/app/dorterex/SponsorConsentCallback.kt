package app.dorterex

/** The attendee's answer to sharing their details with a booth. */
interface SponsorConsentCallback {
    fun sendConsentUpdate()

    fun onConsentCancelled()
}
