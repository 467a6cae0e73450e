package com.torritra.enumeration

/** The kinds of contest: an entry with media or text, a response to a topic, a quiz. */
enum class ContestType { ENTRY, RESPONSE, QUIZ }

/** What an entry carries. */
enum class FeedType { DISCUSSION, IMAGE, VIDEO }
