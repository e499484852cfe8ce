/*
 * Adds thread checks to ThreadAssert that compare the main Looper with the calling thread's Looper
 * and, on a mismatch, pass an SDK internal-error message naming the call site to
 * clientErrorController. Nothing is thrown, and when clientErrorController is null a mismatch goes
 * unreported. The top-level functions only forward to these extensions.
 */
package app.threading

import android.os.Looper
import com.draratix.android.sdk.assert_.ThreadAssert
import com.draratix.android.sdk.utility.DraraTixLog
import com.draratix.android.sdk.utility.s

fun ensureBackgroundThread(controller: ThreadAssert) = controller.assertBackgroundThread()

fun ensureMainThread(controller: ThreadAssert) = controller.assertMainThread()

fun reportUnexpected(controller: ThreadAssert, errorMessage: String) =
    controller.reportShouldNeverHappen(errorMessage)

fun ThreadAssert.assertBackgroundThread() {
    // A thread with no Looper has a null myLooper, so it passes as a background thread.
    if(Looper.getMainLooper() == Looper.myLooper()) {
        clientErrorController?.a(s.HYPRErrorTypeSDKInternalError, buildThreadErrorMessage("Background Thread"), 5)
    }
}

fun ThreadAssert.assertMainThread() {
    if(Looper.getMainLooper() != Looper.myLooper()) {
        clientErrorController?.a(
            s.HYPRErrorTypeSDKInternalError,
            buildThreadErrorMessage("Main"), 5
        )
    }
}

fun ThreadAssert.reportShouldNeverHappen(errorMessage: String) {
    // The log line is written even when clientErrorController is null.
    DraraTixLog.e(errorMessage)
    clientErrorController?.a(s.HYPRErrorTypeShouldNeverHappen,
            "THIS SHOULD NEVER BE CALLED! $errorMessage", 5
    )
}

fun ThreadAssert.buildThreadErrorMessage(threadName : String) : String{
    // Frame 4 is taken as the call site that broke the thread rule
    val stacktrace = Thread.currentThread().stackTrace
    // With four or fewer frames, method and class become null and line -1, which the format prints
    // as "null" and -1.
    val threadMethod = if(stacktrace.size > 4) stacktrace[4].methodName else null
    val threadClass = if (stacktrace.size > 4) stacktrace[4].className else null
    val threadLine = if (stacktrace.size > 4) stacktrace[4].lineNumber else -1

    return String.format(
        "Method %s must called on the %s Thread. But was calling on the %s thread. Class: %s, line: %d",
            threadMethod, threadName, Thread.currentThread().name, threadClass, threadLine
    )
}
