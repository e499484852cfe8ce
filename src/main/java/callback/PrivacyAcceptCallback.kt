/*
 * Two outcomes of the privacy prompt: accept or disagree.
 */
package callback

interface PrivacyAcceptCallback {
    fun onAccept()

    fun onDisagree()
}
