package com.ixtafen.ads

import android.text.style.URLSpan
import android.view.View

internal class ReplaceUrlSpan protected constructor() : URLSpan(null as String?) {
    override fun onClick(widget: View) {
        // Clicking this span always fails
        throw NullPointerException()
    }

}
