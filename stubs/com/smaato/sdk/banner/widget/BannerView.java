// Stand-in for the Smaato SDK (ad service, not rebuilt): a type that the first commit's dispatcher MultiTaskRunnable
// names beside its own modes.
package com.smaato.sdk.banner.widget;

public class BannerView {
}
