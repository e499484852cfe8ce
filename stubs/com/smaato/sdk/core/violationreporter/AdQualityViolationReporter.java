// Stand-in for the Smaato SDK (ad service, not rebuilt): the member that the first commit's dispatcher MultiTaskRunnable
// names beside its own modes; it reports nothing.
package com.smaato.sdk.core.violationreporter;

public class AdQualityViolationReporter {
    public static void a(AdQualityViolationReporter reporter, String violation) {
    }
}
