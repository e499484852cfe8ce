package feedbackui;

import android.content.Context;

/**
 * A full-screen feedback window: the one the pages show in, and the in-app purchase form.
 */
public class Dialog extends android.app.Dialog implements PageHost {
    public Dialog(Context context) {
        super(context, android.R.style.Theme_DeviceDefault_Light_NoActionBar);
    }
}
