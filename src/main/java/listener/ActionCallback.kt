package listener

/** Told of the SDK's trigger actions (EwTriggerSDK.listeners), e.g. "paramChange" with its values. */
fun interface ActionCallback {
    fun onAction(action: String, params: Map<String, Any>)
}
