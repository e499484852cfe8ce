package com.ixtafen.sdkx

/** Analytics services that events and user properties are sent to. */
enum class EventEndPoint {
    UMENG, ADJUST, FIREBASE, YF
}
