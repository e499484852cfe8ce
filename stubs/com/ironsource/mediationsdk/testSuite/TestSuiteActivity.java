// Stand-in for the ironSource SDK (ad service, not rebuilt): its test-suite screen, a type that the first
// commit's dispatcher MultiTaskRunnable names beside its own modes; it shows nothing.
package com.ironsource.mediationsdk.testSuite;

import android.app.Activity;

public class TestSuiteActivity extends Activity {
}
