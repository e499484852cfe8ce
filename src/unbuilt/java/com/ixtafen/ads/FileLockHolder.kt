/*
 * Packs several task and lock helpers into one class that keeps an untyped target and argument
 * plus a kind code; each method casts them to the types it expects. The FileStore constructor
 * serves the marker-file methods, and acquire builds a kind-4 holder from a locked FileChannel for
 * release2. then uses kind 2 for an FCM broadcast continuation and any other kind to drop a
 * pending request, while onComplete hands an Intent to an EnhancedIntentService. Calling a method
 * on a holder built with a different layout throws ClassCastException.
 */
package com.ixtafen.ads

import android.content.Context
import android.content.Intent
import android.util.Log
import android.util.Pair
import com.google.android.gms.common.util.PlatformVersion
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.crashlytics.internal.Logger
import com.google.firebase.crashlytics.internal.persistence.FileStore
import com.google.firebase.iid.FcmBroadcastProcessor
import com.google.firebase.messaging.EnhancedIntentService
import messaging.PendingRequests
import messaging.ServiceResultContinuation
import messaging.TaskExecutor
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.channels.FileChannel
import java.nio.channels.FileLock
import java.nio.channels.OverlappingFileLockException

class FileLockHolder : Continuation<Any?, Any?>, OnCompleteListener<Any?> {
    private val target: Any?
    private val argument: Any?
    private val kind: Int

    constructor(target: Any?, argument: Any?, kind: Int) {
        this.kind = kind
        this.target = target
        this.argument = argument
    }

    constructor(fileName: String, fileStore: FileStore) {
        kind = 1
        argument = fileName
        target = fileStore
    }

    /**
     * Attempts to create the marker file.
     *
     * @return true if the marker file was created successfully.
     */
    fun createMarkerFile(): Boolean {
        // Returns false both when createNewFile finds the file already present and when it throws
        // IOException, which is logged.
        var created = false
        try {
            created = markerFile.createNewFile()
        } catch (e: IOException) {
            Logger.getLogger().e("Error creating marker: " + argument as String, e)
        }
        return created
    }

    val markerFile: File
        get() = (target as FileStore).getCommonFile(argument as String)

    /**
     * For the kind-4 layout, the lock is released before its channel closes, and an IOException
     * from either step is logged and dropped.
     */
    fun release2() {
        try {
            (argument as FileLock).release()
            (target as FileChannel).close()
        } catch (ioe: IOException) {
            Log.e("CrossProcessLock", "encountered error while releasing, ignoring", ioe)
        }
    }

    override fun onComplete(task: Task<Any?>) {
        (target as EnhancedIntentService).a(argument as Intent)
    }

    override fun then(task: Task<Any?>): Any? {
        return when (kind) {
            2 -> {
                val context = target as Context
                val intent = argument as Intent
                // On Android O and later, a result of 402 passes the intent to
                // FcmBroadcastProcessor.a and maps its outcome with ServiceResultContinuation on
                // TaskExecutor; in any other case the task is returned unchanged.
                if (PlatformVersion.isAtLeastO() && (task.result as Int) == 402) {
                    FcmBroadcastProcessor.a(context, intent)
                        .continueWith(TaskExecutor.INSTANCE, ServiceResultContinuation.INSTANCE)
                } else {
                    task
                }
            }
            else -> {
                val pending = target as PendingRequests
                val key = argument as Pair<*, *>
                // The key is removed while holding the monitor of pending, and the same task is
                // returned so the chain keeps its result.
                synchronized(pending) {
                    pending.requests.remove(key)
                }
                task
            }
        }
    }

    companion object {
        /**
         * Opens the named file in the app's files directory and locks it.
         *
         * @return the held lock, or null if opening or locking failed.
         */
        @JvmStatic
        fun acquire(context: Context, fileName: String): FileLockHolder? {
            // Declared outside the try so that the failure path can release whatever was opened.
            var channel: FileChannel? = null
            var lock: FileLock? = null
            // The success path returns from inside the try, so the value of the try is only ever a
            // caught throwable. channel.lock() blocks until it holds an exclusive lock on the
            // whole file. OverlappingFileLockException arises when this process already holds an
            // overlapping lock.
            val error: Throwable = try {
                val file = File(context.filesDir, fileName)
                channel = RandomAccessFile(file, "rw").channel
                lock = channel.lock()
                return FileLockHolder(channel, lock, 4)
            } catch (e: IOException) {
                e
            } catch (e: Error) {
                e
            } catch (e: OverlappingFileLockException) {
                e
            }
            Log.e(
                "CrossProcessLock",
                "encountered error while creating and acquiring the lock, ignoring",
                error
            )

            // Errors during cleanup are ignored, and the caller gets null instead of an exception.
            if (lock != null) {
                try {
                    lock.release()
                } catch (e: IOException) {
                }
            }

            if (channel != null) {
                try {
                    channel.close()
                } catch (e: IOException) {
                }
            }

            return null
        }
    }
}
