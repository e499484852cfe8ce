// Stand-in for an internal of AppLovin's SDK (ad service, not rebuilt): the click callback type that the
// first commit's dispatcher i_2 names beside its own modes.
package com.applovin.impl.mediation.debugger.ui.d;

public class d_2 {
    public interface a_2 {
        void onClick(com.applovin.impl.mediation.debugger.ui.d.a_2 item, c_2 cell);
    }
}
