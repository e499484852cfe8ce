package com.applovin.exoplayer2.dispatch;

import com.ixtafen.lib.ui.config.ABTestEditDialog;

/**
 * The first commit's listener of the AB edit dialog, under this foreign name: b is the IABTestActivity, c the
 * ABValueInfo and d the ABParameterInfo being edited, a the value's row. The click dispatcher
 * com.applovin.impl.a.a.b_2 sets it on opening the dialog (mode 6) and reads it back on confirm (mode 5).
 */
public final class j_2 implements ABTestEditDialog.EditDialogListener {
    public final Object b;
    public final Object c;
    public final Object d;
    public final int a;

    public j_2(Object b, Object c, Object d, int a) {
        this.b = b;
        this.c = c;
        this.d = d;
        this.a = a;
    }
}
