/*
 * Two choices after a network error: confirm, or open settings.
 */
package callback

interface NetworkErrorCallback {
    fun onConfirm()

    fun onGoToSettings()
}
