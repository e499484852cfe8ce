// Stand-in for the ironSource SDK (ad service, not rebuilt): a type that the first commit's dispatcher
// MultiTaskRunnable names beside its own modes.
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
}
