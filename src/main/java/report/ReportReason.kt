package report

/** A reason that a feed post or a contest entry can be reported for. */
class ReportReason(var id: String? = null, var reasonText: String? = null)
