// Stand-in for a screen of the DraraTix ad SDK (an ad service, not rebuilt): the members that the
// first commit's click dispatchers m_2 and ActionClickListener2 name beside their own modes.
package com.draratix.android.sdk.activity;

import android.view.View;
import android.widget.EditText;

import com.draratix.android.sdk.api.data.o_2;

import java.util.List;

public class DraraTixRequiredInformationActivity {
    public static void a(DraraTixRequiredInformationActivity activity, o_2 data, EditText input, View view) {
    }

    public static void a(DraraTixRequiredInformationActivity activity, List<?> items, View view) {
    }
}
