package app.lifecycle

object Registry {
    private val registryMap = mutableMapOf<String, Entry>()
    private val keyList = mutableListOf<String>()

    /**
     * Each entry carries a mutable count that starts at zero.
     */
    class Entry {
        var count = 0
    }
}
