package com.torritra.models.profile

/** A section of the user's profile screen: a web PAGE, the TICKET invoice, or the BRIEFCASE files. */
class ProfileSection(var id: String? = null, var title: String? = null, var type: String? = null)

/** The invoice of the user's ticket. */
class TicketInvoiceResponse(var invoiceUrl: String? = null)

/** Where a briefcase file can be downloaded. */
class BriefcaseFileDownloadResponse(var url: String? = null)
