package listener

/** The host's switches that skip the server check or the whole real-name check. */
interface AuthListener {
    fun isServerSkipEnabled(): Boolean

    fun isAuthSkipEnabled(): Boolean
}
