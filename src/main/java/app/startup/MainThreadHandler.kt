/*
 * Runs work on the main looper. runOnMainThread calls the action at once when the caller is
 * already on that looper; otherwise it posts the action through one shared handler, wrapped as a
 * kind 0 TaskRunnable.
 */
package app.startup

import android.os.Handler
import android.os.Looper
import android.os.Message

class MainThreadHandler : Handler(Looper.getMainLooper(), null) {

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
    }

    override fun dispatchMessage(msg: Message) {
        super.dispatchMessage(msg)
    }

    companion object {
        @JvmField
        val mainHandler = MainThreadHandler()
        fun runOnMainThread(action: () -> Unit) {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                action()
            } else {
                mainHandler.post(TaskRunnable(action, 0))
            }
        }
    }
}
