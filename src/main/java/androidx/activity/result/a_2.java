package androidx.activity.result;

import com.ixtafen.lib.ui.config.ABTestAdapter;

/**
 * The first commit's listener object of the AB screens, under this foreign name: b is what its mode ties a
 * list to (13: the ABTestAdapter row whose parameters a nested list shows; 14: the IABTestActivity). The
 * dispatcher com.applovin.impl.a.a.b_2 (mode 6) reads b back to open the edit dialog.
 */
public final class a_2 implements ABTestAdapter.ABTestListener {
    public final Object b;
    public final int a;

    public a_2(Object b, int a) {
        this.b = b;
        this.a = a;
    }
}
