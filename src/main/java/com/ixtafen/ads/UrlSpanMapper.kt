package com.ixtafen.ads

import android.os.SystemClock
import android.text.style.URLSpan
import android.view.View

internal object UrlSpanMapper : (URLSpan) -> URLSpan {
    override fun invoke(span: URLSpan): URLSpan = object : URLSpan(span.url) {
        private var lastClickTime = 0L
        override fun onClick(widget: View) {
            // Clicks within 500 ms of the last handled click are dropped. The time is recorded
            // only for handled clicks.
            if (SystemClock.elapsedRealtime() - lastClickTime > 500) {
                notifyNetworkChanged(widget.context, span.url.contains("private"))
                lastClickTime = SystemClock.elapsedRealtime()
            }
        }
    }
}
