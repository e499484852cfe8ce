package com.ixtafen.policy.dialog.fragment

/** The policy SDK's dialog kinds. */
class DialogEnum private constructor() {
    /**
     * shown is set once the kind has been shown and keeps showOnce from showing it again until cleared.
     * The content slots keep what a Bundle can't hold (callbacks) while a dialog is recreated; all
     * kinds share them.
     */
    class Entry {
        var shown = false
        val standalone get() = Standalone
    }

    object Standalone {
        val dialogContent = arrayOfNulls<Any>(4)
    }

    val privacy = Entry()
    val disagree = Entry()
    val policyContent = Entry()
    val realNameAuth = Entry()
    val exitConfirm = Entry()
    val healthTips = Entry()
    val networkError = Entry()

    companion object {
        val instance = DialogEnum()
    }
}
