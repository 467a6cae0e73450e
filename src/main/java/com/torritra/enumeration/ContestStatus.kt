/*
 * Names the three phases of a contest: upcoming, ongoing and ended.
 */
package com.torritra.enumeration

enum class ContestStatus { UPCOMING, ONGOING, ENDED }
