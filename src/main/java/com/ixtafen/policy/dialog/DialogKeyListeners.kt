package com.ixtafen.policy.dialog

import android.content.DialogInterface
import android.view.KeyEvent

internal object DialogKeyListeners {
    /** Consumes the back key, so that only the dialog's own buttons close it. */
    val consumeBackKey = DialogInterface.OnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK }
}
