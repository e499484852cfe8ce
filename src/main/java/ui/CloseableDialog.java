package ui;

import android.app.Dialog;
import android.content.Context;

/**
 * A dialog that the first commit's click dispatcher com.applovin.impl.a.a.b_2 closes (mode 10); no other file of
 * the tree holds it or shows one.
 */
public class CloseableDialog extends Dialog {
    public CloseableDialog(Context context) {
        super(context);
    }
}
