// Stand-in for the ironSource SDK (ad service, not rebuilt): the provider that starts its lifecycle
// tracking; SdkXInitializer attaches it by hand. Empty, like the Smaato stand-in's provider.
package com.ironsource.lifecycle;

import com.smaato.sdk.core.lifecycle.ProcessLifecycleOwnerInitializer;

public class IronsourceLifecycleProvider extends ProcessLifecycleOwnerInitializer {
}
