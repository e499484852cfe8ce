// Stand-in for an internal of AppLovin's SDK (ad service, not rebuilt): a type that the first commit's
// dispatcher d_2 names beside its own modes.
package com.applovin.impl.privacy.a;

public class e_2 {
}
