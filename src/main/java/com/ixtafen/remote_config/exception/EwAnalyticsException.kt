package com.ixtafen.remote_config.exception

/** A requested analytics or config platform whose library is missing. */
class EwAnalyticsException(message: String) : RuntimeException(message)
