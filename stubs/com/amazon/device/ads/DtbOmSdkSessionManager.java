// Stand-in for Amazon Publisher Services (ad service, not rebuilt): the member that the first commit's
// dispatcher d_2 names beside its own modes.
package com.amazon.device.ads;

import android.view.View;
import com.iab.omid.library.amazon.adsession.FriendlyObstructionPurpose;

public class DtbOmSdkSessionManager {
    public static void c(DtbOmSdkSessionManager manager, View view, FriendlyObstructionPurpose purpose) {
    }
}
