package com.torritra.enumeration

/** The kinds of media a user uploads. */
enum class MediaContentType { Photo, Video }
