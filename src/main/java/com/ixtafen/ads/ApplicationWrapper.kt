/*
 * Wraps an existing Application so that lifecycle events and callback registrations go to the
 * wrapped instance, while package-manager lookups pass through an extra layer. The constructor
 * attaches the wrapped application as the base context, so Context methods resolve through it, and
 * each override simply forwards to it. getPackageManager hands out a PackageManagerDelegate
 * subclass whose getApplicationInfo writes a channel value from SdkX into the result's meta-data.
 */
package com.ixtafen.ads

import android.annotation.SuppressLint
import android.app.Application
import android.content.ComponentCallbacks
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Bundle

@SuppressLint("MissingSuperCall")
class ApplicationWrapper(private val base: Application) : Application() {
    init {
        // Runs during construction so the wrapper has a base context before any Context call,
        // including super.getPackageManager(), is made on it.
        attachBaseContext(base)
    }
    override fun getPackageManager(): PackageManager {
        // A new wrapper around the base manager is created on every call.
        return PackageManagerWrapper(super.getPackageManager())
    }
    override fun onConfigurationChanged(newConfig: Configuration) {
        base.onConfigurationChanged(newConfig)
    }
    override fun onCreate() {
        base.onCreate()
    }
    override fun onLowMemory() {
        base.onLowMemory()
    }
    override fun onTerminate() {
        base.onTerminate()
    }
    override fun onTrimMemory(level: Int) {
        base.onTrimMemory(level)
    }
    override fun registerActivityLifecycleCallbacks(callback: ActivityLifecycleCallbacks) {
        base.registerActivityLifecycleCallbacks(callback)
    }
    override fun registerComponentCallbacks(callback: ComponentCallbacks) {
        base.registerComponentCallbacks(callback)
    }
    override fun registerOnProvideAssistDataListener(callback: OnProvideAssistDataListener) {
        base.registerOnProvideAssistDataListener(callback)
    }
    override fun unregisterActivityLifecycleCallbacks(callback: ActivityLifecycleCallbacks) {
        base.unregisterActivityLifecycleCallbacks(callback)
    }
    override fun unregisterComponentCallbacks(callback: ComponentCallbacks) {
        base.unregisterComponentCallbacks(callback)
    }
    override fun unregisterOnProvideAssistDataListener(callback: OnProvideAssistDataListener) {
        base.unregisterOnProvideAssistDataListener(callback)
    }
    // Adds the APP_STORE entry to the meta-data of every returned ApplicationInfo
    private class PackageManagerWrapper(base: PackageManager) : PackageManagerDelegate(base) {
        override fun getApplicationInfo(packageName: String, flags: Int): ApplicationInfo {
            val applicationInfo = super.getApplicationInfo(packageName, flags)
            // Meta-data can be null, for example when GET_META_DATA was not passed in flags, so an
            // empty Bundle is created before writing.
            if (applicationInfo.metaData == null) {
                applicationInfo.metaData = Bundle()
            }
            // Any APP_STORE value already declared in the manifest meta-data is overwritten.
            applicationInfo.metaData.putString("APP_STORE", SdkX.channel)
            return applicationInfo
        }
    }
}
