// Stand-in for an internal of AppLovin's SDK (ad service, not rebuilt): a type that the first commit's
// dispatcher i_2 names beside its own modes.
package com.applovin.impl.mediation.debugger.ui.d;

public class c_2 {
}
