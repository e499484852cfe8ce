package policy

import callback.PrivacyAcceptCallback

/** The host's consent listener: a decline is the consent dialog's disagree. */
interface PolicyListener : PrivacyAcceptCallback {
    fun onDecline()

    override fun onDisagree() = onDecline()
}
