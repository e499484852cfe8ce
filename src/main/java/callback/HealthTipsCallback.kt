/*
 * Callback with one action, onConfirm, for the health-tips prompt.
 */
package callback

interface HealthTipsCallback {
    fun onConfirm()
}
