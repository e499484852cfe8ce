package callback

/** Told when a shown ad has closed; data is the ad's info. */
fun interface ActionCallback {
    fun onAction(data: Any?)
}
