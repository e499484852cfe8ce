package com.ixtafen.lib.ui.event;

import android.app.Activity;

/**
 * A console event screen that the first commit's click dispatcher com.applovin.impl.a.a.b_2 finishes; no other
 * file of the tree holds it, and the console opens none.
 */
public class IIxtafenEventCheckedActivity extends Activity {
}
