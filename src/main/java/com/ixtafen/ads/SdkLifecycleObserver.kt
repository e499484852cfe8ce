/*
 * Forwards the Play install referrer to Adjust once per install. On the first activity created in
 * a process, and only while the stored checkedInstallReferrer flag is unset, a background thread
 * connects to the referrer service. On an OK response the referrer string is sent to Adjust on
 * another thread and the flag is then saved. Any other response, or a RemoteException, ends the
 * connection without saving the flag, so the check runs again in a later process.
 */
package com.ixtafen.ads

import android.app.Activity
import android.os.Bundle
import android.os.RemoteException
import androidx.core.content.edit
import com.adjust.sdk.Adjust
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import kotlin.concurrent.thread

class SdkLifecycleObserver : ActivityCallbacksAdapter() {
    /**
     * In-memory guard so only the first onActivityCreated of this observer starts the check.
     */
    private var referrerChecked = false

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (!referrerChecked) {
            referrerChecked = true
            if (!getAdsPreferences(activity).getBoolean("checkedInstallReferrer", false)) {
                thread {
                    val referrerClient = InstallReferrerClient.newBuilder(activity).build()
                    referrerClient.startConnection(object : InstallReferrerStateListener {
                        override fun onInstallReferrerSetupFinished(responseCode: Int) {
                            when (responseCode) {
                                InstallReferrerClient.InstallReferrerResponse.OK -> {
                                    val response = try {
                                        referrerClient.installReferrer
                                    } catch (e: RemoteException) {
                                        e.printStackTrace()
                                        referrerClient.endConnection()
                                        // Returns without saving the flag, so a later process
                                        // retries.
                                        return
                                    }
                                    val referrerUrl = response.installReferrer
                                    thread {
                                        Adjust.getDefaultInstance().sendReferrer(referrerUrl, activity)
                                        // Written only after the referrer has been handed to
                                        // Adjust on this thread.
                                        getAdsPreferences(activity).edit { putBoolean("checkedInstallReferrer", true) }
                                    }
                                    // The referrer string has already been read, so the connection
                                    // can close without waiting for the inner thread.
                                    referrerClient.endConnection()
                                }
                                else -> referrerClient.endConnection()
                            }
                        }

                        override fun onInstallReferrerServiceDisconnected() {
                        }
                    })
                }
            }
        }
    }
}
