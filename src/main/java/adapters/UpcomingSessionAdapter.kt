package adapters

/** The upcoming sessions of a session's screen; its speakers' rows only log their tap. Its list is not part of this build yet. */
class UpcomingSessionAdapter
