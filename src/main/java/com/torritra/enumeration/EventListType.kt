/*
 * Names the kinds of event list: all, ongoing, upcoming or ended events.
 */
package com.torritra.enumeration

enum class EventListType { ALL, ONGOING, UPCOMING, ENDED }
