package com.torritra.enumeration

class SessionEnum {
    /** A session is joined while it runs or is to come, and watched once it has ended. */
    enum class SessionType { JOIN, WATCH }
}
