package com.amazon.aps.ads

import app.callset.CallSet
import com.google.android.gms.tasks.OnSuccessListener
import com.ixtafen.config.platform.FirebasePlatform
import configlistener.ConfigListener

/**
 * Success listener that the first commit's dispatcher i_2 hands the Firebase config's activation: [a] 12
 * tells the Firebase platform [b] that its values are in, for the listeners [c].
 */
class a_2(@JvmField val b: Any?, @JvmField val c: Any?, @JvmField val a: Int) : OnSuccessListener<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun onSuccess(result: Any?) {
        (b as FirebasePlatform).onParamsLoaded(c as CallSet<ConfigListener>)
    }
}
