package event

/** Parameters of one of the SDK's automatic events, filled through Builder().params.map. */
class EventParams {
    val map = HashMap<String, Any?>()

    class Builder {
        val params = EventParams()
    }
}
